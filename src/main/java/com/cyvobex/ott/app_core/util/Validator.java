package com.cyvobex.ott.app_core.util;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.regex.Pattern;

public class Validator {

    /**
     * The whole string must match: a local part of 1 to 256 allowed chars, a domain label of 1 to
     * 65 chars, then one or more dot labels of 2 to 26 chars each.
     */
    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                    "\\@" +
                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                    "(" +
                    "\\." +
                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{1,25}" +
                    ")+"
    );

    /**
     * <p>Checks if expiry date is not past</p>
     * @param year two-digit year
     * @param month month number
     * @return true if the expiry month is the current one or later
     */
    private static boolean isExpiryNotPast(String year, String month){

        // Calendar months are zero-based, hence the +1 to compare with the 1 to 12 input month.
        Calendar cal = Calendar.getInstance();
        int currentYear  = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH) + 1;

        // The year is taken as 20YY, so "26" becomes 2026.
        int inputYear = Integer.valueOf("20" + year);
        int inputMonth = Integer.valueOf(month);


        // A card expiring in the current month still counts as valid.
        return  (inputYear == currentYear && inputMonth >= currentMonth) || inputYear > currentYear;
    }

    /**
     * <p>Checks whether cvv number is valid or not</p>
     * @param cvvNumber card cvv number
     * @return true if cvv is valid
     */
    public static boolean isCvvValid(String cvvNumber){
        // Accepts exactly 3 or 4 digits.
        return !TextUtils.isEmpty(cvvNumber)
                && (cvvNumber.length() == 3 || cvvNumber.length() == 4)
                && (TextUtils.isDigitsOnly(cvvNumber));
    }

    /**
     * <p>Checks whether card number is valid or not</p>
     * @param cardNumber card number
     * @return true if card is valid
     */
    public static boolean isCardNumberValid(String cardNumber){
        // Accepts 12 to 16 digits; any space or dash makes it fail.
        return !TextUtils.isEmpty(cardNumber)
                && TextUtils.isDigitsOnly(cardNumber)
                && cardNumber.length() <= 16
                && cardNumber.length() >= 12;
    }

    /**
     * <p>Checks whether expiry date is valid or not</p>
     * @param expiresAt expiry date of card {@code MMYY}
     * @return true if date is valid
     */
    public static boolean isExpiryDateValid(String expiresAt){
        if (!TextUtils.isEmpty(expiresAt)
                && expiresAt.length() == 4
                && (TextUtils.isDigitsOnly(expiresAt))){

            // For "0526", month is "05" and year is "26".
            String month = expiresAt.substring(0, 2);
            String year = expiresAt.substring(2);

            // Month must be 1 to 12 and year 18 to 99 before the calendar check runs.
            if (Integer.valueOf(month) > 0 && Integer.valueOf(month) < 13
                    && Integer.valueOf(year) > 17  && Integer.valueOf(year) < 100)
                return isExpiryNotPast(year, month);
            else
                return false;
        }
        else
            return false;
    }

    /**
     * <p>Checks whether string length is valid or not</p>
     * @param str string to check
     * @return true if the string is not empty and at most 15 chars long
     */
    public static boolean isLengthValid(String str){
        // Accepts 1 to 15 chars, whitespace included.
        return !TextUtils.isEmpty(str)
                && str.length() <= 15;
    }

    /**
     * <p>Checks if email address is valid or not</p>
     * @param email email address
     * @return true if email is valid
     */
    public static boolean isEmailValid(String email){
        return !TextUtils.isEmpty(email) && EMAIL_PATTERN.matcher(email).matches();
    }

    /**
     * <p>Checks if the string is not null and contains at least one non white space
     * @param str string default null
     * @return true if the string is not null and contains at least one non white space
     */
    public static boolean isNotBlank(String str){
        if (str == null){
            return false;
        }
        else {
            // Trimming makes a whitespace-only string such as "   " count as blank.
            return !TextUtils.isEmpty(str.trim());
        }
    }

    /**
     * Validates password strength
     * @param password new password
     * @return error code based on strength
     *         0 ==> ok
     *         1 ==> password empty
     *         2 ==> password shorter than 8 chars
     *         3 ==> password longer than 16 chars
     */
    public static int getPasswordStrength(String password){
        int ok = 0;
        if (TextUtils.isEmpty(password))
            return 1;
        else {
            // Checked in order, so the valid range is 8 to 16 chars inclusive.
            if (password.length() < 8)
                return 2;
            else  if (password.length() > 16)
                return 3;
            else
                return ok;

        }
    }
}
