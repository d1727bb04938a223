/*
 * Formats the current time and converts or compares date-time strings, mostly in the compact
 * yyyyMMddHHmmss and dashed yyyy-MM-dd HH:mm:ss patterns. Every method builds its own
 * SimpleDateFormat per call, so no formatter state is shared between callers. Several converters
 * catch parse errors and fall back to null, 0 or false, while isTimeBetween and parseDate pass
 * ParseException to the caller. A comma-joined id builder and a file delete helper sit alongside
 * the time methods.
 */
package com.cyrelio.mwplatform.utils;

import android.text.TextUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeUtils {
    /**
     * 获取当前日期(年-月-日)
     *
     * @return
     */
    public static String getCurrDate() {
        long time = System.currentTimeMillis();
        // The single-letter M and d do not zero-pad, so month 3, day 5 prints as "-3-5" after the
        // year, unlike the yyyyMMdd methods.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        return format.format(new Date(time));
    }

    /**
     * 判断当前时间在startTime和endTime之间
     */
    public static boolean isTimeBetween(String startTime, String endTime) throws java.text.ParseException {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date starttime = df.parse(startTime);
        Date endtime = df.parse(endTime);
        Date nowtime = new Date();


        // Both comparisons are strict, so a current time exactly equal to start or end returns
        // false.
        if (nowtime.after(starttime) && nowtime.before(endtime)) {
            return true;
        }
        return false;
    }

    /**
     * 获取明天日期(年-月-日)
     * @return
     */
    public static String getTomorrowDate() {
        Date date = new Date();// 取时间
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // Adding one day rolls over month and year ends.
        calendar.add(Calendar.DATE, 1);// 把日期往后增加一天,整数往后推,负数往前移动
        date = calendar.getTime(); // 这个时间就是日期往后推一天的结果
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        return format.format(date);
    }
    /**
     * 默认格式获取时间
     *
     * @return
     */
    public static String getTime() {
        return getTime("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 按照指定格式获取系统时间
     *
     * @param datePattern
     * @return
     */
    public static String getTime(String datePattern) {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat(datePattern,
                Locale.getDefault());
        return format.format(date);
    }

    public static Date parseDate(String date) throws ParseException {
        return parseDate(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static Date parseDate(String date, String pattern) throws ParseException {
        // Null or empty input returns null instead of throwing; callers must check for null.
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // DateFormat.parse reads from the start of the text and may ignore trailing characters
        // after the pattern is satisfied.
        return format.parse(date);
    }

    /**
     * 获取当前时分秒(时:分:秒)
     *
     * @return
     */
    public static String getCurrHourMinuteSecond() {
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        return format.format(new Date(time));
    }

    /**
     * 获取当前时分秒 HHmmss
     */
    public static String getCurrHourMinuteSecondDigits() {
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("HHmmss");
        return format.format(new Date(time));
    }

    /**
     * 获取当前时分 HHmm
     */
    public static String getCurrHourMinuteDigits() {
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("HHmm");
        return format.format(new Date(time));
    }

    /*HHmmss格式的时间增加或减少delt秒，解析失败时以0为基准*/
    public static String addSecondsToHHmmss(String input, long delt) {
        // Parsing only hours, minutes and seconds places the time on the epoch day in the default
        // time zone.
        SimpleDateFormat sdf1 = new SimpleDateFormat("HHmmss");
        Date date1 = null;
        // If parsing fails, ms stays 0 and formatting epoch zero prints the zone's offset hour,
        // e.g. "080000" at UTC+8.
        long ms = 0;
        try {
            date1 = sdf1.parse(input);
            // Only the time fields are printed, so results wrap past midnight: "235950" plus 20
            // seconds gives "000010", and a negative delt moves backwards.
            ms = date1.getTime() + delt * 1000L;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdf1.format(new Date(ms));
    }

    /**
     * 获取当前的年月日时分秒(年月日时分秒)
     *
     * @return
     */
    public static String getCurrTime() {
        long time = System.currentTimeMillis();
        // Produces the same 14-digit form as getCurrentTime.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(new Date(time));
    }

    public static String getCurrDateDigits() {
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(new Date(time));
    }

    /**
     * 将指定毫秒时间格式化为年月日时分秒
     *
     * @return
     */
    public static String getCurrDateTime(long currTime) {
        // Formats the supplied millisecond value, not the current clock.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(new Date(currTime));
    }

    /**
     * 将年月日时分秒字符串转化成时间戳，解析失败返回0
     *
     * @return
     */
    public static long getTimeStamp(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // Stays 0 when parsing fails, so 0 means invalid input to the caller.
        long currTimeLong = 0l;

        try {
            currTimeLong = format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return currTimeLong;
    }

    /**
     * 年月日时分秒
     *
     * @param time
     * @return
     */
    public static String getDateStr(String time) {
        // Expects at least 14 characters laid out as yyyyMMddHHmmss; shorter input throws
        // StringIndexOutOfBoundsException, and the digits are not validated.
        String year = time.substring(0, 4);
        String month = time.substring(4, 6);
        String day = time.substring(6, 8);
        String hour = time.substring(8, 10);
        String minute = time.substring(10, 12);
        String second = time.substring(12, 14);
        return year + "年" + month + "月" + day + "日 " + hour + ":" + minute + ":" + second;
    }

    public static String[] getDateTimes(String time) {
        // The offsets skip the separators at positions 4, 7, 10, 13 and 16 of the yyyy-MM-dd
        // HH:mm:ss layout; the separator characters themselves are never checked.
        String year = time.substring(0, 4);
        String month = time.substring(5, 7);
        String day = time.substring(8, 10);
        String hour = time.substring(11, 13);
        String minute = time.substring(14, 16);
        String second = time.substring(17, 19);
        return new String[]{year, month, day, hour, minute, second};
    }

    public static String getFileId(String tripsId, String fileCode, String time) {
        // Nothing is escaped, so the three parts can be recovered by splitting on commas only when
        // none of them contains a comma.
        return tripsId + "," + fileCode + "," + time;
    }

    public static void delFile(String filePath) {
        File file = new File(filePath);
        // The boolean result of delete is ignored, so a missing or undeletable file passes
        // silently.
        file.delete();
    }

    /**
     * 时间对比：flag为true时判断time是否早于当前时间10分钟前，为false时判断是否晚于该时刻
     * @param time
     * @param flag
     * @return
     */
    public static boolean timeCompare(String time,boolean flag) {
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        boolean isLower = false;
        Calendar calendar = Calendar.getInstance();
        // The threshold is ten minutes before now; e.g. at 12:30 it is 12:20, so time 12:15 gives
        // true when flag is true and false when flag is false.
        calendar.add(Calendar.MINUTE, -10);
        Date d2 = calendar.getTime();
        try {
            Date d1 = dfs.parse(time);
            LogUtils.e("ccz","last="+time+"   expire="+dfs.format(d2));
            if (flag) {
                // before and after are strict, so a time exactly at the threshold gives false for
                // either flag.
                isLower = d1.before(d2);
            } else {
                isLower = d1.after(d2);
            }
        } catch (ParseException e) {
            // A parse failure leaves isLower false for both flags.
            LogUtils.e("ccz","timeCompare:"+e.getMessage());
        }
        LogUtils.d("ccz", "timeCompare==" + isLower);
        return isLower;
    }

    /**
     * 时间对比
     * @param lastTime
     * @param nextTime
     * @return true nextTime不早于lastTime
     */
    public static boolean timeCompareDetail(String lastTime,String nextTime) {
        SimpleDateFormat dfs = new SimpleDateFormat("yyyyMMddHHmmss");
        long nextMillis;
        long lastMillis;

        try {
            Date d2 = dfs.parse(lastTime);
            nextMillis = dfs.parse(nextTime).getTime();
            lastMillis = d2.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        // Equal times count as true; unparsable input returns false from the catch block above.
        return nextMillis - lastMillis >= 0L;
    }

    /**
     * 字符串时间转换    HHmmss -> HH:mm:ss
     * @return
     */
    public static String timeChangeHMS(String timeStr){
        String result = null;
        SimpleDateFormat formatSource = null;
        SimpleDateFormat formatTarget = null;
        try{
            formatSource = new SimpleDateFormat("HHmmss");
            // If parsing fails, result stays null and null is returned.
            Date date = formatSource.parse(timeStr);
            formatTarget = new SimpleDateFormat("HH:mm:ss");
            result = formatTarget.format(date);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 字符串时间转换    yyyyMMddHHmmss -> HH:mm
     * @param timeStr
     * @return
     */
    public static String timeChange(String timeStr){
        String result = null;
        SimpleDateFormat formatSource = null;
        SimpleDateFormat formatTarget = null;
        try{
            formatSource = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = formatSource.parse(timeStr);
            formatTarget = new SimpleDateFormat("HH:mm");
            // Only hour and minute survive, so the date and seconds are dropped.
            result = formatTarget.format(date);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 字符串时间转换    yyyyMMddHHmmss -> yyyy-MM-dd HH:mm:ss
     * @param timeStr
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String timeAllChange(String timeStr){
        String result = null;
        SimpleDateFormat formatSource = null;
        SimpleDateFormat formatTarget = null;
        try{
            formatSource = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = formatSource.parse(timeStr);
            formatTarget = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            result = formatTarget.format(date);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 当前时间，yyyyMMddHHmmss格式到yyyy-MM-dd HH:mm格式的转换
     * @return yyyy-MM-dd HH:mm
     */
    public static String timeFormatChange() {
        String result = null;
        String sourceTime = getCurrentTime();
        SimpleDateFormat formatSource = null;
        SimpleDateFormat formatTarget = null;
        try {
            formatSource = new SimpleDateFormat("yyyyMMddHHmmss");
            // getCurrentTime yields 14 digits, and all 14 are read: with a 12-digit pattern the last
            // field, mm, would take the seconds as well. The output drops the seconds.
            Date date = formatSource.parse(sourceTime);
            formatTarget = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            result = formatTarget.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 获取当前的年月日时分秒(年月日时分秒)
     *
     * @return
     */
    public static String getCurrentTime() {
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(new Date(time));
    }

    public static String getNDayTime(int nDate) {
        Calendar now=Calendar.getInstance();//当前日期
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyyMMddHHmmss");
        // Calendar.add rolls over month and year ends and keeps the current time of day, e.g. -1
        // gives this moment yesterday.
        now.add(Calendar.DATE, nDate);//往后推nDate天，负数往前
        return dateFormat.format(now.getTime());
    }
}
