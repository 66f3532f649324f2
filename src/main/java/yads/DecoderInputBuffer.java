/*
 * Carries one sample to a decoder: its flags, its time, its crypto parameters, its main bytes and
 * any supplemental bytes.
 */
package yads;

import java.nio.ByteBuffer;

public final class DecoderInputBuffer {

  public int flags;

  public long timeUs;

  public final CryptoInfo cryptoInfo = new CryptoInfo();

  public ByteBuffer data;

  public ByteBuffer supplementalData;

  public boolean isFlagSet(int flag) {
    // Every bit of flag must be set; a flag of 0 always matches.
    return (flags & flag) == flag;
  }

  /**
   * Reallocates data only when too small, otherwise clears and reuses it.
   */
  public void setSize(int size) {
    if (data == null || data.capacity() < size) {
      data = ByteBuffer.allocate(size);
    } else {
      // clear resets position and limit, so the old bytes are simply overwritten.
      data.clear();
    }
  }
}
