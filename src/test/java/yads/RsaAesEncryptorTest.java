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

  private static final KeyPair RSA = rsa();

  private static KeyPair rsa() {
    try {
      KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
      generator.initialize(2048);
      return generator.generateKeyPair();
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  @Test
  public void outputDecryptsBackToKeyIvAndPayload() throws Exception {
    byte[] key = new byte[16];
    byte[] iv = new byte[16];
    Arrays.fill(key, (byte) 1);
    Arrays.fill(iv, (byte) 2);
    byte[] payload = {10, 20, 30};
    ByteBuffer out = ByteBuffer.wrap(new RsaAesEncryptor(258, "").encrypt(payload, key, iv, RSA.getPublic()));
    assertEquals(258, out.getInt());
    byte[] block = new byte[256];
    out.get(block);
    Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    rsaCipher.init(Cipher.DECRYPT_MODE, RSA.getPrivate());
    byte[] keyIv = rsaCipher.doFinal(block);
    assertArrayEquals(key, Arrays.copyOf(keyIv, 16));
    assertArrayEquals(iv, Arrays.copyOfRange(keyIv, 16, 32));
    Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    aesCipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
    byte[] rest = new byte[out.remaining()];
    out.get(rest);
    assertArrayEquals(payload, aesCipher.doFinal(rest));
  }

  @Test
  public void badAesKeyGivesNull() {
    assertNull(new RsaAesEncryptor(1, "").encrypt(new byte[3], new byte[5], new byte[16], RSA.getPublic()));
  }
}
