/*
 * Formats and compares dates and durations, and keeps a few timestamps through
 * SharedPreferencesUtil. Day-level checks compare yyyyMMdd strings: saveTime stores today's, and
 * compareTime reports a new day until saveTime has stored the current one. The VIP checks strip
 * the dashes from an expiry date and compare the digits as an integer against today, or against
 * today plus twenty years. compareIsNeedShow reads the stored permission timestamp and returns
 * true at most once per two-day gap, storing the current time when it does. Each formatter builds
 * a fresh SimpleDateFormat on every call.
 */
package com.solvodor.screen.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 对时间的操作类：将日期转换成字符串、比较日期、格式化时长
 */
public class TimeUtil {
    /**
     * Created lazily on the first getInstance call.
     */
    private static TimeUtil instance;
    /**
     * Eleven hours in milliseconds: 11 × 3,600,000 = 39,600,000.
     */
    public static final long VIP_TIME = 11 * 60 * 60 * 1000;
    /**
     * Two days in milliseconds, 2 × 86,400,000 = 172,800,000; this is the minimum gap
     * compareIsNeedShow requires.
     */
    private static final long COMPARE_TIME = 2 * 24 * 60 * 60 * 1000;


    public static TimeUtil getInstance() {
        if (instance == null) {
            instance = new TimeUtil();
        }
        return instance;
    }

    /**
     * Takes the part after the first "-" and removes its dots, so "MM.dd-MM.dd" gives the second
     * pair as "MMdd". Input with no "-", or with a second part that has no ".", yields "".
     */
    public String scope2starDate(String scope) {
        if (TextUtils.isEmpty(scope)) return "";

        try {
            if (scope.contains("-")) {
                // A trailing "-" leaves no second element after split, so index 1 throws and the
                // catch returns "".
                String scopeString = scope.split("-")[1];
                if (scopeString.contains(".")) {
                    return scopeString.replace(".", "");
                } else {

                    return "";
                }
            }


        } catch (Exception e) {
            return "";
        }

        return "";
    }


    /**
     * Keeps the text before the first space, splits it on "-" and joins the second and third
     * parts, so "yyyy-MM-dd HH:mm" becomes "MMdd". A null input or too few parts is caught and
     * returns "".
     */
    public String birthday2starData(String birthDay) {
        try {
            String s = birthDay.split(" ")[0];
            String[] timeStrings = s.split("-");
            return timeStrings[1] + timeStrings[2];
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 将日期转换成字符串
     *
     * @param date 日期
     * @return yyyy-MM-dd HH:mm的格式的字符串
     */
    public String date2String(Date date) {
        // Logs the raw millisecond value before formatting it in the device's default locale and
        // time zone.
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return simple.format(date);
    }

    /**
     * 根据系统当前时间生成日期字符串
     *
     * @return yyyyMMdd的格式
     */
    public String getTime() {
        // Today as yyyyMMdd; this is the day string that saveTime and compareTime share.
        Date date = new Date();
        SimpleDateFormat simple = new SimpleDateFormat("yyyyMMdd");
        return simple.format(date);
    }

    public String getSystemTime() {
        Date date = new Date();
        SimpleDateFormat simple = new SimpleDateFormat("yyyyMMddHHmmss");
        return simple.format(date);
    }

    public void saveTime(Context context) {
        String curentTime = getTime();
        SharedPreferencesUtil.getInstance().putTime(context, curentTime);

    }

    /**
     * Returns true when no day was ever saved or the saved day differs from today. It never saves
     * anything itself, so it keeps returning true all day until saveTime runs.
     */
    public boolean compareTime(Context context) {
        String oldTime = SharedPreferencesUtil.getInstance().getTime(context);
        String curentTime = getTime();
        if (TextUtils.isEmpty(oldTime)) return true;
        if (oldTime.equals(curentTime)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Expects a dashed date; once the dashes are removed, the digits are compared as an integer
     * and the result is true only when the expiry is later than the same day twenty years from
     * now.
     */
    public boolean isForeverVip(String vipTime) {
        if (TextUtils.isEmpty(vipTime)) return false;
        String time = "";
        if (vipTime.contains("-")) {
            time = vipTime.replaceAll("-", "");
        }

        return Integer.parseInt(time) > Integer.parseInt(getFutureDate());
    }

    /**
     * Today plus twenty calendar years, formatted as yyyyMMdd, used as the threshold for
     * isForeverVip.
     */
    private String getFutureDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date dt = new Date();
        String sysTime1 = sdf.format(dt); // 当期日期
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(dt);
        calendar.add(Calendar.YEAR, 20);
        dt = calendar.getTime();
        String sysTime2 = sdf.format(dt); // 加二十年后的日期
        return sysTime2;
    }

    /**
     * Same conversion as isForeverVip, but compared against today: an expiry equal to today
     * returns false, and only a strictly later day returns true.
     */
    public boolean compareVipIsValid(String vipTime) {
        if (TextUtils.isEmpty(vipTime)) return false;
        String time = "";
        if (vipTime.contains("-")) {
            time = vipTime.replaceAll("-", "");
        }

        // A fixed locale makes the formatted digits independent of the device locale before
        // Integer.parseInt reads them.
        SimpleDateFormat simple = new SimpleDateFormat("yyyyMMdd", Locale.CANADA);
        String sysTime2 = simple.format(new Date()); // 当前时间
        return Integer.parseInt(time) > Integer.parseInt(sysTime2);
    }

    /**
     * 将秒数转换成 时:分:秒 格式
     *
     * @param times 秒数
     * @return HH:mm:ss 格式的字符串
     */
    public String int2StringTime(int times) {
        int second = times;

        int minute = 0;
        int hour = 0;
        // Example: 3725 s gives 3725 / 3600 = 1 hour, 125 / 60 = 2 minutes and 125 % 60 = 5
        // seconds, so "01:02:05". Below 60 the input is used as seconds as it stands. Hours have
        // no upper limit, so 100 hours or more print three digits.
        if (times >= 60) {
            if (times >= 60 * 60) {
                hour = times / 3600;
                minute = times % 3600 / 60;

                second = times % 3600 % 60 % 60;
            } else {
                minute = times / 60;
                second = times % 60;
            }

        }
        return parseStr(hour) + ":" + parseStr(minute) + ":" + parseStr(second);
    }
        /**
         * Pads 0 to 9 to two digits and returns 10 and above unchanged.
         */
        private static String parseStr(int time){
            if (time>=10){
                return time + "";
            }else {
                return "0" + time;
            }
        }

    /**
     * Converts milliseconds to HH:mm:ss by first truncating to whole seconds (125,999 ms becomes
     * 125 s, shown as "00:02:05"), then applies the same split as int2StringTime.
     */
    public String long2StringTime(long times) {
        // times / 1000 is long division, so the fraction is dropped before the Double is ever
        // built.
        int mTime = new Double(times / 1000).intValue();
        int second = mTime;
        int minute = 0;
        int hour = 0;
        if (mTime >= 60) {
            if (mTime >= 60 * 60) {
                hour = mTime / 3600;
                minute = mTime % 3600 / 60;

                second = mTime % 3600 % 60 % 60;
            } else {
                minute = mTime / 60;
                second = mTime % 60;
            }

        }
        return parseStr(hour) + ":" + parseStr(minute) + ":" + parseStr(second);
    }

    private void TimeUtil() {

    }

    /**
     * Records the current epoch milliseconds as the VIP count start, read back through
     * getVipCountTime.
     */
    public void initVitCountTime(Context context) {
        long currentTime = System.currentTimeMillis();
        SharedPreferencesUtil.getInstance().setVipCountTime(context, currentTime);

    }

    public boolean compareIsNeedShow(Context context) {
        long lastTIme = SharedPreferencesUtil.getInstance().getIsRequestPermissionLastTime(context);

        long current = System.currentTimeMillis();
        LogUtils.d("permission-----lastTIme ---》" + lastTIme + "current="+ current);
        // A stored -1 makes every call return false; the default 0 passes the elapsed-time test on
        // the first call.
        if (-1 == lastTIme) {
            return false;
        } else if ((current - lastTIme) >= COMPARE_TIME) {
            // Restarts the two-day gap, so the next true comes at least 172,800,000 ms later.
            SharedPreferencesUtil.getInstance().setIsRequestPermissionLastTime(context,System.currentTimeMillis());

            return true;
        } else {
            return false;
        }
    }

}
