/*
 * Computes request signatures: getSign flattens a JSONObject into a map, orders it by key in a
 * TreeMap, joins the non-empty entries other than "sign" as k=v& pairs, appends key=<secret>, and
 * returns the upper-case hex MD5 of that text. MD5Encode does the hashing, and the two private
 * helpers turn digest bytes into lower-case hex, which getSign then upper-cases.
 */
package com.solvodor.screen.utils.md5;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public     class  MD5 {
    /**
     * 16 is the byte length of an MD5 digest; its hex form is 32 characters.
     */
    public static final int MD5_LEN = 16;

    public MD5() {

    }

    private static Map<String, String> jsonParse2Map(JSONObject jsonObj) {
        Map<String, String> map = null;
        try {
            // The map exists before any key is read, so if reading a value throws, the entries
            // copied so far are returned.
            map = new HashMap();
            Iterator iter = jsonObj.keys();

            while (iter.hasNext()) {
                String key = (String) iter.next();
                String value = jsonObj.getString(key);
                map.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public static String getSign(JSONObject obj, String key){
        Map<String,String> rma= jsonParse2Map(obj);
        // The TreeMap orders keys by natural String order, so {b:2, a:1, sign:x} with key K yields
        // the text a=1&b=2&key=K.
        SortedMap<String, String> rm= new TreeMap<String, String>();
        Set<String> keys = rma.keySet();
        for (String k : keys) {
            rm.put(k, rma.get(k));
        }
        StringBuffer strbuf = new StringBuffer();

        for (String k : rm.keySet()) {
            if(rm.get(k)!=null && !rm.get(k).equals("")&& !k.equals("sign")){
                strbuf.append(k + "=" + rm.get(k) + "&");
            }
        }
        strbuf.append("key="+key);
        return MD5Encode(strbuf.toString(), "UTF-8").toUpperCase();
    }

    public static String MD5Encode(String origin, String charsetname) {
        String resultString = null;

        try {
            // If the charset name is unknown or MD5 is unavailable, the exception is swallowed and
            // this unhashed copy is returned.
            resultString = new String(origin);
            MessageDigest md = MessageDigest.getInstance("MD5");
            if (charsetname != null && !"".equals(charsetname)) {
                resultString = byteArrayToHexString(md.digest(resultString
                        .getBytes(charsetname)));
            } else {
                resultString = byteArrayToHexString(md
                        .digest(resultString.getBytes()));
            }
        } catch (Exception localException) {
        }

        return resultString;
    }

    private static String byteArrayToHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++)
            resultSb.append(byteToHexString(b[i]));

        return resultSb.toString();
    }

    private static String byteToHexString(byte b) {
        int n = b;
        // Adds 256 to turn Java's signed byte into 0..255; for example -1 becomes 255, which
        // splits into high nibble 15 and low nibble 15 and gives ff.
        if (n < 0)
            n += 256;
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    private static final String[] hexDigits = { "0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

}
