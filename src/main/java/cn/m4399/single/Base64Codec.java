/*
 * Converts between byte arrays and standard Base64 text with '=' padding, using two lookup tables
 * filled once in a static block. encode walks the input in 3-byte groups, each giving four
 * characters, then pads a final one or two leftover bytes. decode strips spaces, tabs, CR and LF
 * in place, requires a multiple of four characters, decodes all but the last quadruple in a loop
 * and handles the last one separately for padding. Null input gives null, empty input gives an
 * empty result, and malformed input makes decode return null.
 */
package cn.m4399.single;

public final class Base64Codec {
    private static final char[] encodeTable = new char[64];
    /**
     * Indexed by char; -1 marks characters outside the alphabet, which isBase64Char rejects.
     */
    private static final byte[] decodeTable = new byte[128];

    static {
        for (int i = 0; i < 128; i++) decodeTable[i] = -1;
        // 'A' to 'Z' inclusive
        for (int i = 'Z'; i >= 'A'; i--) decodeTable[i] = (byte) (i - 'A');
        // 'a' to 'z' inclusive
        for (int i = 'z'; i >= 'a'; i--) decodeTable[i] = (byte) (i - 'a' + 26);
        // '0' to '9' inclusive
        for (int i = '9'; i >= '0'; i--) decodeTable[i] = (byte) (i - '0' + 52);
        // '+'
        decodeTable['+'] = 62;
        // '/'
        decodeTable['/'] = 63;

        // Same order as decodeTable: A-Z as 0-25, a-z as 26-51, 0-9 as 52-61, then '+' and '/'.
        for (int i = 0; i <= 25; i++) {
            encodeTable[i] = (char) ('A' + i);
        }
        for (int i = 26, j = 0; i <= 51; i++, j++) {
            encodeTable[i] = (char) ('a' + j);
        }
        for (int i = 52, j = 0; i <= 61; i++, j++) {
            encodeTable[i] = (char) ('0' + j);
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }

        // Example: 4 bytes are 32 bits, so fastChars is 1 and leftOver is 8, giving 8 output chars
        // that end in "==".
        int data2Bits = data.length * 8;
        if (data2Bits == 0) {
            return "";
        } else {
            int fastChars = data2Bits / 24;
            int leftOver = data2Bits % 24;
            int encodedChars = fastChars * 4 + (leftOver == 0 ? 0 : 4);
            char[] encoded = new char[encodedChars];
            int index = 0;
            int encodedIndex = 0;

            int i;
            byte octet0;
            byte octet1;
            byte octet2;
            byte idx0;
            byte idx1;
            byte idx2;
            byte idx3;
            // Example "Man" (77, 97, 110): 77>>2 = 19 'T'; 1<<4|6 = 22 'W'; 1<<2|1 = 5 'F'; 110&63
            // = 46 'u', giving "TWFu".
            for (i = 0; i < fastChars; ++i) {
                octet0 = data[index++];
                octet1 = data[index++];
                octet2 = data[index++];
                idx0 = (byte) (octet1 & 15);
                idx1 = (byte) (octet0 & 3);
                // Bytes are signed, so >> shifts in sign bits; for a negative byte the XOR clears
                // them: -1>>2 is -1, and (byte)(-1^192) is 63, the same as 255>>2.
                idx2 = (byte) ((octet0 & -128) == 0 ? octet0 >> 2 : octet0 >> 2 ^ 192);
                idx3 = (byte) ((octet1 & -128) == 0 ? octet1 >> 4 : octet1 >> 4 ^ 240);
                byte idx4 = (byte) ((octet2 & -128) == 0 ? octet2 >> 6 : octet2 >> 6 ^ 252);
                encoded[encodedIndex++] = encodeTable[idx2];
                encoded[encodedIndex++] = encodeTable[idx1 << 4 | idx3];
                encoded[encodedIndex++] = encodeTable[idx0 << 2 | idx4];
                encoded[encodedIndex++] = encodeTable[octet2 & 63];
            }

            // One byte left: its high 6 bits, then its low 2 bits moved up with zero fill, then
            // two '='.
            if (leftOver == 8) {
                octet0 = data[index];
                idx0 = (byte) (octet0 & 3);
                idx1 = (byte) ((octet0 & -128) == 0 ? octet0 >> 2 : octet0 >> 2 ^ 192);
                encoded[encodedIndex++] = encodeTable[idx1];
                encoded[encodedIndex++] = encodeTable[idx0 << 4];
                encoded[encodedIndex++] = '=';
                encoded[encodedIndex++] = '=';
            } else if (leftOver == 16) {
                octet0 = data[index++];
                octet1 = data[index];
                idx0 = (byte) (octet1 & 15);
                idx1 = (byte) (octet0 & 3);
                idx2 = (byte) ((octet0 & -128) == 0 ? octet0 >> 2 : octet0 >> 2 ^ 192);
                idx3 = (byte) ((octet1 & -128) == 0 ? octet1 >> 4 : octet1 >> 4 ^ 240);
                encoded[encodedIndex++] = encodeTable[idx2];
                encoded[encodedIndex++] = encodeTable[idx3 | idx1 << 4];
                encoded[encodedIndex++] = encodeTable[idx0 << 2];
                encoded[encodedIndex++] = '=';
            }

            return new String(encoded);
        }
    }

    private static boolean isBase64Char(char aChar) {
        return aChar < 128 && decodeTable[aChar] != -1;
    }

    private static boolean isPadding(char aChar) {
        return aChar == '=';
    }

    public static byte[] decode(String encoded) {
        if (encoded == null) {
            return null;
        } else {
            char[] base64Data = encoded.toCharArray();

            // Compacts the array in place and returns the new length; chars past it are stale and
            // never read.
            int len = removeWhiteSpace(base64Data);

            // The check runs after whitespace removal, so "TW Fu" counts as 4 characters.
            if (len % 4 != 0) {
                return null;
            }

            int numberQuadruple = len / 4;

            if (numberQuadruple == 0) {
                return new byte[0];
            }

            // Sized for full quadruples; padded endings copy into a shorter array below.
            byte[] decodedData = new byte[numberQuadruple * 3];
            char d0 = 0;
            char d1 = 0;
            char d2 = 0;
            char d3 = 0;
            int i = 0;
            int encodedIndex = 0;
            int dataIndex = 0;

            // Every quadruple but the last must be four alphabet characters; '=' here fails
            // isBase64Char and the whole decode gives null.
            for (int lastQuadruple = numberQuadruple - 1; i < lastQuadruple; ++i) {
                d0 = base64Data[dataIndex++];
                d1 = base64Data[dataIndex++];
                d2 = base64Data[dataIndex++];
                d3 = base64Data[dataIndex++];
                if (!isBase64Char(d0) || !isBase64Char(d1) || !isBase64Char(d2) || !isBase64Char(d3)) {
                    return null;
                }

                int b0 = decodeTable[d0];
                int b1 = decodeTable[d1];
                int b2 = decodeTable[d2];
                int b3 = decodeTable[d3];
                decodedData[encodedIndex++] = (byte) (b0 << 2 | b1 >> 4);
                decodedData[encodedIndex++] = (byte) (b1 << 4 | b2 >> 2 & 15);
                decodedData[encodedIndex++] = (byte) (b2 << 6 | b3);
            }

            d0 = base64Data[dataIndex++];
            d1 = base64Data[dataIndex++];
            // The last quadruple may end in no padding, "==" or "=", but its first two chars must
            // be alphabet characters.
            if (isBase64Char(d0) && isBase64Char(d1)) {
                byte b0 = decodeTable[d0];
                byte b1 = decodeTable[d1];
                d2 = base64Data[dataIndex++];
                d3 = base64Data[dataIndex++];
                byte b3;
                byte b4;
                if (isBase64Char(d2) && isBase64Char(d3)) {
                    b3 = decodeTable[d2];
                    b4 = decodeTable[d3];
                    decodedData[encodedIndex++] = (byte) (b0 << 2 | b1 >> 4);
                    decodedData[encodedIndex++] = (byte) (b1 << 4 | b3 >> 2 & 15);
                    decodedData[encodedIndex++] = (byte) (b4 | b3 << 6);
                    return decodedData;
                } else if (isPadding(d2) && isPadding(d3)) {
                    // With "==" only 8 bits are carried, so the second char's low 4 bits must be
                    // zero; "TQ==" gives 19<<2 | 16>>4 = 77, 'M'.
                    if ((b1 & 15) != 0) {
                        return null;
                    } else {
                        // encodedIndex equals i*3 here, the length of the bytes already decoded.
                        byte[] tmp = new byte[i * 3 + 1];
                        System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                        tmp[encodedIndex] = (byte) (b0 << 2 | b1 >> 4);
                        return tmp;
                    }
                } else if (isBase64Char(d2) && isPadding(d3)) {
                    b3 = decodeTable[d2];
                    // With one '=' 16 bits are carried, so the third char's low 2 bits must be
                    // zero.
                    if ((b3 & 3) != 0) {
                        return null;
                    } else {
                        byte[] tmp = new byte[i * 3 + 2];
                        System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                        tmp[encodedIndex++] = (byte) (b0 << 2 | b1 >> 4);
                        tmp[encodedIndex] = (byte) (b3 >> 2 & 15 | (b1 & 15) << 4);
                        return tmp;
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Each kept char moves left over the removed ones, keeping their order.
     */
    private static int removeWhiteSpace(char[] data) {
        if (data == null) {
            return 0;
        } else {
            int newSize = 0;
            int len = data.length;

            for (int i = 0; i < len; ++i) {
                if (!isWhiteSpace(data[i])) {
                    data[newSize++] = data[i];
                }
            }

            return newSize;
        }
    }

    /**
     * Only these four chars are skipped; any other non-alphabet char makes decode return null.
     */
    private static boolean isWhiteSpace(char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }
}
