/*
 * Decrypts the encryptor's output to check its layout: a 4-byte int equal to the constructor's
 * first argument, then an RSA PKCS1 block of the 16-byte key followed by the 16-byte IV, then the
 * AES/CBC/PKCS5 payload. A 5-byte AES key must give null.
 */
package yads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.ByteBuffer;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class RsaAesEncryptorTest {

  private static KeyPair rsa() throws Exception {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(2048);
    return generator.generateKeyPair();
  }

  @Test
  public void outputDecryptsBackToKeyIvAndPayload() throws Exception {
    KeyPair rsa = rsa();
    byte[] key = new byte[16];
    byte[] iv = new byte[16];
    Arrays.fill(key, (byte) 1);
    Arrays.fill(iv, (byte) 2);
    byte[] out = new RsaAesEncryptor(258, "").encrypt(new byte[] {10, 20}, key, iv, rsa.getPublic());
    assertEquals(258, ByteBuffer.wrap(out).getInt());
    Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    rsaCipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
    // A 2048-bit key makes each RSA block 256 bytes, so it fills bytes 4 to 260 and the AES part
    // starts at 260.
    byte[] keyIv = rsaCipher.doFinal(out, 4, 256);
    assertArrayEquals(key, Arrays.copyOf(keyIv, 16));
    assertArrayEquals(iv, Arrays.copyOfRange(keyIv, 16, 32));
    Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    aesCipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
    assertArrayEquals(new byte[] {10, 20}, aesCipher.doFinal(out, 260, out.length - 260));
  }

  @Test
  public void badAesKeyGivesNull() throws Exception {
    // The bad key shows up as a null result, not as an exception.
    assertNull(new RsaAesEncryptor(1, "").encrypt(new byte[3], new byte[5], new byte[16], rsa().getPublic()));
  }
}
