/* Stand-in for the xdroidmvp codec helpers: AES encryption (AES/ECB/PKCS5Padding with a key held
 * here) returned as Base64 text. */
package com.obvelio.xdroidmvp.kit;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Codec {

    public static class AES {

        private static final byte[] KEY = "xdroidmvp-aeskey".getBytes(StandardCharsets.UTF_8);

        public static String encryptBase64(String text) {
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
