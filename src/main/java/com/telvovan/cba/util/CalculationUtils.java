/*
 * Converts between date strings, millisecond timestamps and numeric date values using
 * SimpleDateFormat and the pattern constants declared here. It also derives day, minute and second
 * differences, an age, month lengths and Chinese weekday names. The parsing helpers return 0 on
 * empty or unparseable input instead of throwing. Each call builds its own formatter, so no
 * formatter is shared between calls.
 */
package com.telvovan.cba.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CalculationUtils {
    /**
     * These patterns are public and non-final. getDayCount and the diff methods read
     * MINUS_YEAR_MONTH_DAY and YEAR_MONTH_DAY_HOUR_MIN_SEC at call time, so reassigning one
     * changes how they parse.
     */
    public static String COLON_HOUR_MIN = "HH:mm";
    public static String MINUS_YEAR_MONTH_DAY = "yyyy-MM-dd";
    public static String YEAR_MONTH_DAY_HOUR_MIN_SEC = "yyyyMMddHHmmss";
    public static String MINUS_YEAR_MONTH_DAY_HOUR_MIN_SEC = "yyyy-MM-dd HH:mm:ss";
    public static String MINUS_YEAR_MONTH_DAY_HOUR_MIN = "yyyy-MM-dd HH:mm";
    public static String ALL_MINUS_YEAR_MONTH_DAY_HOUR_MIN = "yyyy-MM-dd-HH-mm";
    public static String UNDERLINE_YEAR_MONTH_DAY_DAY_MIN = "yyyy/MM/dd HH:mm";
    public static String UNDERLINE_MONTH_DAY = "MM/dd";
    public static String WEEK = "E";
    public static String MINUS_MONTH_DAY_HOUR_MIN = "MM-dd HH:mm";
    public static String STREAMLINE_MINUS_MONTH_DAY_HOUR_MIN = "M-d HH:mm";
    public static String UNDERLINE_MONTH_DAY_HOUR_MIN = "MM/dd HH:mm";
    public static String MIN = "mm";
    public static String HOUR = "HH";
    public static String DAY = "dd";
    public static String SEC = "ss";
    public static String YEAR_MONTH_DAY_HOUR_MIN = "yyyyMMddHHmm";
    public static String CHARACTER_MONTH_DAY = "MM月dd日";
    public static String CHARACTER_YEAR_MONTH_DAY_HOUR_MIN = "MM月dd日HH:mm";
    public static String YEAR_MONTH_DAY = "yyyyMMdd";
    public static String MONTH_DAY = "MMdd";
    public static String HOUR_MIN_SEC = "HHmmss";
    public static String CHARACTER_HOUR_MIN = "HH时mm分";
    public static String CHARACTER_MONTH_DAY_HOUR_MIN = "MM_dd HH:mm";

    /**
     * @param pNowDay    String
     * @param pCustomDay String 自定义的日期
     * @return 两个日期相差的天数
     */
    private static long getDayCount(String pNowDay, String pCustomDay) {
        long mReturnLong = 0;
        if (!TextUtils.isEmpty(pNowDay) && !TextUtils.isEmpty(pCustomDay)) {
            SimpleDateFormat mDf = new SimpleDateFormat(MINUS_YEAR_MONTH_DAY);
            try {
                // Gives the absolute number of whole days, since dividing by 86,400,000 ms
                // truncates: 2020-01-01 and 2020-01-03 give 172,800,000 / 86,400,000 = 2. Any
                // parse failure leaves the result at 0.
                mReturnLong = Math.abs((mDf.parse(pNowDay).getTime()
                        - mDf.parse(pCustomDay).getTime())
                        / (24 * 60 * 60 * 1000));
            } catch (Exception e) {
            }
        }
        return mReturnLong;
    }

    /**
     * 获得两个时间相差的分钟数
     *
     * @param pNowDay
     * @param pCustomDay
     * @return
     */
    public static long getMinuteDiff(String pNowDay, String pCustomDay) {
        long mReturnLong = 0;
        if (!TextUtils.isEmpty(pNowDay) && !TextUtils.isEmpty(pCustomDay)) {
            SimpleDateFormat mDf = new SimpleDateFormat(YEAR_MONTH_DAY_HOUR_MIN_SEC);
            try {
                // The result is signed and positive when pNowDay is later. Both strings must be
                // yyyyMMddHHmmss: 20200101120000 minus 20200101113000 is 1,800,000 ms / 60,000 =
                // 30, and partial minutes are truncated toward zero.
                mReturnLong = (mDf.parse(pNowDay).getTime()
                        - mDf.parse(pCustomDay).getTime()
                ) / (60 * 1000);
            } catch (Exception e) {
            }
        }
        return mReturnLong;
    }


    public static long getSecondDiff(String pNowDay, String pCustomDay) {
        long mReturnLong = 0;
        if (!TextUtils.isEmpty(pNowDay) && !TextUtils.isEmpty(pCustomDay)) {
            SimpleDateFormat mDf = new SimpleDateFormat(YEAR_MONTH_DAY_HOUR_MIN_SEC);
            try {
                // Works like getMinuteDiff but divides by 1000, so the same pair of inputs gives
                // 1800.
                mReturnLong = (mDf.parse(pNowDay).getTime()
                        - mDf.parse(pCustomDay).getTime()
                ) / (1000);
            } catch (Exception e) {
            }
        }
        return mReturnLong;
    }

    /**
     * 根据生日计算年龄
     *
     * @param bt String
     * @return 年龄
     */
    public static int getAge(String bt) {
        // Takes the days between the yyyy-MM-dd birthday and today and divides by 365, ignoring
        // leap days: 3,652 days gives 10. An empty or unparseable birthday gives 0.
        long age = getDayCount(bt, getCurrentDate(MINUS_YEAR_MONTH_DAY)) / 365;

        return (int) age;
    }

    /**
     * 获取当前日期
     *
     * @param pDateFormat String
     * @return String
     */
    public static String getCurrentDate(String pDateFormat) {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(pDateFormat);
        return formatter.format(date);
    }

    /**
     * 函数功能描述,根据日期（String）格式返回毫秒数
     *
     * @param pDate       日期 String
     * @param pDateFormat String 日期（String）格式
     * @return long 返回毫秒数
     */
    public static long getSecondByDate(String pDate, String pDateFormat) {
        long mReturnNum = 0;
        // Only null is checked here. An empty or mismatched string reaches parse, whose
        // ParseException is logged, and 0 is returned.
        if (pDate != null) {
            SimpleDateFormat mDateFormat = new SimpleDateFormat(pDateFormat);
            try {
                Date mDate = mDateFormat.parse(pDate);
                mReturnNum = mDate.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return mReturnNum;
    }

    /**
     * 根据毫秒数返回Long日期
     *
     * @param pSecond     long 毫秒数
     * @param pDateFormat String 日期格式
     * @return long 时间Long
     */
    public static long getLongDateBySecond(long pSecond, String pDateFormat) {
        SimpleDateFormat mDateFormat = new SimpleDateFormat(pDateFormat);
        Date mDate = new Date(pSecond);
        // Parsing the formatted text as a long works only for purely numeric patterns such as
        // yyyyMMddHHmm, which give values like 202001021530. A pattern containing separators makes
        // parseLong throw NumberFormatException.
        return Long.parseLong(mDateFormat.format(mDate));
    }

    /**
     * 根据毫秒数返回格式化的时间
     *
     * @param pSeconde    long 毫秒数
     * @param pDateFormat String 日期格式
     * @return String 格式化的时间
     */
    public static String getStringDateBySecond(long pSeconde, String pDateFormat) {
        SimpleDateFormat mDateFormat = new SimpleDateFormat(pDateFormat);
        Date mDate = new Date(pSeconde);
        return mDateFormat.format(mDate);
    }


    /**
     * 验证日期的合法性
     *
     * @param pDate
     * @return
     */
    public static boolean isDate(String pDate) {
        // Requires the whole string to match: year, month and day separated by -, /, ., 年 or 月,
        // optionally followed by hour, minute, second and AM/PM, as in 2020-1-5 14:30. Only the
        // shape is checked, not the ranges, so 2020-13-45 also matches.
        Pattern p = Pattern
                .compile("(\\d{1,4}[-|\\/|年|\\.]\\d{1,2}[-|\\/|月|\\.]\\d{1,2}([日|号])?(\\s)*(\\d{1,2}([点|时])?((:)?\\d{1,2}(分)?((:)?\\d{1,2}(秒)?)?)?)?(\\s)*(PM|AM)?)",
                        Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

        Matcher m = p.matcher(pDate);
        return m.matches();
    }


    /**
     * 函数功能描述,根据年、 月 获取对应的月份 天数
     */
    public static int getDaysByYearMonth(int year, int month) {
        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        a.set(Calendar.MONTH, month - 1);
        a.set(Calendar.DATE, 1);
        // Rolling DATE back one from the 1st wraps within the same month to its last day, leaving
        // month and year unchanged. The month argument is 1-based, so year 2020 with month 2 gives
        // 29.
        a.roll(Calendar.DATE, -1);
        int maxDate = a.get(Calendar.DATE);
        return maxDate;
    }


    /**
     * 函数功能描述,根据Date 获取对应的 星期
     *
     * @param pDate long 毫秒数
     * @return String
     */
    public static String getWeekOfDate(long pDate) {

        Date date = new Date(pDate);
        String[] weekDaysName = {"星期日", "星期一", "星期二", "星期三",
                "星期四", "星期五", "星期六"};
        String[] weekDaysCode = {"0", "1", "2", "3", "4", "5", "6"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Subtracting 1 gives a 0-based index
        // into the name array, so Sunday maps to 星期日.
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return weekDaysName[intWeek];
    }
}
