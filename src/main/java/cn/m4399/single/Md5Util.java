/*
 * Hash and encoding helpers. They give the MD5 of a string as lowercase hex, the MD5 of a file's
 * contents through a streaming digest, a comparison of a file's hash with an expected value, and
 * URL-safe Base64 of text. fileMd5 and md5 return null for unusable input instead of throwing.
 * digestToHex turns a finished digest into hex.
 */
package cn.m4399.single;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
  public static String encodeBase64(CharSequence data) {
    // NO_WRAP omits line breaks, and URL_SAFE uses "-" and "_" instead of "+" and "/". getBytes
    // uses the platform default charset.
    return Base64.encodeToString(data.toString().getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
  }

  /**
   * origin must not be null. The comparison is case-sensitive against lowercase hex, and a null
   * hash gives false.
   */
  public static boolean checkFileMd5(String filePath, String origin) {
    File file = new File(filePath);
    if (!file.exists()) {
      return false;
    }
    return origin.equals(fileMd5(file));
  }

  public static String fileMd5(File file) {
    if (file == null || !file.exists() || !file.canRead()) {
      return null;
    }
    MessageDigest digest = null;
    DigestInputStream dis = null;

    // A directory passes the checks above. digest is still null here, so the result is null.
    if (!file.exists() || !file.isFile()) {
      return digestToHex(digest);
    }

    try {
      digest = MessageDigest.getInstance("MD5");
      dis = new DigestInputStream(new FileInputStream(file), digest);
      byte[] buffer = new byte[16 * 1024];
      // DigestInputStream updates the digest as bytes pass through, so this loop only drains the
      // file in 16 KiB chunks.
      while ((dis.read(buffer)) != -1) {
        continue;
      }
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
      // a failed read yields null rather than a partial digest
      digest = null;
    } catch (Exception e) {
      e.printStackTrace();
      digest = null;
    } finally {
      try {
        if (dis != null) {
          dis.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return digestToHex(digest);
  }

  public static String md5(String str) {

    // 返回字符串
    String md5Str = null;

    // 如果是空字符串或者空对象 返回 null
    if (null == str || str.length() == 0) {
      return md5Str;
    }

    try {
      // 创建一个提供信息摘要算法的对象，初始化为md5算法对象
      MessageDigest md = MessageDigest.getInstance("MD5");

      // 计算后获得字节数组
      byte[] bytes = md.digest(str.getBytes(Charset.forName("UTF-8")));

      // 把数组每一字节换成16进制连成md5字符串
      StringBuilder builder = new StringBuilder();
      for (byte b : bytes) {
        // The mask gives 0 to 255, and values below 16 get a leading zero, so 0x0a becomes "0a".
        // This keeps the result at 32 characters.
        int v = b & 0xFF;
        if (v < 16) {
          builder.append("0");
        }
        builder.append(Integer.toHexString(v));
      }
      md5Str = builder.toString();
      // 返回md5字符串
      return md5Str;
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }

    return md5Str;
  }

  private static String digestToHex(MessageDigest digest) {
    if (digest == null) {
      return null;
    }

    // digest() finishes the hash and resets the digest, so each digest should be converted only
    // once.
    byte[] bytes = digest.digest();
    StringBuilder md5 = new StringBuilder();

    int b;

    for (byte aByt : bytes) {
      b = (0xFF & aByt);
      // A single hex digit is padded with "0", so 0x05 becomes "05", matching md5's format.
      if (Integer.toHexString(b).length() == 1) {
        md5.append("0").append(Integer.toHexString(b));
      } else {
        md5.append(Integer.toHexString(b));
      }
    }

    return md5.toString();
  }
}
