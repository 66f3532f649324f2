package yads;

/**
 * The format of a track's samples.
 */
public final class Format {
}
