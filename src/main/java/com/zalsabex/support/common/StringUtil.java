/*
 * Static helpers that turn numbers and millisecond durations into display strings: an abbreviated
 * magnitude, dot-grouped digits, a zero-padded clock, or a single hour, minute or second part.
 */
package com.zalsabex.support.common;

import java.text.NumberFormat;
import java.util.Locale;

public class StringUtil {
    // 축약형 숫자 표기에 붙는 문자
    final static private String[] NUMBER_SUFFIX = {"K", "M", "B", "T", "Q", "S"};

    public static String reducedDecimal(final Long number) {
        // 숫자의 지수 (자릿수 - 1)
        int digits = (number != 0) ? (int) Math.log10(number) : 0;

        // 축약 단위
        if (digits >= 3) {
            // Lowers the exponent to a multiple of three so the divider matches a thousand-based
            // unit. For 1,234,567 the exponent is 6, the quotient is 1.234567, it rounds to 1.23,
            // and NUMBER_SUFFIX[1] gives "1.23M".
            while ((digits % 3) != 0)
                digits--;
        }

        // 축약 단위로 나눌 값 10^digits
        final double divider = Math.pow(10, digits);

        return (digits >= 3)
                ? ((double) Math.round(number / divider * 100) / 100) + NUMBER_SUFFIX[digits / 3 - 1]
                : number + "";
    }
    public static String dotFormat(long number){
        // German grouping uses dots, so 1234567 becomes "1.234.567".
        NumberFormat dotFormat = NumberFormat.getNumberInstance(Locale.GERMAN);
        return dotFormat.format(number);
    }
    public static String clockFormat(long millis){
        long seconds = millis / 1000;
        int hour = (int) (seconds / 3600);
        long rest = seconds % 3600;
        int minute = (int) (rest / 60);
        int second = (int) (rest % 60);

        // 3,723,000 ms gives 1 h, 2 min and 3 s, shown as "01:02:03". Hours above 99 just take
        // more digits.
        return "" + ( hour < 10 ? "0" : "" ) + hour + ":" + ( minute < 10 ? "0" : "" ) + minute + ":" + ( second < 10 ? "0" : "" ) + second;
    }
    /**
     * Returns only the part for the given unit, not the total, and the unit match ignores case.
     * 3,723,000 ms with "min" gives 2, and an unknown unit gives "-".
     */
    public static String timePeriod(long millis, String unit){
        long second = ( millis / 1000 ) ;
        int hour = (int) (second / 3600);
        if(unit.equalsIgnoreCase("hour")){
            return String.valueOf(hour);
        }else{
            second = second % 3600;
        }
        int minute = (int)(second / 60);
        if(unit.equalsIgnoreCase("min")){
            return String.valueOf(minute);
        }else{
            second = second % 60;
        }
        if(unit.equalsIgnoreCase("sec")){
            return String.valueOf(second);
        }
        return "-";
    }

}
