/*
 * Encrypts a UTF-8 string with a base64-encoded X.509 RSA public key using PKCS#1 padding. The
 * input is encrypted one block at a time, and the cipher outputs are joined.
 */
package cn.m4399.single;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA tools.
 */
public final class RsaUtils {

    /**
     * 使用 RSA 公钥加密，按块分段加密。
     *
     * @param data      待加密的明文
     * @param publicKey RSA 公钥，base64 编码形式
     * @return RSA 加密后的密文；失败时返回 null
     */

    public static byte[] rsaEncrypt(String data, String publicKey) {
        byte[] resultBytes = null;

        KeyFactory keyFactory;
        PublicKey publicK = null;
        Cipher cipher = null;
        int blockSize = 0;
        ByteArrayOutputStream out = null;
        try {
            byte[] decodedData = Base64Codec.decode(publicKey);
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(decodedData);
            keyFactory = KeyFactory.getInstance("RSA");
            publicK = keyFactory.generatePublic(x509KeySpec);
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicK);

            byte[] inputArray = data.getBytes("UTF-8");

            blockSize = cipher.getBlockSize();

            out = new ByteArrayOutputStream();
            // Each slice is at most blockSize bytes and gets its own doFinal. For example, 250
            // input bytes with a block size of 117 become slices of 117, 117 and 16 bytes, and the
            // three outputs are written one after another.
            for (int offset = 0; offset < inputArray.length; offset += blockSize) {
                int inputLength = (inputArray.length - offset > blockSize) ? blockSize : inputArray.length - offset;
                byte[] bytes = cipher.doFinal(inputArray, offset, inputLength);
                out.write(bytes);
            }

            resultBytes = out.toByteArray();
            return resultBytes;
        } catch (Exception e) {
            // resultBytes is assigned only after the loop finishes, so any failure returns null
            // rather than partial output.
            return resultBytes;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
