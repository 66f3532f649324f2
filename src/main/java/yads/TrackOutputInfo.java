/*
 * Immutable per-sample encryption settings. The key array is kept as given.
 */
package yads;

public final class TrackOutputInfo {

  public final byte[] key;
  public final int mode;
  public final int encryptedBlocks;
  public final int clearBlocks;

  public TrackOutputInfo(byte[] key, int mode, int encryptedBlocks, int clearBlocks) {
    this.key = key;
    this.mode = mode;
    this.encryptedBlocks = encryptedBlocks;
    this.clearBlocks = clearBlocks;
  }
}
