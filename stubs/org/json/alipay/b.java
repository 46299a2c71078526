/*
 * Stand-in for the JSON object class of the Alipay SDK's jar (not served): a JSONObject whose has
 * and opt go by its short names b and a.
 */
package org.json.alipay;

import org.json.JSONException;
import org.json.JSONObject;

public class b extends JSONObject {
    public b(String json) throws JSONException {
        super(json);
    }

    public boolean b(String name) {
        return has(name);
    }

    public Object a(String name) {
        return opt(name);
    }
}
