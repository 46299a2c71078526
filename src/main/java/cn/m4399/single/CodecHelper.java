/*
 * encrypt applies Rc4Cipher.crypt and then Base64, and decrypt undoes those steps in reverse
 * order. encryptBytes Base64-encodes its input before doing both.
 */
package cn.m4399.single;

public class CodecHelper {

  public String encryptBytes(byte[] obj) {
    return Base64Codec.encode(Rc4Cipher.crypt(Base64Codec.encode(obj).getBytes()));
  }

  public String decrypt(String md5Str) {
    return new String(Rc4Cipher.crypt(Base64Codec.decode(md5Str)));
  }

  public String encrypt(String md5Str) {
    return Base64Codec.encode(Rc4Cipher.crypt(md5Str.getBytes()));
  }
}
