package com.alrotix.fileencryptgg.tools;

import java.nio.charset.StandardCharsets;

/**
 * Text encryption with a password, through Encrypt.Aes256Encode (AES/ECB/PKCS7, Base64 result).
 */
public class AESENCryptorUtils {

    /**
     * Base64 of the AES-256 encryption of content. The key is the password's UTF-8 bytes cut or
     * padded with zero bytes to 32, the way Encrypt builds its file keys. "" on failure.
     */
    public static String Encrypt(String content, String password) {
        byte[] bKey = password.getBytes(StandardCharsets.UTF_8);
        byte[] bInKey = new byte[32];
        System.arraycopy(bKey, 0, bInKey, 0, Math.min(bKey.length, bInKey.length));
        return com.alrotix.fileencryptgg.tools.Encrypt.getInstance().Aes256Encode(content, bInKey);
    }
}
