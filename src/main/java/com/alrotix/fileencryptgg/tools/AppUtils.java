package com.alrotix.fileencryptgg.tools;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;
import androidx.core.content.pm.PackageInfoCompat;

import com.alrotix.fileencryptgg.BLL.Constants;
import com.alrotix.fileencryptgg.dialog.LockDialog;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * App-wide helpers. Every preference of the app lives in one SharedPreferences file,
 * Constants.SPName.
 */
public class AppUtils {
    //设备号在ANDROID_ID取不到时生成一次并保存
    private static final String KEY_DEVICE_ID = "deviceid";
    //渠道号写在manifest的meta-data里
    private static final String META_CHANNEL = "CHANNEL";
    //两次点击的最短间隔
    private static final long FAST_CLICK_INTERVAL = 800;
    private static long lastClickTime;

    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(Constants.SPName, Context.MODE_PRIVATE);
    }

    /*************************** SharedPreferences ***************************/

    public static String getStringSP(Context context, String key, String defValue) {
        return getSP(context).getString(key, defValue);
    }

    public static void setStringSP(Context context, String key, String value) {
        getSP(context).edit().putString(key, value).apply();
    }

    public static boolean getBooleanSP(Context context, String key, boolean defValue) {
        return getSP(context).getBoolean(key, defValue);
    }

    public static void setBooleanSP(Context context, String key, boolean value) {
        getSP(context).edit().putBoolean(key, value).apply();
    }

    /**
     * An int that was never stored reads as 0.
     */
    public static int getIntSP(Context context, String key) {
        return getSP(context).getInt(key, 0);
    }

    public static int getIntSPDefault(Context context, String key, int defValue) {
        return getSP(context).getInt(key, defValue);
    }

    public static void setInttoSP(Context context, String key, int value) {
        getSP(context).edit().putInt(key, value).apply();
    }

    /**
     * A millisecond timestamp stored under key, 0 when none was stored.
     */
    public static long getSystemTime(Context context, String key) {
        return getSP(context).getLong(key, 0L);
    }

    public static void setSystemTime(Context context, String key, long millis) {
        getSP(context).edit().putLong(key, millis).apply();
    }

    /*************************** 加密/编码 ***************************/

    /**
     * Lower-case 32-character hex md5 of text in the given charset; "" if the charset is unknown.
     */
    public static String md5(String text, String charset) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(charset));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                int v = b & 0xff;
                if (v < 16) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(v));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Cloud object-name codec. Percent-encodes the UTF-8 bytes of every character except
     * letters, digits and "-._~@". "_" is kept, so the result of a whole
     * "account_md5_folder_name" string equals the parts encoded one by one and joined with "_",
     * and a hex md5 or an e-mail account passes through unchanged. decode reverses it.
     */
    public static String encode(String text) {
        if (text == null) return "";
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (byte b : bytes) {
            int c = b & 0xff;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '.' || c == '_' || c == '~' || c == '@') {
                sb.append((char) c);
            } else {
                sb.append('%');
                sb.append(Character.toUpperCase(Character.forDigit(c >> 4, 16)));
                sb.append(Character.toUpperCase(Character.forDigit(c & 0x0f, 16)));
            }
        }
        return sb.toString();
    }

    /**
     * Reverses encode. A "%" that is not followed by two hex digits is kept as it is.
     */
    public static String decode(String text) {
        if (text == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream(text.length());
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] == '%' && i + 2 < bytes.length) {
                int hi = Character.digit(bytes[i + 1], 16);
                int lo = Character.digit(bytes[i + 2], 16);
                if (hi >= 0 && lo >= 0) {
                    out.write((hi << 4) + lo);
                    i += 2;
                    continue;
                }
            }
            out.write(bytes[i]);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * application/x-www-form-urlencoded form of str in UTF-8; "" for null.
     */
    public static String getURLEncoderString(String str) {
        String result = "";
        if (str == null) {
            return result;
        }
        try {
            result = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /*************************** 屏幕 ***************************/

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * {width, height} of the display in pixels.
     */
    public static int[] getSystemDisplay(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /*************************** 应用信息 ***************************/

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        if (info == null || info.versionName == null) {
            return "";
        }
        return info.versionName;
    }

    /**
     * The version name as a number for the API: its digits joined, e.g. "2.1.3" gives 213.
     * 0 when the name has no digits.
     */
    public static int getAppVersionNameInt(Context context) {
        String digits = getAppVersionName(context).replaceAll("[^0-9]", "");
        if (TextUtils.isEmpty(digits)) {
            return 0;
        }
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        if (info == null) {
            return 0;
        }
        return (int) PackageInfoCompat.getLongVersionCode(info);
    }

    /**
     * Channel (partner) id from the application meta-data "CHANNEL"; 0 when it is not set.
     */
    public static int getChannelID(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null && metaData.containsKey(META_CHANNEL)) {
                Object value = metaData.get(META_CHANNEL);
                if (value instanceof Integer) {
                    return (Integer) value;
                }
                if (value != null) {
                    return Integer.parseInt(value.toString().trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * ANDROID_ID; where the system gives none, a random id made once and kept in the
     * preferences.
     */
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = getStringSP(context, KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            setStringSP(context, KEY_DEVICE_ID, id);
        }
        return id;
    }

    /*************************** 网络/设备 ***************************/

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        return cm.getActiveNetworkInfo();
    }

    /**
     * True when any network is connected.
     */
    public static boolean checkNetworkState(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * True when the connected network is wifi.
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * True when the app holds the camera permission.
     */
    public static boolean isCameraCanUse(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the previous accepted click was less than FAST_CLICK_INTERVAL ms ago.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long diff = time - lastClickTime;
        if (lastClickTime != 0 && diff >= 0 && diff < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /*************************** 校验 ***************************/

    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern LETTER_DIGIT_CHINESE = Pattern.compile("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$");

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * True when the text is only letters, digits and Chinese characters.
     */
    public static boolean isLetterDigitOrChinese(String str) {
        return str != null && LETTER_DIGIT_CHINESE.matcher(str).matches();
    }

    /*************************** 大小/时间 ***************************/

    /**
     * Bytes as a 1024-based size with a unit, e.g. 2097152 gives "2 MB".
     */
    public static String readableFileSize(long size) {
        if (size <= 0) return "0 B";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        if (digitGroups >= units.length) {
            digitGroups = units.length - 1;
        }
        return new DecimalFormat("#,##0.##").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * A size in KB (as the server gives cloud sizes) with a unit.
     */
    public static String formatSize(int sizeKB) {
        return readableFileSize(sizeKB * 1024L);
    }

    private static String format(String pattern, long millis, Locale locale) {
        return new SimpleDateFormat(pattern, locale).format(new Date(millis));
    }

    /**
     * Date and time, e.g. 2024-06-05 14:30.
     */
    public static String gettime(long millis) {
        return format("yyyy-MM-dd HH:mm", millis, Locale.getDefault());
    }

    public static String getHour(long millis) {
        return format("HH:mm", millis, Locale.getDefault());
    }

    public static String getMonDay(long millis) {
        return format("MM-dd", millis, Locale.getDefault());
    }

    /**
     * The calendar day, e.g. 2024-06-05; records with the same value belong to the same day.
     */
    public static String getYMD(long millis) {
        return format("yyyy-MM-dd", millis, Locale.getDefault());
    }

    public static String getYMDs(Long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis, Locale.getDefault());
    }

    /**
     * English month and day, e.g. June 5.
     */
    public static String getEngMonthandDay(long millis) {
        return format("MMMM d", millis, Locale.ENGLISH);
    }

    /*************************** 锁屏 ***************************/

    /**
     * Shows the PIN lock over the activity and returns it.
     */
    public static Dialog showDialog(Activity activity) {
        LockDialog dialog = new LockDialog(activity);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
