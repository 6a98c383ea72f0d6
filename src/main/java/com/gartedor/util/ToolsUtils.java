/*
 * Shared helpers whose only state lives in SharedPreferences files named by ChangLiang: login
 * state, last-read times and decimal settings. They also format and compare time texts, build
 * spannable labels, start detail screens, send a local broadcast, and post device records to the
 * server. Every reader of preferences falls back to a fixed default, so it works before any writer
 * has run. Instance and static members share no fields.
 */
package com.gartedor.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.pm.PackageInfoCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gartedor.fabu.activity.FabuXinagQingActivity;
import com.gartedor.fabu.activity.JinQueGuigeFabuXiangqingActivity;
import com.gartedor.model.bean.MucaiFabuInfo;
import com.gartedor.volley.VolleyHandler;
import com.gartedor.volley.VolleyHttpPath;
import com.gartedor.volley.VolleyHttpRequest;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.unstoppable.submitbuttonview.SubmitButton;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's shared helpers: login state, time texts, number formats, navigation and small view
 * effects. One instance, from getInstance(), for the members called on it.
 *
 * Every time text the app stores or compares (local timestamps, the server's post, message and
 * favourite times, the last-read times) has the form "yyyy-MM-dd HH:mm:ss".
 */
public class ToolsUtils {

    private static final String TAG = "ToolsUtils";

    /**
     * The instance is created eagerly when the class loads, so getInstance never returns null and
     * needs no locking.
     */
    private static final ToolsUtils instance = new ToolsUtils();

    /** The form of every time text, e.g. "2024-05-01 10:20:30". */
    private static final String SHIJIAN_GESHI = "yyyy-MM-dd HH:mm:ss";
    /** The form of the login day kept under ChangLiang.DENG_LU_SHIJIAN, e.g. "2024-05-01". */
    private static final String RIQI_GESHI = "yyyy-MM-dd";
    /** Stored phone when nobody has logged in yet (the same default HuanyingActivity reads). */
    private static final String MOREN_USER_PHONE = "130";
    /** Last-read time when a list was never read, so that every item counts as unread. */
    private static final String MOREN_YIDU_SHIJIAN = "2000-01-01 00:00:00";
    /** Decimal places of volumes and amounts until the user sets them (CaijiActivity's defaults). */
    private static final int MOREN_CAIJI_XIAOSHU = 3;
    private static final int MOREN_JINE_XIAOSHU = 2;

    /**
     * The private constructor makes the static instance the only one.
     */
    private ToolsUtils() {
    }

    public static ToolsUtils getInstance() {
        return instance;
    }

    /** The current time in milliseconds. */
    public long getCurTimeLong() {
        // Milliseconds since the epoch from the system clock, the same clock that timeToText and
        // isDaYuXiTongShijian compare against.
        return System.currentTimeMillis();
    }

    // ------------------------------------------------------------------ parsing and hashing

    /**
     * Cleans a server answer before it goes to new JSONObject: drops a byte order mark and
     * anything (blank lines, stray output) before the first '{' or '['. Text without either is
     * returned as it is, so the JSON parser reports it.
     */
    public static String cleanJson(String json) {
        String text = json;
        // The byte order mark is dropped first, so a marked answer that starts with '{' is cut to
        // start at index 0 by the loop.
        if (text.startsWith("\ufeff")) {
            text = text.substring(1);
        }
        // start stays -1 when the text has no bracket at all.
        int start = -1;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '{' || c == '[') {
                start = i;
                break;
            }
        }
        // The test is > 0 and not >= 0: at 0 nothing comes before the bracket, and at -1 the text
        // is kept whole. For example, "\n\n{...}" gives start 2 and becomes "{...}".
        if (start > 0) {
            text = text.substring(start);
        }
        // Trailing whitespace is also removed. json must not be null, because startsWith would
        // throw.
        return text.trim();
    }

    /**
     * The password hash sent to the server and kept for auto-login: the lower-case hex MD5 of the
     * password followed by the phone number (UTF-8), e.g. getMd5("13800000000", "123456") =
     * md5("12345613800000000").
     */
    public static String getMd5(String phone, String password) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Password comes before phone, and swapping them would change every hash, so stored
            // auto-login hashes would stop matching.
            byte[] digest = md5.digest((password + phone).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // & 0xff turns the signed byte into 0..255, so -1 prints as "ff". %02x pads each
                // byte to two digits, which gives 32 characters in all.
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java and Android runtime ships MD5.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The non-null fields of a bean as a String map, one entry per field name, for a POST body.
     * Static fields are left out.
     */
    public static Map<String, String> objectToMap(Object object) {
        Map<String, String> map = new HashMap<>();
        // getDeclaredFields covers only the class's own fields; fields inherited from a superclass
        // are not sent.
        for (Field field : object.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            // setAccessible lets the private fields of a bean be read.
            field.setAccessible(true);
            try {
                Object value = field.get(object);
                if (value != null) {
                    // Null fields are skipped, so they are not posted as the text "null". Other
                    // values go through String.valueOf, so an int 12 becomes "12".
                    map.put(field.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    // ------------------------------------------------------------------ SMS gateway

    /** Base address of the SMS gateway. */
    private static String getDuanxinURL() {
        // The system property, when set, replaces the built-in gateway address.
        return System.getProperty("gartedor.sms.url", "http://sms.app-server.example/sms/send");
    }

    /**
     * GET address that makes the SMS gateway text a verification code: query parameters phone,
     * code and type (1 register, 2 reset password). The gateway answers {"Code":"OK"}.
     */
    public static String getYanZhengMaURL(String phone, String code, int type) {
        // The Uri builder percent-encodes each value, so callers pass the phone and code as they
        // are.
        return Uri.parse(getDuanxinURL()).buildUpon()
                .appendQueryParameter("phone", phone)
                .appendQueryParameter("code", code)
                .appendQueryParameter("type", "" + type)
                .build().toString();
    }

    /**
     * GET address that makes the SMS gateway send the "you have been registered" notice to a
     * phone: only the query parameter phone, no code. The gateway answers {"Code":"OK"}.
     */
    public static String getTongzhiURL(String phone) {
        return Uri.parse(getDuanxinURL()).buildUpon()
                .appendQueryParameter("phone", phone)
                .build().toString();
    }

    // ------------------------------------------------------------------ screen and text

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 2.75 is 27.5 + 0.5, which gives 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding in reverse: 100 px at density 3 is 33.33 + 0.5, which gives 33 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getScreenHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The text followed by a badge picture (the drawable resource) drawn as high as the
     * TextView's letters, e.g. a post's text with its type tag behind it.
     */
    public static CharSequence getBiaoqianText(Context context, TextView textView, String text, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        // The badge height is the text size in pixels, and the width keeps the picture's aspect
        // ratio. For example, a 64×32 drawable with 42 px text is drawn 84 px wide.
        int height = (int) textView.getTextSize();
        int width = height;
        // Drawables with no intrinsic size report -1, and the badge then becomes a square as high
        // as the text.
        if (drawable.getIntrinsicHeight() > 0 && drawable.getIntrinsicWidth() > 0) {
            width = drawable.getIntrinsicWidth() * height / drawable.getIntrinsicHeight();
        }
        drawable.setBounds(0, 0, width, height);
        // The last character is only a place holder that the picture replaces.
        SpannableString spannableString = new SpannableString(text + " 标");
        int end = spannableString.length();
        // The span covers only the last character, and ALIGN_BASELINE sets the picture on the text
        // baseline.
        spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), end - 1, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * The value followed by "m3" with the 3 raised and smaller, e.g. "1.25" shows as 1.25m³.
     */
    public static CharSequence setM3(String text) {
        String m3Text = text + "m3";
        int length = m3Text.length();
        SpannableString spannableString = new SpannableString(m3Text);
        // Both spans cover only the final "3": for "1.25m3", with length 6, that is index 5 to 6.
        spannableString.setSpan(new RelativeSizeSpan(0.7f), length - 1, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new SuperscriptSpan(), length - 1, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /** The cubic metre unit as plain text, for string concatenation. */
    public static String M3() {
        return "m\u00b3";
    }

    /** Sets the hint of an EditText in its own size (sp), independent of the text size. */
    public void setHint(EditText editText, String hint, int textSizeSp) {
        SpannableString spannableString = new SpannableString(hint);
        // The span covers the whole hint, so the hint's size does not follow the EditText's text
        // size.
        spannableString.setSpan(new AbsoluteSizeSpan(textSizeSp, true), 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(spannableString));
    }

    /** Shakes a view sideways for half a second, to point at a field that needs input. */
    public void startShakeAnimation(View view) {
        // The view moves between 0 and 10 px to the right. CycleInterpolator(5) turns that into a
        // sine wave that repeats 5 times within 500 ms, so the view swings either side of its
        // place and ends where it started.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(5));
        translateAnimation.setDuration(500);
        view.startAnimation(translateAnimation);
    }

    /**
     * Puts a submit button back to its first state once its success or failure animation has
     * ended, so the user can press it again.
     */
    public void chongzhiBT(final SubmitButton submitButton) {
        submitButton.setOnResultEndListener(new SubmitButton.OnResultEndListener() {
            @Override
            public void onResultEnd() {
                submitButton.reset();
            }
        });
    }

    /**
     * Keeps only the digits and the decimal point of a label, e.g. "长:2.44m" gives "2.44" and
     * "宽:89mm" gives "89".
     */
    public String quShuzi(String text) {
        // Every dot is kept, so "1.2.3" stays "1.2.3", and text with no digits gives an empty
        // string.
        return text.replaceAll("[^0-9.]", "");
    }

    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    public boolean shoujiHaoPanduou(String phone) {
        // matches needs the whole string to fit, so spaces or a country prefix fail. "13800000000"
        // passes, while "12800000000" fails on its second digit.
        return phone.matches("^1[3-9]\\d{9}$");
    }

    // ------------------------------------------------------------------ login state

    /**
     * Saves the login state, the phone and the password hash in ChangLiang.DENGLU_ZHUNTAI_XML
     * (keys IS_DENGLU_ZHUNTAI, USER_PHONE, USER_PSW, read directly by HuanyingActivity). A login
     * also records today's date under DENG_LU_SHIJIAN; a logout removes it. A null hash removes
     * the stored one.
     */
    public void baoCunDengluZhuangtai(Context context, boolean isDenglu, String phone, String password) {
        SharedPreferences sp = context.getSharedPreferences(ChangLiang.DENGLU_ZHUNTAI_XML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // All the values go through one editor and one commit, so a reader never sees the new
        // login flag with an old phone.
        editor.putBoolean(ChangLiang.IS_DENGLU_ZHUNTAI, isDenglu);
        editor.putString(ChangLiang.USER_PHONE, phone);
        editor.putString(ChangLiang.USER_PSW, password);
        if (isDenglu) {
            // The day is written in the same format and locale that getJinRiIsDenglu compares
            // against, so changing one means changing the other.
            editor.putString(ChangLiang.DENG_LU_SHIJIAN, new SimpleDateFormat(RIQI_GESHI, Locale.CHINA).format(new Date()));
        } else {
            editor.remove(ChangLiang.DENG_LU_SHIJIAN);
        }
        // commit is synchronous, so a read right after this call already sees the new state.
        editor.commit();
    }

    /** Whether a user is logged in. */
    public boolean getDengluZhuangTai(Context context) {
        SharedPreferences sp = context.getSharedPreferences(ChangLiang.DENGLU_ZHUNTAI_XML, Context.MODE_PRIVATE);
        return sp.getBoolean(ChangLiang.IS_DENGLU_ZHUNTAI, false);
    }

    /**
     * The phone of the last logged-in user (kept after a logout), or "130" when nobody has ever
     * logged in on this device. Never null.
     */
    public String getUserPhone(Context context) {
        SharedPreferences sp = context.getSharedPreferences(ChangLiang.DENGLU_ZHUNTAI_XML, Context.MODE_PRIVATE);
        return sp.getString(ChangLiang.USER_PHONE, MOREN_USER_PHONE);
    }

    /** Whether the user has logged in (or been logged in again by the splash screen) today. */
    public boolean getJinRiIsDenglu(Context context) {
        SharedPreferences sp = context.getSharedPreferences(ChangLiang.DENGLU_ZHUNTAI_XML, Context.MODE_PRIVATE);
        String jinri = new SimpleDateFormat(RIQI_GESHI, Locale.CHINA).format(new Date());
        // A missing date, as after a logout, reads as null, and equals then returns false; a login
        // made on an earlier day also gives false.
        return jinri.equals(sp.getString(ChangLiang.DENG_LU_SHIJIAN, null));
    }

    /** The app's versionCode from the manifest, 0 if it cannot be read. */
    public int getBanbenHao(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The long version code is cut to int, which holds the whole value as long as
            // versionCodeMajor is not set.
            return (int) PackageInfoCompat.getLongVersionCode(packageInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    // ------------------------------------------------------------------ broadcasts and navigation

    /** Tells WodeActivity (LocalBroadcast GENGGAI_SHULIAN_GUANBO) that the counters changed. */
    public void fazonGenggaiShulianGuangbo(Context context) {
        Intent intent = new Intent(ChangLiang.GENGGAI_SHULIAN_GUANBO);
        // LocalBroadcastManager delivers only to receivers registered with it inside this app's
        // process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Opens the detail screen of a post by its view type (see ChangLiang.VIEW_*): a single-spec
     * post (0) in FabuXinagQingActivity, an exact-spec, simple or wanted post (1, 2, 3) in
     * JinQueGuigeFabuXiangqingActivity. Both read the post from ChangLiang.FABUQINGQIN_Intent.
     */
    public void tiaozhunToFabuXingqin(Context context, MucaiFabuInfo mucaiFabuInfo, int viewType) {
        Intent intent;
        // Every viewType other than VIEW_TYPE_DAN_GUIGE, including unexpected values, opens the
        // second screen.
        if (viewType == ChangLiang.VIEW_TYPE_DAN_GUIGE) {
            intent = new Intent(context, FabuXinagQingActivity.class);
        } else {
            intent = new Intent(context, JinQueGuigeFabuXiangqingActivity.class);
        }
        // Putting the bean in an extra requires MucaiFabuInfo to be Serializable or Parcelable.
        intent.putExtra(ChangLiang.FABUQINGQIN_Intent, mucaiFabuInfo);
        context.startActivity(intent);
    }

    // ------------------------------------------------------------------ device records

    /** Records this device (not logged in) on the server: POST Phone/addPhone. */
    public void addPhoneIMEI(String deviceId, String name) {
        Map<String, String> map = new HashMap<>();
        // delPhoneIMEI posts the same phone_imei key, so the device id given to both calls has to
        // match for the record to be found.
        map.put("phone_imei", deviceId);
        map.put("phone_name", name);
        // The result and any error are only logged: the caller gets no signal, and nothing is
        // retried.
        VolleyHttpRequest.String_requestPost(VolleyHttpPath.addPhone(), map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                Log.i(TAG, "addPhone=" + result);
            }

            @Override
            public void reqError(String error) {
                Log.i(TAG, "addPhone error=" + error);
            }
        });
    }

    /** Removes this device's record once it belongs to a user: POST Phone/delPhone. */
    public void delPhoneIMEI(String deviceId) {
        Map<String, String> map = new HashMap<>();
        map.put("phone_imei", deviceId);
        VolleyHttpRequest.String_requestPost(VolleyHttpPath.delPhone(), map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                Log.i(TAG, "delPhone=" + result);
            }

            @Override
            public void reqError(String error) {
                Log.i(TAG, "delPhone error=" + error);
            }
        });
    }

    // ------------------------------------------------------------------ times

    /** The current time as "yyyy-MM-dd HH:mm:ss". */
    public String getTimeStampToString() {
        // A new SimpleDateFormat is made on every call because instances of that class must not be
        // shared across threads.
        return new SimpleDateFormat(SHIJIAN_GESHI, Locale.CHINA).format(new Date());
    }

    /**
     * A "yyyy-MM-dd HH:mm:ss" time as short text: 刚刚 (under a minute), N分钟前, N小时前 (today),
     * 昨天 HH:mm, MM-dd HH:mm (this year), else yyyy-MM-dd. Text in another form comes back as it
     * is.
     */
    public String timeToText(String time) {
        Date date;
        try {
            date = new SimpleDateFormat(SHIJIAN_GESHI, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            // Returning the input as it is lets server values in other forms still be shown.
            return time;
        }
        long cha = System.currentTimeMillis() - date.getTime();
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar yesterday = Calendar.getInstance();
        // yesterday is now minus one calendar day, used only for the 昨天 check.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // The checks run in order and the first match wins. 90 seconds ago gives 1分钟前 through
        // integer division, and 3 h 20 min earlier today gives 3小时前.
        if (cha < 60 * 1000L) {
            return "刚刚";
        }
        if (cha < 60 * 60 * 1000L) {
            return (cha / (60 * 1000L)) + "分钟前";
        }
        // The day checks use the calendar date, not 24-hour spans. 23:50 last night seen at 00:10
        // is still 20分钟前 from the rule above, but seen at 01:30 it is 昨天 23:50.
        if (isSameDay(now, then)) {
            return (cha / (60 * 60 * 1000L)) + "小时前";
        }
        if (isSameDay(yesterday, then)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat(RIQI_GESHI, Locale.CHINA).format(date);
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        // The year is compared as well as the day of the year, so the same date in different years
        // does not count as the same day.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** Whether a "yyyy-MM-dd HH:mm:ss" time (a post's pin-until time) is later than now. */
    public boolean isDaYuXiTongShijian(String time) {
        if (time == null) {
            return false;
        }
        try {
            Date date = new SimpleDateFormat(SHIJIAN_GESHI, Locale.CHINA).parse(time);
            // The comparison is strict, so a time equal to now already counts as past.
            return date.getTime() > System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }

    /** Whether an item's time is later than the last-read time, i.e. the item is unread. */
    public boolean isWwidu(String shangciShijian, String shijian) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(SHIJIAN_GESHI, Locale.CHINA);
            // The comparison is strict, so an item at exactly the last-read time counts as read,
            // and unparsable text on either side also counts as read. With the 2000 default, every
            // later item is unread.
            return format.parse(shijian).getTime() > format.parse(shangciShijian).getTime();
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Records now as the last-read time of each list whose flag is set: favourites of my posts,
     * new fans, system messages (ChangLiang.BAOCUN_YIDU_SHIJIAN_XML).
     */
    public void baocunYiduGetShijian(Context context, boolean baiShoucan, boolean fenshi, boolean xiaoxi) {
        SharedPreferences sp = context.getSharedPreferences(ChangLiang.BAOCUN_YIDU_SHIJIAN_XML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // One timestamp is taken for the call, so all the flagged lists get exactly the same time.
        String now = getTimeStampToString();
        if (baiShoucan) {
            editor.putString(ChangLiang.BAOCUN_BAI_SHOUCAN_SHIJIAN, now);
        }
        if (fenshi) {
            editor.putString(ChangLiang.BAOCUN_FENSHI_SHIJIAN, now);
        }
        if (xiaoxi) {
            editor.putString(ChangLiang.BAOCUN_XIAOQI_SHIJIAN, now);
        }
        editor.commit();
    }

    /** Last time the "my posts were favourited" list was read ("2000-01-01 00:00:00" if never). */
    public String getBaiShoucanShangciCakanShijian(Context context) {
        return getYiduShijian(context, ChangLiang.BAOCUN_BAI_SHOUCAN_SHIJIAN);
    }

    /** Last time the new-fans list was read ("2000-01-01 00:00:00" if never). */
    public String getFenshiShangciCakanShijian(Context context) {
        return getYiduShijian(context, ChangLiang.BAOCUN_FENSHI_SHIJIAN);
    }

    /** Last time the system-message list was read ("2000-01-01 00:00:00" if never). */
    public String getQiaoqiShangciCakanShijian(Context context) {
        return getYiduShijian(context, ChangLiang.BAOCUN_XIAOQI_SHIJIAN);
    }

    private String getYiduShijian(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(ChangLiang.BAOCUN_YIDU_SHIJIAN_XML, Context.MODE_PRIVATE);
        // A missing key gives the early default, so on a fresh install every item compares as
        // unread in isWwidu.
        return sp.getString(key, MOREN_YIDU_SHIJIAN);
    }

    // ------------------------------------------------------------------ measurement numbers

    /** Saves the decimal places of volumes and of amounts (ChangLiang.CAIJI_SHEZHI_XML). */
    public void caijiSheZhi(Context context, int caijiXiaoshu, int jineXiaoshu) {
        SharedPreferences sp = context.getSharedPreferences(ChangLiang.CAIJI_SHEZHI_XML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(ChangLiang.CAIJI_SHEZHI_CAIJI, caijiXiaoshu);
        editor.putInt(ChangLiang.CAIJI_SHEZHI_JINE, jineXiaoshu);
        // Both values are written in one commit, so the two settings always change together.
        editor.commit();
    }

    /** A volume with the saved number of decimal places (3 by default), rounded half up. */
    public String setQiaoShuDianWeiShuToCaiji(Context context, float caiji) {
        SharedPreferences sp = context.getSharedPreferences(ChangLiang.CAIJI_SHEZHI_XML, Context.MODE_PRIVATE);
        // For example, with 3 places 1.2345f gives "1.235", because HALF_UP rounds the trailing 5
        // up.
        return xiaoshu(caiji, sp.getInt(ChangLiang.CAIJI_SHEZHI_CAIJI, MOREN_CAIJI_XIAOSHU));
    }

    /** An amount with the saved number of decimal places (2 by default), rounded half up. */
    public String setQiaoShuDianWeiShuToJine(Context context, float jine) {
        SharedPreferences sp = context.getSharedPreferences(ChangLiang.CAIJI_SHEZHI_XML, Context.MODE_PRIVATE);
        return xiaoshu(jine, sp.getInt(ChangLiang.CAIJI_SHEZHI_JINE, MOREN_JINE_XIAOSHU));
    }

    private static String xiaoshu(float value, int xiaoshuWei) {
        // From the float's own text, so 0.14f gives 0.140 and not 0.1400000006...
        return new BigDecimal(String.valueOf(value)).setScale(xiaoshuWei, RoundingMode.HALF_UP).toPlainString();
    }

    // ------------------------------------------------------------------ post pictures

    /**
     * The full addresses of a post's pictures, in the order of mucaixx_img's keys "1", "2", ...
     * (mucaixx_img is a JSON object of picture names). Text that is not such an object, e.g.
     * "null", gives an empty list.
     */
    public List<String> imgStringToList(String mucaixxImg) {
        List<String> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(mucaixxImg);
            // Keys are tried as "1" up to the number of entries, so the list follows numeric order
            // and not the object's own order, and a missing number is skipped.
            for (int i = 1; i <= jsonObject.length(); i++) {
                if (jsonObject.has("" + i)) {
                    // Each stored name is appended to the photo base address, so the list holds
                    // full URLs.
                    list.add(VolleyHttpPath.getFabuPhotoUrl() + jsonObject.getString("" + i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /** Picture addresses as PictureSelector items, for its external preview. */
    public List<LocalMedia> getListLocalMediaByListUrl(List<String> urls) {
        List<LocalMedia> list = new ArrayList<>();
        for (String url : urls) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(url);
            // Every item is marked as JPEG whatever the actual file type, so the preview treats
            // them all as images.
            localMedia.setMimeType(PictureMimeType.ofJPEG());
            list.add(localMedia);
        }
        return list;
    }
}
