/*
 * Builds GET query URLs from a phone, a password and one extra field, percent-encoding each value
 * as UTF-8, and turns split numeric strings into ints. The int constants choose which extra
 * parameter name the overloaded getUrl methods append.
 */
package cn.dranoro.ebike.tool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cn.dranoro.ebike.utils.TextUtils;

public class NetStringParsingTools {

    /**
     * Type codes: 1 and 2 drive the five-argument getUrl, and 3 to 5 drive the four-argument one
     * that takes an int.
     */
    public static final int CHANGJIA_STRING = 1;
    public static final int MODYFY_STRING = 2;
    public static final int BIND_TYPE = 3;
    public static final int UNBIND_TYPE = 4;
    public static final int FEEDBACK_TYPE = 5;

    private static String encode(String value) {
        try {
            // String.valueOf turns a null value into the text "null" before it is encoded.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int getState(String state) {
        // Returns the character code, not the digit's value: "1" gives 49, and an empty string
        // throws.
        return state.charAt(0);
    }

    /**
     * 使用String类型的接口.split("拆分值")转化为int类型的数组
     */
    public static int[] strArrayToIntArray(String[] sr) {
        int[] integerArray = new int[sr.length];
        for (int i = 0; i < sr.length; i++) {
            // Throws NumberFormatException on any non-numeric entry; for example "1,2".split(",")
            // gives {1, 2}.
            integerArray[i] = Integer.parseInt(sr[i]);
        }
        return integerArray;
    }
    //----获取二位参数url
    public static String getUrl(String url, String phone, String pswd, String mf) {
        if (TextUtils.isEmpty(mf)) {
            return url+"?phone="+encode(phone)+"&pswd="+encode(pswd);
        } else {
            return url+"?phone="+encode(phone)+"&pswd="+encode(pswd)+"&mf="+encode(mf);
        }
    }

    public static String getUrl(String url, String phone, String pswd, String s, int type) {
        if (type == CHANGJIA_STRING) {
            return url+"?phone="+encode(phone)+"&pswd="+encode(pswd)+"&mf="+encode(s);
        } else if (type == MODYFY_STRING) {
            return url + "?phone=" + encode(phone) + "&pswd=" + encode(pswd) + "&oldpswd=" + encode(s);
        }
        // Any other type gives null, so callers must check the result.
        return null;
    }

    public static String getUrl(String address, String phone, String string, int type) {
        if (type == UNBIND_TYPE || type == BIND_TYPE) {
            return address+"?phone="+encode(phone)+"&addr="+encode(string);
        } else if (type == FEEDBACK_TYPE) {
            return address+"?phone="+encode(phone)+"&str="+encode(string);
        }
        return null;
    }


}
