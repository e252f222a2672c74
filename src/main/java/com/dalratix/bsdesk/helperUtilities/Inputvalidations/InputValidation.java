package com.dalratix.bsdesk.helperUtilities.Inputvalidations;

import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.util.Patterns;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Static input checks. They only answer true or false; the callers show their own messages.
 */
public class InputValidation {

    /** At least one digit, one lower-case letter, one upper-case letter, one special character
     *  (anything but a letter, digit or white space), no white space, at least 6 characters. */
    private static final Pattern PASSWORD = Pattern.compile(
            "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[^a-zA-Z0-9\\s])\\S{6,}$");

    /** An optional leading "+" and 7 to 15 digits, once spaces, dashes, dots and brackets are removed. */
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9]{7,15}$");

    /** True when the field holds text other than white space. */
    public static boolean hasText(EditText editText) {
        return editText != null && hasString(editText.getText().toString());
    }

    /** True when the string is not null and holds text other than white space. */
    public static boolean hasString(String text) {
        return text != null && text.trim().length() > 0;
    }

    /** True when the field holds a plausible phone number; false when it is empty or malformed. */
    public static boolean isPhoneNumber(EditText editText) {
        if (!hasText(editText)) {
            return false;
        }
        String number = editText.getText().toString().trim().replaceAll("[\\s\\-.()]", "");
        return PHONE.matcher(number).matches();
    }

    /** True when the password follows the rule in the change-password error text. */
    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /** True when the string is a valid e-mail address. */
    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Draws the first occurrence of path inside the text at the given size in pixels. */
    public static void setFontSizeForPath(Spannable spannable, String path, int fontSizeInPixel) {
        if (spannable == null || path == null || path.isEmpty()) {
            return;
        }
        int start = spannable.toString().indexOf(path);
        if (start >= 0) {
            spannable.setSpan(new AbsoluteSizeSpan(fontSizeInPixel), start, start + path.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
