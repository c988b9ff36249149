/*
 * Holds one fixed-size byte buffer and a write position starting at zero.
 */
package app.encoding.pdf417;

public final class ByteBlock {
    public final byte[] data;
    public int position;

    public ByteBlock(int capacity) {
        data = new byte[capacity];
        position = 0;
    }
}
