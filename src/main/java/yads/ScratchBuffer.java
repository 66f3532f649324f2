/*
 * Big-endian reader over a growable byte array. reserve prepares it for a fresh fill, then the
 * read methods consume bytes from position onward.
 */
package yads;

public final class ScratchBuffer {

  public byte[] data;

  public int position;

  public ScratchBuffer(int size) {
    this.data = new byte[size];
  }

  /**
   * Makes room for {@code size} bytes and reads from the start again.
   */
  public void reserve(int size) {
    if (data.length < size) {
      // A new array drops the old contents, so callers must fill it only after reserve.
      data = new byte[size];
    }
    position = 0;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public int readUnsignedShort() {
    // Bytes 0x01, 0x02 give 258. The 0xFF masks stop bytes above 127 from turning negative.
    return (data[position++] & 0xFF) << 8 | (data[position++] & 0xFF);
  }

  public int readInt() {
    return (data[position++] & 0xFF) << 24 | (data[position++] & 0xFF) << 16
        | (data[position++] & 0xFF) << 8 | (data[position++] & 0xFF);
  }
}
