/*
 * Growable byte buffer that keeps its data in the first size slots of bytes. An insert first
 * shifts the tail to the right and then copies the new bytes in. toByteArray returns a copy
 * trimmed to size, and toString hex-encodes that copy.
 */
package com.galnodor.ota.sdk.buffer;

public class ByteBuilder {
    byte[] bytes = null;

    int size = 0;

    public ByteBuilder() {
        this(16);
    }

    public ByteBuilder(int capacity) {
        bytes = new byte[capacity];
    }

    public ByteBuilder append(byte value) {
        return this.insertByte(size, value);
    }

    public ByteBuilder insertByte(int index, byte value) {
        return this.insertBytes(index, new byte[]{value}, 1);
    }

    public ByteBuilder insertBytes(int index, byte[] data, int length) {
        // index may equal size, which appends at the end, but may not go past it.
        if ((index > size) ||
                (index < 0)) {
            throw new IndexOutOfBoundsException();
        }
        ensureCapacity(size + length);
        // Moves bytes from index onward right by length to open a gap; with index == size nothing
        // moves, which is how append works.
        System.arraycopy(bytes, index, bytes, index + length, size - index);
        System.arraycopy(data, 0, bytes, index, length);
        size += length;
        return this;
    }

    void ensureCapacity(int minCapacity) {
        if (minCapacity > bytes.length) {
            // Capacity doubles plus two, or jumps straight to minCapacity when that is larger: a
            // length of 16 that needs 17 grows to 34, and one that needs 40 grows to 40.
            int newCap = (bytes.length << 1) + 2;
            byte[] temp = (minCapacity > newCap) ? new byte[minCapacity] : new byte[newCap];
            System.arraycopy(bytes, 0, temp, 0, size);
            bytes = temp;
        }

    }

    public byte[] toByteArray() {
        byte[] _bytes = new byte[size];
        System.arraycopy(bytes, 0, _bytes, 0, size);
        return _bytes;
    }

    @Override
    public String toString() {
        return HexEncoder.encode(toByteArray());
    }
}
