/*
 * Encrypts a payload with a caller-supplied AES key and IV, wrapping key and IV together with RSA.
 * The output is the 4-byte big-endian key version, then the RSA block, then the AES-CBC ciphertext
 * of the payload.
 */
package yads;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.PublicKey;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class RsaAesEncryptor {

  public final int keyVersion;

  public RsaAesEncryptor(int keyVersion, String publicKeyBase64) {
    this.keyVersion = keyVersion;
  }

  public final byte[] encrypt(byte[] payload, byte[] secretKey, byte[] iv, PublicKey publicKey) {
    try {
      byte[] keyIvCombined;
      // Key and IV are joined so that one RSA operation carries both; a 16-byte key with a 16-byte
      // IV gives a 32-byte RSA input.
      try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream(secretKey.length + iv.length)) {
        outputStream.write(secretKey);
        outputStream.write(iv);
        keyIvCombined = outputStream.toByteArray();
      }

      Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
      rsaCipher.init(Cipher.ENCRYPT_MODE, publicKey);

      try (ByteArrayOutputStream resultStream = new ByteArrayOutputStream(payload.length)) {
        resultStream.write(ByteBuffer.allocate(4).putInt(keyVersion).array());
        resultStream.write(rsaCipher.doFinal(keyIvCombined));

        SecretKeySpec aesKeySpec = new SecretKeySpec(secretKey, "AES");
        Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aesCipher.init(Cipher.ENCRYPT_MODE, aesKeySpec, new IvParameterSpec(iv));

        // Encrypt and write the payload
        resultStream.write(aesCipher.doFinal(payload));
        return resultStream.toByteArray();
      }
    } catch (Throwable t) {
      // Any failure, such as an unusable key length or IV, returns null instead of throwing.
      return null;
    }
  }
}
