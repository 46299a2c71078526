/*
 * URL-encodes a parameter value as UTF-8 form text, so a space becomes a plus sign.
 */
package cn.m4399.single;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class ParamEncoder {
    static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime must support, so this branch only wraps the
            // checked exception.
            throw new IllegalStateException(e);
        }
    }
}
