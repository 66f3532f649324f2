/*
 * Hands out byte blocks of one fixed size. Returned blocks are reused last in, first out, before
 * any new array is made. allocatedCount tracks how many blocks are out.
 */
package yads;

import java.util.Arrays;

public final class BlockAllocator implements Allocator {

  public final int blockSize;

  /**
   * Returned blocks, ready to hand out again; always has room for every block handed out.
   */
  public Block[] availableBlocks = new Block[0];

  public int availableCount;

  public int allocatedCount;

  public BlockAllocator(int blockSize) {
    this.blockSize = blockSize;
  }

  public int blockSize() {
    return blockSize;
  }

  public synchronized Block allocate() {
    // The count rises on every call, whether the block is reused or new.
    allocatedCount++;
    if (availableCount > 0) {
      Block block = availableBlocks[--availableCount];
      // Clearing the slot drops the allocator's own reference to a block the caller now holds.
      availableBlocks[availableCount] = null;
      return block;
    }
    // Every block is handed out, so allocatedCount is the number of blocks that may come back.
    if (allocatedCount > availableBlocks.length) {
      // Doubling keeps a slot for every outstanding block: allocations 1, 2 and 3 leave lengths 2,
      // 2 and 6.
      availableBlocks = Arrays.copyOf(availableBlocks, allocatedCount * 2);
    }
    return new Block(new byte[blockSize], 0);
  }
}
