package cn.m4399.single;

public class CodecHelper {

  public String encryptBytes(byte[] obj) {
    return StringCipher.encrypt(ByteEncoder.encode(obj, 2));
  }

  public String decrypt(String md5Str) {
    return StringCipher.decrypt(md5Str);
  }

  public String encrypt(String md5Str) {
    return StringCipher.encrypt(md5Str);
  }
}
