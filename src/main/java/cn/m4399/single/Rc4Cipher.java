/*
 * Applies an RC4 stream cipher with a fixed built-in key. initState builds the permuted 256-entry
 * box from the key, then transform XORs each data byte with the keystream. Because XOR with the
 * same keystream undoes itself, passing encrypted bytes to crypt again restores the original.
 */
package cn.m4399.single;

public class Rc4Cipher {

    public static byte[] crypt(byte[] data) {

        if (null != data) {
            String skey = "REPLACE_WITH_RC4_KEY";
            // A fresh state is built on every call, so every call starts the keystream from its
            // beginning.
            Rc4State state = initState(skey);

            if (null != state) {
                return transform(data, state);
            }
        }
        return null;
    }

    private static Rc4State initState(String key) {
        if (null != key) {
            Rc4State state = new Rc4State();
            int index1 = 0;
            int index2 = 0;

            for (int i = 0; i < 256; i++) {
                state.keyBox[i] = i;
            }
            state.readIndex = 0;
            state.writeIndex = 0;
            try {
                // Any exception in this key-scheduling loop makes initState return null, which in
                // turn makes crypt return null.
                for (int i = 0; i < 256; i++) {
                    index2 = ((int) key.charAt(index1) + state.keyBox[i] + index2) % 256;

                    int tmp = state.keyBox[i];
                    state.keyBox[i] = state.keyBox[index2];
                    state.keyBox[index2] = tmp;
                    index1++;
                    index1 %= key.length();
                }
            } catch (Exception e) {
                return null;
            }
            return state;
        }
        return null;
    }

    private static byte[] transform(byte[] data, Rc4State state) {
        if (null != data && null != state) {
            int x = state.readIndex;
            int y = state.writeIndex;

            // The input array is overwritten in place and the same array is returned. The modulo
            // keeps both indices within 0..255.
            for (int i = 0; i < data.length; i++) {
                x++;
                x %= 256;
                y = (y + state.keyBox[x]) % 256;
                int tmp = state.keyBox[x];
                state.keyBox[x] = state.keyBox[y];
                state.keyBox[y] = tmp;

                int keyIndex = (state.keyBox[x] + state.keyBox[y]) % 256;
                data[i] ^= state.keyBox[keyIndex];

            }
            state.readIndex = x;
            state.writeIndex = y;
            return data;
        }
        return null;
    }

    private static class Rc4State {
        public int readIndex;
        public int writeIndex;
        public int[] keyBox = new int[256];
    }
}
