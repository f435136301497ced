// Stand-in for the host: the mods' network channels, with their version checks.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    public static final List<SimpleChannel> CHANNELS = new ArrayList<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
                                                 Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        SimpleChannel channel = new SimpleChannel(name, version, clientAccepts, serverAccepts);
        CHANNELS.add(channel);
        return channel;
    }

    /** The channels whose versions the client and the server do not both accept, checked on join. */
    public static List<ResourceLocation> refusedChannels() {
        return CHANNELS.stream().filter(c -> !c.versionsAccepted()).map(SimpleChannel::getName).toList();
    }
}
