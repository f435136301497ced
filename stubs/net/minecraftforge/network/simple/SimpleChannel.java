// Stand-in for the host: a channel of messages by id; a message is encoded behind its id into a
// FriendlyByteBuf, decoded on the other side and handed to its handler.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepts;
    private final Predicate<String> serverAccepts;
    private final Map<Class<?>, Message<?>> byClass = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        this.name = name;
        this.version = version;
        this.clientAccepts = clientAccepts;
        this.serverAccepts = serverAccepts;
    }

    public ResourceLocation getName() { return name; }

    public int messageCount() { return byId.size(); }

    /**
     * Checks only this side's version with both predicates; Forge checks the version the remote
     * side sends.
     */
    public boolean versionsAccepted() { return clientAccepts.test(version.get()) && serverAccepts.test(version.get()); }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> message = new Message<>(id, encoder, decoder, handler);
        if (byId.putIfAbsent(id, message) != null) throw new IllegalArgumentException("Duplicate message id " + id);
        byClass.put(type, message);
    }

    public <M> void sendToServer(M message) { send(message, Connection.toServer); }

    /**
     * The direction is ignored here; Forge sends the packet that way over the connection.
     */
    public <M> void sendTo(M message, Connection connection, NetworkDirection direction) { send(message, connection); }

    @SuppressWarnings("unchecked")
    private <M> void send(M message, Connection connection) {
        Message<M> sent = (Message<M>) byClass.get(message.getClass());
        if (sent == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(sent.id());
        sent.encoder().accept(message, buf);
        // The message is decoded and handled at once, inside the sending call; Forge sends it over
        // the network, and the other side decodes it later.
        Message<Object> received = (Message<Object>) byId.get((int) buf.readByte());
        Object decoded = received.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(connection);
        received.handler().accept(decoded, () -> context);
    }
}
