// Stand-in for the host: one end of the in-memory connection between client and server; what
// arrives on it is handled by the receiving side's task queue.
package net.minecraft.network;

import java.util.concurrent.Executor;
import net.minecraft.server.level.ServerPlayer;

public class Connection {
    /** The client's connection to the integrated server. */
    public static Connection toServer;

    private final ServerPlayer sender;
    private final Executor receiver;

    /**
     * Holds no channel and sends nothing, unlike the game's Connection.
     */
    public Connection(ServerPlayer sender, Executor receiver) {
        this.sender = sender;
        this.receiver = receiver;
    }

    /** The player whose client sent what arrives here; null on the client. */
    public ServerPlayer sender() { return sender; }

    public Executor receiver() { return receiver; }
}
