/*
 * Pairs a byte array with the offset at which this block's bytes begin.
 */
package yads;

public final class Block {

  public final byte[] data;
  public final int offset;

  public Block(byte[] data, int offset) {
    this.data = data;
    this.offset = offset;
  }
}
