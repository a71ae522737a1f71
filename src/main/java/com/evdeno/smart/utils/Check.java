package com.evdeno.smart.utils;

import android.content.Context;
import android.widget.Toast;

import com.evdeno.smart.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checks on what the user types at sign-in, and the MD5 digest the server takes.
 */
public class Check {

    /** An 11-digit mobile number starting with 1 and a second digit 3-9. */
    public static boolean isLegalPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** Lower-case hex MD5 of the text's UTF-8 bytes. */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True (after a toast) when the phone number is not a legal one. */
    public static boolean isLegalPhoneToast(Context context, String phone) {
        if (isLegalPhone(phone)) {
            return false;
        }
        Toast.makeText(context, R.string.strId_correct_phone, Toast.LENGTH_SHORT).show();
        return true;
    }

    /** True (after a toast, when asked) when the password is shorter than 6 characters. */
    public static boolean isValidatePwd(Context context, String pwd, boolean toast) {
        if (pwd != null && pwd.length() >= 6) {
            return false;
        }
        if (toast) {
            Toast.makeText(context, R.string.strId_pwd_short, Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
