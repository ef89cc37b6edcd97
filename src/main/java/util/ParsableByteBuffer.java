package util;

import java.util.Arrays;

/** A byte array read from a position up to a limit. */
public final class ParsableByteBuffer {
    public byte[] data;
    public int position;
    public int limit;

    public ParsableByteBuffer(int limit) {
        this.data = new byte[limit];
        this.limit = limit;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public void setPosition(int position) {
        if (position < 0 || position > limit) {
            throw new IllegalArgumentException("position=" + position + ", limit=" + limit);
        }
        this.position = position;
    }

    public void setLimit(int limit) {
        if (limit < 0 || limit > data.length) {
            throw new IllegalArgumentException("limit=" + limit + ", capacity=" + data.length);
        }
        this.limit = limit;
    }

    /** Grows the array to at least the given capacity, keeping its bytes. */
    public void reserve(int capacity) {
        if (capacity > data.length) {
            data = Arrays.copyOf(data, capacity);
        }
    }

    public void skip(int bytes) {
        setPosition(position + bytes);
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public int read24Bits() {
        return (readUnsignedByte() << 16) | (readUnsignedByte() << 8) | readUnsignedByte();
    }

    /** Reads 4 bytes of 7 bits each (ID3 synchsafe integer). */
    public int readSynchSafeInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = (value << 7) | (readUnsignedByte() & 0x7F);
        }
        return value;
    }

    /** The bytes from the position to the limit, without moving the position. */
    public byte[] peekBytes() {
        return Arrays.copyOfRange(data, position, limit);
    }
}
