/*
 * Wraps an array of read limits. countUpTo looks one up, and a slot outside the array throws.
 */
package yads;

public final class SampleSlots {

  /** For each slot, how many samples of its queue, counted from the queue's absolute start, may be read. */
  public final int[] counts;

  public SampleSlots(int[] counts) {
    this.counts = counts;
  }

  public int countUpTo(int slot) {
    return counts[slot];
  }
}
