/*
 * Encrypts and decrypts UTF-8 text with SM4 through a Bouncy Castle provider, passing ciphertext
 * as Base64. Both directions build a new Cipher on each call from the shared static key.
 */
package cn.obvelio.xinandao.utils.sm4;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * SM4/ECB/PKCS5 加解密，密文为 Base64
 */
public class SM4Utils {

    /**
     * 16 字节密钥，须在使用前配置；调用处每次新建实例，故为静态
     */
    public static String secretKey;

    /**
     * 加密，失败（如未配置密钥）时返回 null
     */
    public String encryptData_ECB(String plainText) {
        // Any failure, including a null key or null input, ends as null, so callers must check the
        // result.
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE)
                    .doFinal(plainText.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 解密，失败时返回 null
     */
    public String decryptData_ECB(String cipherText) {
        try {
            // Trims first, so surrounding whitespace or a trailing newline in the Base64 text does
            // not make decoding fail.
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(cipherText.trim())),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("SM4/ECB/PKCS5Padding", new BouncyCastleProvider());
        // The key is the UTF-8 bytes of the string. SM4 needs 16 bytes, so any other length makes
        // init throw, and the calling method then returns null.
        cipher.init(mode, new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "SM4"));
        return cipher;
    }
}
