package yads;

/**
 * Hands out the blocks that segment data is stored in.
 */
public interface Allocator {
}
