package cn.m4399.single;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES 加解密
 *
 */
public final class DesCipher {
    private static String transformation = "DESede/CBC/PKCS5Padding";

    /**
     * 本应用的密钥：包名的 MD5 的前 24 个字符。
     */
    public static String getKey() {
        return Md5Util.md5(cn.m4399.single.support.AppContext.get().getPackageName()).substring(0, 24);
    }

    /**
     * 使用 3DES 加密。
     *
     * @param key  密钥。加密端和解密端要保持一致。
     * @param data 待加密的数据。
     * @return 加密后的数据；失败时返回 null。
     */
    public static byte[] encrypt(String key, byte[] data) {
        byte[] buffer = null;

        try {
            SecretKeySpec secret = new SecretKeySpec(key.getBytes(), "DESede");
            IvParameterSpec iv = new IvParameterSpec(new byte[8]);

            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, secret, iv);
            buffer = cipher.doFinal(data);
        } catch (Exception e) {
        }
        return buffer;
    }

    /**
     * 使用 3DES 解密。
     *
     * @param key  密钥。加密端和解密端要保持一致。
     * @param data 待解密的数据。
     * @return 解密后的数据；失败时返回 null。
     */
    public static byte[] decrypt(String key, byte[] data) {
        byte[] buffer = null;

        try {
            SecretKeySpec secret = new SecretKeySpec(key.getBytes(), "DESede");
            IvParameterSpec iv = new IvParameterSpec(new byte[8]);

            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, secret, iv);
            buffer = cipher.doFinal(data);
        } catch (Exception e) {
        }
        return buffer;
    }

    /**
     * 使用 3DES 加密，并将加密后的数据使用 base64 编码表示。
     *
     * @param key  密钥。加密端和解密端要保持一致。
     * @param text 待加密的文本。
     * @return 使用 base64 编码表示，加密后的字符串。
     */
    public static String encryptToBase64(String key, String text) {
        String encrypted = null;
        try {
            byte[] compressed = encrypt(key, text.getBytes());
            encrypted = Base64Codec.encode(compressed);
        } catch (Exception e) {
        }
        return encrypted;
    }

    /**
     * 使用 3DES 解密。接收一个 base64 编码的字符串，并解密出数据。
     *
     * @param key  密钥。加密端和解密端要保持一致。
     * @param text 加密后的 base64 文本。
     * @return 解密后的字符串。
     */
    public static String decryptFromBase64(String key, String text) {
        String decompressed = null;
        try {
            byte[] original = decrypt(key, Base64Codec.decode(text));
            decompressed = new String(original);
        } catch (Exception e) {
        }

        return decompressed;
    }
}
