/*
 * Static checks for user-entered strings: 15- or 18-character identifiers, 11-digit mobile
 * numbers, bank cards with a Luhn check digit, e-mail addresses, account names, card-number length
 * and names limited to one character range, plus a decoder for backslash-u escapes. The methods
 * are independent of one another, except that checkBankCard asks getBankCardCheckCode for the
 * expected last digit.
 */
package com.drarolin.led.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckCode {

    /***
     * 验证身份证
     * @param idNumber
     * @return
     */
    public static boolean isID(String idNumber) {
        // Accepts 15 characters (14 digits plus one digit or letter) or 18 characters (17 digits
        // plus one). matches() requires the whole string to fit, and idNumber must be non-null.
        Pattern p = Pattern.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");
        Matcher m = p.matcher(idNumber);
        return m.matches();
    }
    /***
     * 验证手机号
     * @param mobiles
     * @return
     */
    public static boolean isMobileNO(String mobiles) {
        // Null or empty input returns false. Otherwise the input must be exactly 11 digits: the
        // first is 1, the second is one of 3, 4, 5, 7 or 8, and nine more follow.
        return !(mobiles == null || mobiles.equals("")) && mobiles.matches("[1][34578]\\d{9}");
    }
    /***
     *@description: 验证银行卡
     */
    public static boolean checkBankCard(String bankcard) {
        // The last character is taken as the check digit and recomputed from the rest. bankcard
        // must be non-null and at least one character long for substring(0, length - 1).
        char bit = getBankCardCheckCode(bankcard.substring(0, bankcard.length() - 1));

        // 'N' means the prefix was empty or not all digits, so the card is rejected.
        if(bit == 'N'){
            return false;
        }
        return bankcard.charAt(bankcard.length() - 1) == bit;
    }

    /**
     * 从不含校验位的银行卡卡号采用 Luhm 校验算法获得校验位
     * @param nonCheckCodeBankCard
     * @return
     */
    private static char getBankCardCheckCode(String nonCheckCodeBankCard) {
        // Returns 'N' for null, blank or any non-digit character, and checkBankCard reads that as
        // invalid.
        if (nonCheckCodeBankCard == null || nonCheckCodeBankCard.trim().length() == 0
                || !nonCheckCodeBankCard.matches("\\d+")) {
            //如果传的不是数据返回N
            return 'N';
        }
        char[] chs = nonCheckCodeBankCard.trim().toCharArray();
        int luhmSum = 0;
        // j counts positions from the right, starting at 0. The rightmost prefix digit is doubled
        // because it becomes second from the right once the check digit is appended.
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if (j % 2 == 0) {
                k *= 2;
                // Sums the digits of a doubled value: 7 doubles to 14, and 1 + 4 gives 5.
                k = k / 10 + k % 10;
            }
            luhmSum += k;
        }
        // Picks the digit that makes the full sum a multiple of 10. For "12", the 2 doubles to 4,
        // plus 1 gives 5, so the result is '5' and "125" passes checkBankCard.
        return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
    }

    /***
     *@description: 验证邮箱
     */
    public static boolean isEmail(String email) {
        if(TextUtils.isEmpty(email)){
            return false;
        }
        String format = "[a-zA-Z0-9][a-zA-Z0-9._-]{2,16}[a-zA-Z0-9]@[a-zA-Z0-9]+[.][a-zA-Z0-9]+";
        return Pattern.matches(format,email);
    }

    /***
     *@description: 验证账号
     */
    public static boolean isAccount(String account) {
        // Null or empty input returns false. Otherwise the first character is a letter, followed
        // by 5 to 32 characters from the class, for a total length of 6 to 33.
        return !(account == null || account.equals("")) && account.matches("^[a-zA-Z][a-z0-9A-Z-_-|-|]{5,32}$");
    }

    /***
     *@description: 验证卡号
     */
    public static boolean checkCard(String card) {
        // Checks only the length, 12 to 27 characters inclusive, not the content. card must be
        // non-null.
        return card.length() > 11 && card.length() < 28;
    }

    /**
     * 检查姓名
     *
     * @param name
     * @return
     */
    public static boolean isName(String name) {
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Every character must be at least U+4E00 and below U+9FA5, which is itself rejected.
            // An empty name returns true because the loop never runs.
            if ('\u4E00' > c) {
                return false;
            }
            if (c >= '\u9FA5') {
                return false;
            }
        }
        return true;
    }

    /***
     *@description: 解析unicode
     */
    public static String decode(String unicodeStr) {
        // Null input returns null rather than an empty string.
        if (unicodeStr == null) {
            return null;
        }
        StringBuffer retBuf = new StringBuffer();
        int maxLoop = unicodeStr.length();
        for (int i = 0; i < maxLoop; i++) {
            if (unicodeStr.charAt(i) == '\\') {
                // i < maxLoop - 5 guarantees that four characters follow the 'u', so substring(i +
                // 2, i + 6) stays in range.
                if ((i < maxLoop - 5) && ((unicodeStr.charAt(i + 1) == 'u') || (unicodeStr.charAt(i + 1) == 'U')))
                    try {
                        retBuf.append((char) Integer.parseInt(unicodeStr.substring(i + 2, i + 6), 16));
                        // Together with the loop's i++, this moves past the whole six-character
                        // escape.
                        i += 5;
                    } catch (NumberFormatException e) {
                        // If the four characters are not hex, only the backslash is copied here,
                        // and the following characters are copied unchanged on later passes.
                        retBuf.append(unicodeStr.charAt(i));
                    }
                else
                    retBuf.append(unicodeStr.charAt(i));
            } else {
                retBuf.append(unicodeStr.charAt(i));
            }
        }
        return retBuf.toString();
    }
}
