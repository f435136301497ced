// Stand-in for the host: network events; Context is what a packet handler is given.
package net.minecraftforge.network;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final Connection connection;
        private boolean handled;

        public Context(Connection connection) { this.connection = connection; }

        /** Runs the work at the receiving side's next task pass. */
        public void enqueueWork(Runnable work) { connection.receiver().execute(work); }

        public ServerPlayer getSender() { return connection.sender(); }

        public void setPacketHandled(boolean handled) { this.handled = handled; }
    }
}
