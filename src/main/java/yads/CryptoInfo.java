/*
 * Mutable holder for one sample's decryption parameters: the subsample count with clear and
 * encrypted byte counts per subsample, the key, the IV, the mode and the encrypted and clear block
 * counts. set overwrites every field at once and keeps the arrays it is given, so callers must not
 * change them afterwards.
 */
package yads;

public final class CryptoInfo {

  public int numSubSamples;
  public int[] numBytesOfClearData;
  public int[] numBytesOfEncryptedData;
  public byte[] key;
  public byte[] iv;
  public int mode;
  public int encryptedBlocks;
  public int clearBlocks;

  public void set(int numSubSamples, int[] numBytesOfClearData, int[] numBytesOfEncryptedData,
      byte[] key, byte[] iv, int mode, int encryptedBlocks, int clearBlocks) {
    this.numSubSamples = numSubSamples;
    this.numBytesOfClearData = numBytesOfClearData;
    this.numBytesOfEncryptedData = numBytesOfEncryptedData;
    this.key = key;
    this.iv = iv;
    this.mode = mode;
    this.encryptedBlocks = encryptedBlocks;
    this.clearBlocks = clearBlocks;
  }
}
