package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in (stubs/) for Minecraft's packet buffer: a growable byte array written at the end and
 * read from the front, with Minecraft's var-int, string, id, position and enum encodings.
 */
public class FriendlyByteBuf {
    private final ByteArrayOutputStream out;
    private byte[] in = new byte[0];
    /**
     * Each buffer keeps its own read position, even one built over another's bytes, unlike
     * Minecraft, where a wrapping buffer shares the source's reader index.
     */
    private int readPos;

    public FriendlyByteBuf() { this.out = new ByteArrayOutputStream(); }

    /** Shares the bytes of {@code source}. */
    protected FriendlyByteBuf(FriendlyByteBuf source) { this.out = source.out; }

    public FriendlyByteBuf writeByte(int b) {
        out.write(b);
        return this;
    }

    public byte readByte() {
        if (in.length != out.size()) in = out.toByteArray();
        if (readPos >= in.length) throw new IndexOutOfBoundsException("readerIndex(" + readPos + ") exceeds " + in.length);
        return in[readPos++];
    }

    public int readableBytes() { return out.size() - readPos; }

    public FriendlyByteBuf writeBoolean(boolean v) { return writeByte(v ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }

    public FriendlyByteBuf writeInt(int v) {
        for (int i = 24; i >= 0; i -= 8) writeByte(v >>> i);
        return this;
    }

    public int readInt() {
        int v = 0;
        for (int i = 0; i < 4; i++) v = (v << 8) | (readByte() & 0xFF);
        return v;
    }

    public FriendlyByteBuf writeLong(long v) {
        writeInt((int) (v >>> 32));
        return writeInt((int) v);
    }

    public long readLong() { return ((long) readInt() << 32) | (readInt() & 0xFFFFFFFFL); }

    public FriendlyByteBuf writeVarInt(int v) {
        while ((v & ~0x7F) != 0) {
            writeByte((v & 0x7F) | 0x80);
            v >>>= 7;
        }
        return writeByte(v);
    }

    public int readVarInt() {
        int v = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            byte b = readByte();
            v |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return v;
        }
    }

    public FriendlyByteBuf writeUtf(String s) { return writeUtf(s, 32767); }

    public FriendlyByteBuf writeUtf(String s, int maxLength) {
        if (s.length() > maxLength) {
            // Minecraft throws an EncoderException here rather than IllegalArgumentException.
            throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        out.write(bytes, 0, bytes.length);
        return this;
    }

    public String readUtf() { return readUtf(32767); }

    public String readUtf(int maxLength) {
        int n = readVarInt();
        // Minecraft throws a DecoderException for either length check rather than
        // IllegalStateException.
        if (n > maxLength * 3) throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed");
        byte[] bytes = new byte[n];
        for (int i = 0; i < n; i++) bytes[i] = readByte();
        String s = new String(bytes, StandardCharsets.UTF_8);
        if (s.length() > maxLength) throw new IllegalStateException("The received string length is longer than maximum allowed");
        return s;
    }

    public FriendlyByteBuf writeResourceLocation(ResourceLocation id) { return writeUtf(id.toString()); }
    public ResourceLocation readResourceLocation() { return ResourceLocation.parse(readUtf()); }

    /** Packed as one long: x 26 bits, z 26 bits, y 12 bits. */
    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        return writeLong(((long) (pos.getX() & 0x3FFFFFF) << 38) | ((long) (pos.getZ() & 0x3FFFFFF) << 12) | (pos.getY() & 0xFFF));
    }

    public BlockPos readBlockPos() {
        long v = readLong();
        return new BlockPos((int) (v >> 38), (int) (v << 52 >> 52), (int) (v << 26 >> 38));
    }

    public FriendlyByteBuf writeEnum(Enum<?> value) { return writeVarInt(value.ordinal()); }
    public <T extends Enum<T>> T readEnum(Class<T> type) { return type.getEnumConstants()[readVarInt()]; }
}
