package cn.dranoro.ebike.utils;

public class TextUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * A phone number of 11 digits and a password of 6 characters.
     */
    public static boolean checkPhoneAndPsw(String phone, String psw) {
        return phone != null && phone.matches("\\d{11}") && psw != null && psw.length() == 6;
    }
}
