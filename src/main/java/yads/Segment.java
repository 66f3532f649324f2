/*
 * One link in a chain of fixed byte ranges. A new segment has no block until one is set, and next
 * leads to the following range.
 */
package yads;

public final class Segment {

  /** Absolute position of the first byte. */
  public final long start;

  /** Absolute position just past the last byte. */
  public final long end;

  public Block block;

  public Segment next;

  public Segment(int size, long start) {
    this.start = start;
    this.end = start + size;
  }
}
