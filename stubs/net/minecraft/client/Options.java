// Stand-in for the host: Minecraft's client options (hide GUI only).
package net.minecraft.client;

public class Options {
    public boolean f_92062_;
}
