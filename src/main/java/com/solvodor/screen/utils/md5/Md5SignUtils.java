/*
 * Turns an &-separated k=v string into a JSONObject and signs it through MD5.getSign, either with
 * a given key or with the fixed DEF_KEY.
 */
package com.solvodor.screen.utils.md5;

import android.text.TextUtils;

import org.json.JSONObject;

public class Md5SignUtils {

    private static final String DEF_KEY = "YOUR_SIGN_KEY";


    /**
     * Non-empty request params become one more "&" segment of the plain text. The result is
     * then signed with DEF_KEY.
     */
    public static String MD5_SignDefault(String DataPlain, String params) {
        String str;
        if (!TextUtils.isEmpty(params)) {
            str = DataPlain + "&" + params;
        } else {
            str = DataPlain;
        }
        return MD5_Sign(str, DEF_KEY);
    }

    public static String MD5_Sign(String DataPlain, String k) {
        try {
            String[] split = DataPlain.split("&");
            JSONObject jsonObject = new JSONObject();
            for (String item : split) {
                String[] split1 = item.split("=");
                // Pieces that don't split into exactly two parts get an empty value, which getSign
                // drops: "a=1&b&c=2=3" signs as a=1 only, and a repeated key keeps its last value.
                if (split1.length == 2) {
                    jsonObject.put(split1[0], split1[1]);
                } else {
                    jsonObject.put(split1[0], "");
                }
            }

            return MD5.getSign(jsonObject, k);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
