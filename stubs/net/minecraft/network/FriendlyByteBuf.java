// Stand-in for the host: a packet buffer over a Netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/**
 * Unlike the game's class, which itself extends ByteBuf, this stub only wraps one.
 */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public FriendlyByteBuf writeFloat(float value) { source.writeFloat(value); return this; }
    public FriendlyByteBuf writeInt(int value) { source.writeInt(value); return this; }
    public FriendlyByteBuf writeBoolean(boolean value) { source.writeBoolean(value); return this; }
    public FriendlyByteBuf writeByte(int value) { source.writeByte(value); return this; }

    public float readFloat() { return source.readFloat(); }
    public int readInt() { return source.readInt(); }
    public boolean readBoolean() { return source.readBoolean(); }
    public byte readByte() { return source.readByte(); }
}
