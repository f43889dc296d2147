/*
 * Keeps the app's persisted settings behind static accessors. Most of them read or write one value
 * through inherited SharedPrefs helpers, under a fixed group string and key, and return a default
 * such as 0, false, "" or null when nothing is stored. A second path copies identifiers and the
 * install channel into dot-prefixed files on external storage. These files get the WkPlatform app
 * id appended when one is known, are encrypted with WkSecretKey using the class's key and IV
 * constants, and are decrypted and trimmed when read. The DHID file goes to two places: the
 * storage root, which needs a storage permission on API 23 and later, and the app's external cache
 * directory; reads try them in that order. The class holds no mutable fields, so every value lives
 * in preferences or files.
 */
package com.elbebex.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.belvodor.net.FileUtil;
import com.belvodor.util.AppUtils;
import com.belvodor.util.SharedPrefs;
import com.melrara.browser.BrowserApp;

import java.io.File;

/**
 * Holds only static members; the unqualified get/set helper calls resolve to the SharedPrefs
 * superclass, so their storage rules come from there.
 */
public class WkSettings extends SharedPrefs {
    /**
     * Every encryptAES and decryptAES call in this class uses this IV with AES_KEY_L, which is why
     * a file written by one method can be read by any other; changing either constant stops
     * existing files from decrypting to the stored text.
     */
    private static final String AES_IV_L = "IV__PLACEHOLDER_";
    private static final String AES_KEY_L = "KEY_PLACEHOLDER_";
    /**
     * Base file names. The channel, DHID and OpenId names get the app id appended, while
     * WK_USER_FILE_NAME is used unchanged by clearSDUserInfo.
     */
    private static final String WK_CHANNEL_FILE_NAME = ".lkbchannel";
    private static final String WK_DHID_FILE_NAME = ".lkbcid";
    private static final String WK_OPENID_FILE_NAME = ".lkboid";
    private static final String WK_USER_FILE_NAME = ".lkbuser";

    /**
     * Each show-time getter returns 0 when no time has been stored, and each setter overwrites the
     * previous value under the same key.
     */
    public static long getLastFeedRecommendRedDotShowTime(Context context) {
        return getLongValuePrivate(context, "sdk_common", "last_feed_recommend_reddot_show_time", 0);
    }

    public static void setLastFeedRecommendRedDotShowTime(Context context, long showTime) {
        setLongValuePrivate(context, "sdk_common", "last_feed_recommend_reddot_show_time", showTime);
    }

    public static long getAppListRecodeTime(Context context) {
        return getLongValuePrivate(context, "sdk_common", "app_list_recode_time", 0);
    }

    public static void setAppListRecodeTime(Context context, long nTime) {
        setLongValuePrivate(context, "sdk_common", "app_list_recode_time", nTime);
    }

    public static long getLastFeedRedDotShowTime(Context context) {
        return getLongValuePrivate(context, "sdk_common", "last_feed_reddot_show_time", 0);
    }

    public static void setLastFeedRedDotShowTime(Context context, long showTime) {
        setLongValuePrivate(context, "sdk_common", "last_feed_reddot_show_time", showTime);
    }

    public static long getLastAppboxRedDotShowTime(Context context) {
        return getLongValuePrivate(context, "sdk_common", "last_appbox_reddot_show_time", 0);
    }

    public static void setLastAppboxRedDotShowTime(Context context, long showTime) {
        setLongValuePrivate(context, "sdk_common", "last_appbox_reddot_show_time", showTime);
    }

    public static long getLastCustomRecommendRedDotShowTime(Context context) {
        // The key strings here and in the setter below must stay exactly as written, or values
        // saved earlier under them will no longer be found.
        return getLongValuePrivate(context, "sdk_common", "last_cumstom_reddot_show_time", 0);
    }

    public static void setLastCustomRecommendRedDotShowTime(Context context, long showTime) {
        setLongValuePrivate(context, "sdk_common", "last_cumstom_reddot_show_time", showTime);
    }

    public static long getLastReportByWifiNetwork(Context context) {
        return getLongValuePrivate(context, "sdk_common", "last_wifi_report_time", 0);
    }

    /**
     * Returns whatever success flag the superclass helper reports; the wifi and mobile-data report
     * times are kept under separate keys, so each network type keeps its own last time.
     */
    public static boolean setLastReportByWifiNetwork(Context context, long time) {
        return setLongValuePrivate(context, "sdk_common", "last_wifi_report_time", time);
    }

    public static long getLastReportByMobileDataNetwork(Context context) {
        return getLongValuePrivate(context, "sdk_common", "last_mobile_report_time", 0);
    }

    public static boolean setLastReportByMobileDataNetwork(Context context, long time) {
        return setLongValuePrivate(context, "sdk_common", "last_mobile_report_time", time);
    }

    public static long getLastReportTime(Context context) {
        return getLongValuePrivate(context, "sdk_common", "last_report_time", 0);
    }

    public static boolean setLastReportTime(Context context, long time) {
        return setLongValuePrivate(context, "sdk_common", "last_report_time", time);
    }

    /**
     * The click flags default to false until a setter stores true, and each setter returns the
     * helper's success flag.
     */
    public static boolean setInsuranceClicked(Context context, boolean clicked) {
        return setBooleanValuePrivate(context, "sdk_common", "insurance_clicked", clicked);
    }

    public static boolean isInsuranceClicked(Context context) {
        return getBooleanValuePrivate(context, "sdk_common", "insurance_clicked", false);
    }

    public static boolean setWeiBoClicked(Context context, boolean clicked) {
        return setBooleanValuePrivate(context, "sdk_common", "weibo_clicked", clicked);
    }

    public static boolean isWeiBoClicked(Context context) {
        return getBooleanValuePrivate(context, "sdk_common", "weibo_clicked", false);
    }

    public static boolean setMsgInvitedClicked(Context context, boolean clicked) {
        return setBooleanValuePrivate(context, "sdk_common", "msg_invite_clicked", clicked);
    }

    public static boolean isMsgInvitedClicked(Context context) {
        return getBooleanValuePrivate(context, "sdk_common", "msg_invite_clicked", false);
    }

    /**
     * An empty string, not null, is returned when no mobile number is stored.
     */
    public static String getMobileNumber(Context context) {
        return getStringValuePrivate(context, "sdk_device", "mobile", "");
    }

    public static boolean setMobileNumber(Context context, String mobile) {
        return setStringValuePrivate(context, "sdk_device", "mobile", mobile);
    }

    /**
     * The Context and context-free overloads of the DHID accessors use the same "sdk_device" group
     * and "dhid" key; only the helper overload differs.
     */
    public static String getDHID(Context context, String defaultValue) {
        return getStringValuePrivate(context, "sdk_device", "dhid", defaultValue);
    }

    public static void setDHID(Context context, String dhid) {
        setStringValuePrivate(context, "sdk_device", "dhid", dhid);
    }

    public static void setDHID(String dhid) {
        setStringValuePrivate("sdk_device", "dhid", dhid);
    }

    public static String getDHID(String defaultValue) {
        return getStringValuePrivate("sdk_device", "dhid", defaultValue);
    }

    /**
     * Passing "" as the default makes a missing value give length 0, so an absent or empty stored
     * DHID both report false.
     */
    public static boolean hasDHID() {
        return getStringValuePrivate("sdk_device", "dhid", "").length() > 0;
    }

    public static boolean hasDHID(Context context) {
        return getStringValuePrivate(context, "sdk_device", "dhid", "").length() > 0;
    }

    /**
     * Writes the DHID to both external directories with overwriting off, so a file that already
     * exists keeps its first value. Null or empty input writes nothing and returns false.
     */
    static boolean setSDDHID(String dhid) {
        if (dhid == null || dhid.length() == 0) {
            return false;
        }
        boolean savedToStorage, savedToCache;

        String fileName;
        // The file name is the DHID base name plus the app id, for example app id "abc" gives
        // ".lkbcidabc"; with no app id only the base name is used. getSDDHID and updateSDDHID
        // build the name the same way, so reader and writers meet on the same file.
        fileName = WkPlatform.getAppId(BrowserApp.getAppContext());
        if (fileName != null) {
            fileName = WK_DHID_FILE_NAME + fileName;
        } else {
            fileName = WK_DHID_FILE_NAME;
        }
        // This returns false when the storage root is unavailable, for example when permission is
        // missing, because write() rejects a null directory.
        savedToStorage = WkSettings.write(
                getExternalStorageDirectory(BrowserApp.getAppContext()),
                fileName,
                dhid, false
        );
        savedToCache = WkSettings.write(
                getExternalCacheDir(BrowserApp.getAppContext()),
                fileName,
                dhid, false
        );
        // Both writes have already run, so one failed location still leaves the other copy. An
        // existing file that write() skipped also counts as success here.
        return savedToStorage || savedToCache;
    }

    /**
     * Same as the one-argument form, except the caller chooses whether existing files are
     * overwritten; passing false behaves like setSDDHID(dhid).
     */
    static boolean setSDDHID(String dhid, boolean updateImmediately) {
        if (dhid == null || dhid.length() == 0) {
            return false;
        }
        boolean savedToStorage, savedToCache;

        String fileName;
        fileName = WkPlatform.getAppId(BrowserApp.getAppContext());
        if (fileName != null) {
            fileName = WK_DHID_FILE_NAME + fileName;
        } else {
            fileName = WK_DHID_FILE_NAME;
        }
        savedToStorage = WkSettings.write(
                getExternalStorageDirectory(BrowserApp.getAppContext()),
                fileName,
                dhid, updateImmediately
        );
        savedToCache = WkSettings.write(
                getExternalCacheDir(BrowserApp.getAppContext()),
                fileName,
                dhid, updateImmediately
        );

        return savedToStorage || savedToCache;
    }

    /**
     * Always overwrites both copies (flag true), so any DHID already in either file is replaced
     * with this one.
     */
    static boolean setSDDHIDIfExistClean(String dhid) {
        if (dhid == null || dhid.length() == 0) {
            return false;
        }
        boolean savedToStorage, savedToCache;

        String fileName;
        fileName = WkPlatform.getAppId(BrowserApp.getAppContext());
        if (fileName != null) {
            fileName = WK_DHID_FILE_NAME + fileName;
        } else {
            fileName = WK_DHID_FILE_NAME;
        }
        savedToStorage = WkSettings.write(
                getExternalStorageDirectory(BrowserApp.getAppContext()),
                fileName,
                dhid, true
        );
        savedToCache = WkSettings.write(
                getExternalCacheDir(BrowserApp.getAppContext()),
                fileName,
                dhid, true
        );

        return savedToStorage || savedToCache;
    }

    /**
     * Prefers the storage root copy and falls back to the cache copy only when the first read is
     * empty. It returns "" when both miss, so callers never get null from this method.
     */
    static String getSDDHID() {
        String value;
        String fileName = WK_DHID_FILE_NAME;
        String code = WkPlatform.getAppId(BrowserApp.getAppContext());
        if (code != null) {
            fileName = WK_DHID_FILE_NAME + code;
        }
        value = WkSettings.read(getExternalStorageDirectory(BrowserApp.getAppContext()), fileName);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        value = WkSettings.read(getExternalCacheDir(BrowserApp.getAppContext()), fileName);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return "";
    }

    /**
     * Compares the server's DHID with the file copy and rewrites only when the server value is
     * non-empty and different. For example, file "" and server "d1" leads to a write, while an
     * empty server value leaves the file alone.
     */
    public static void updateSDDHID() {
        String sddhid = getSDDHID();
        String dhid = BrowserApp.getServer().getDHID();
        if (!TextUtils.isEmpty(dhid)
                && !TextUtils.equals(dhid, sddhid)) {
            String fileName = WK_DHID_FILE_NAME;
            String code = WkPlatform.getAppId(BrowserApp.getAppContext());
            if (code != null) {
                fileName = WK_DHID_FILE_NAME + code;
            }
            // Only the storage root copy is rewritten here, with overwriting on; the cache copy
            // keeps its earlier value, but getSDDHID reads the root copy first whenever it is
            // available.
            write(getExternalStorageDirectory(BrowserApp.getAppContext()), fileName, dhid, true);
        }
    }

    /**
     * Stores the OpenId straight under Environment's storage root rather than through write(). It
     * writes only when the file is absent, so the first OpenId stays; an existing file returns
     * true without a write.
     */
    public static boolean setSDOpenId(String openId) {
        if (openId == null || openId.length() == 0) {
            return false;
        }
        String fileName = WK_OPENID_FILE_NAME;
        String code = WkPlatform.getAppId(BrowserApp.getAppContext());
        if (code != null) {
            fileName = WK_OPENID_FILE_NAME + code;
        }
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        if (!file.exists()) {
            String content = WkSecretKey.encryptAES(
                    openId,
                    AES_KEY_L, AES_IV_L
            );
            // getBytes uses the platform default charset, which matches the new String(data)
            // decode in getSDOpenId.
            return FileUtil.writeFile(file.getAbsolutePath(), content.getBytes());
        }
        return true;
    }

    /**
     * Returns "" when the file can't be read. Otherwise it returns the decrypted text trimmed of
     * surrounding whitespace, and an empty decrypt result is passed back without trimming.
     */
    public static String getSDOpenId() {
        String fileName = WK_OPENID_FILE_NAME;
        String code = WkPlatform.getAppId(BrowserApp.getAppContext());
        if (code != null) {
            fileName = WK_OPENID_FILE_NAME + code;
        }
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        byte[] data = FileUtil.readFile(file.getAbsolutePath());
        if (data != null) {
            String openId = WkSecretKey.decryptAES(new String(data), AES_KEY_L, AES_IV_L);
            if (!TextUtils.isEmpty(openId)) {
                openId = openId.trim();
            }
            return openId;
        }
        return "";
    }

    /**
     * A file that does not exist counts as already cleared and returns true; otherwise the result
     * of delete() is returned. This name carries no app-id suffix.
     */
    public static boolean clearSDUserInfo() {
        File file = new File(Environment.getExternalStorageDirectory(), WK_USER_FILE_NAME);
        if (file.exists()) {
            return file.delete();
        } else {
            return true;
        }
    }

    /**
     * Returns the stored UHID, or the caller's default when nothing is stored. A null or empty
     * result from either source is replaced by the fixed literal, so this method never returns
     * null or "".
     */
    public static String getUHID(String defaultValue) {
        String uhid = getStringValuePrivate("sdk_device", "uhid", defaultValue);

        if (uhid == null || uhid.equals("")) {
            uhid = "a0000000000000000000000000000001";
        }

        return uhid;
    }

    /**
     * Same fallback as the context-free overload; both read the "uhid" key in "sdk_device".
     */
    public static String getUHID(Context context, String defaultValue) {
        String uhid = getStringValuePrivate(context, "sdk_device", "uhid", defaultValue);

        if (uhid == null || uhid.equals("")) {
            uhid = "a0000000000000000000000000000001";
        }

        return uhid;
    }

    public static void setUHID(String uhid) {
        setStringValuePrivate("sdk_device", "uhid", uhid);
    }

    public static void setUHID(Context context, String uhid) {
        setStringValuePrivate(context, "sdk_device", "uhid", uhid);
    }

    /**
     * The session id has no fallback; the caller's default, which may be null, comes back when
     * nothing is stored.
     */
    public static String getSessionId(String defaultValue) {
        return getStringValuePrivate("sdk_device", "sessionid", defaultValue);
    }

    public static String getSessionId(Context context, String defaultValue) {
        return getStringValuePrivate(context, "sdk_device", "sessionid", defaultValue);
    }

    /**
     * The init-channel preference returns the helper's success flag; the SD copy is handled
     * separately by setSDInitChannel.
     */
    public static boolean setInitChannel(String initChannel) {
        return setStringValuePrivate("sdk_device", "init_channel", initChannel);
    }

    public static String getInitChannel(String defaultValue) {
        String initChannel = getStringValuePrivate("sdk_device", "init_channel", defaultValue);
        return initChannel;
    }

    public static boolean setInitChannel(Context context, String initChannel) {
        return setStringValuePrivate(context, "sdk_device", "init_channel", initChannel);
    }

    public static String getInitChannel(Context context, String defaultValue) {
        return getStringValuePrivate(context, "sdk_device", "init_channel", defaultValue);
    }

    /**
     * Unlike setSDOpenId, this overwrites an existing channel file on every call. Null or empty
     * input returns false and leaves the file alone.
     */
    public static boolean setSDInitChannel(String initChannel) {
        if (initChannel == null || initChannel.length() == 0) {
            return false;
        }
        String fileName = WK_CHANNEL_FILE_NAME;
        String code = WkPlatform.getAppId(BrowserApp.getAppContext());
        if (code != null) {
            fileName = WK_CHANNEL_FILE_NAME + code;
        }
        File file = new File(Environment.getExternalStorageDirectory(), fileName);

        // The channel is encrypted with the shared key and IV, so getSDInitChannel and read() can
        // decode it.
        String content = WkSecretKey.encryptAES(initChannel, AES_KEY_L, AES_IV_L);
        return FileUtil.writeFile(file.getAbsolutePath(), content.getBytes());
    }

    /**
     * Returns "" when the file can't be read; otherwise the decrypted channel, trimmed when
     * non-empty.
     */
    public static String getSDInitChannel() {
        String fileName = WK_CHANNEL_FILE_NAME;
        String code = WkPlatform.getAppId(BrowserApp.getAppContext());
        if (code != null) {
            fileName = WK_CHANNEL_FILE_NAME + code;
        }
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        byte[] data = FileUtil.readFile(file.getAbsolutePath());
        if (data != null) {
            String channel = WkSecretKey.decryptAES(new String(data), AES_KEY_L, AES_IV_L);
            if (!TextUtils.isEmpty(channel)) {
                channel = channel.trim();
            }
            return channel;
        }
        return "";
    }

    public static void setSessionId(String sessionId) {
        setStringValuePrivate("sdk_device", "sessionid", sessionId);
    }

    public static void setSessionId(Context context, String sessionId) {
        setStringValuePrivate(context, "sdk_device", "sessionid", sessionId);
    }

    /**
     * The SIM serial uses the getStringValue/setStringValue pair rather than the Private variants;
     * readers and writers of this key should stay on the same pair.
     */
    public static String getSimSerialNumber(String defaultValue) {
        return getStringValue("sdk_device", "simserialnumber", defaultValue);
    }

    public static void setSimSerialNumber(String simSerialNumber) {
        setStringValue("sdk_device", "simserialnumber", simSerialNumber);
    }

    public static String getSimSerialNumber(Context context, String defaultValue) {
        return getStringValue(context, "sdk_device", "simserialnumber", defaultValue);
    }

    public static void setSimSerialNumber(Context context, String simSerialNumber) {
        setStringValue(context, "sdk_device", "simserialnumber", simSerialNumber);
    }

    public static void setNickName(Context ctx, String nickName) {
        setStringValuePrivate(ctx, "sdk_device", "nickname", nickName);
    }

    /**
     * The nickname, gender and avatar getters default to null, while the token, OpenId and
     * third-party getters below default to ""; callers must handle both.
     */
    public static String getNickName(Context ctx) {
        return getStringValuePrivate(ctx, "sdk_device", "nickname", null);
    }

    public static void setGender(Context ctx, String gender) {
        setStringValuePrivate(ctx, "sdk_device", "gender", gender);
    }

    public static String getGender(Context ctx) {
        return getStringValuePrivate(ctx, "sdk_device", "gender", null);
    }

    public static void setUserAvatar(Context ctx, String userAvatar) {
        setStringValuePrivate(ctx, "sdk_device", "avatar", userAvatar);
    }

    public static String getUserAvatar(Context ctx) {
        return getStringValuePrivate(ctx, "sdk_device", "avatar", null);
    }

    /**
     * The token is stored under the "userToken" key in the "sdk_device" group.
     */
    public static void setUserToken(Context ctx, String userAvatar) {
        setStringValuePrivate(ctx, "sdk_device", "userToken", userAvatar);
    }

    public static String getUserToken(Context ctx) {
        return getStringValuePrivate(ctx, "sdk_device", "userToken", "");
    }

    public static void setOpenId(Context ctx, String openId) {
        setStringValuePrivate(ctx, "sdk_device", "openId", openId);
    }

    public static String getOpenId(Context ctx) {
        return getStringValuePrivate(ctx, "sdk_device", "openId", "");
    }

    /**
     * The third-party info and type are plain strings under their own keys and are independent of
     * the OpenId entry.
     */
    public static void setThirdPartInfos(Context ctx, String openId) {
        setStringValuePrivate(ctx, "sdk_device", "thirdPartInfos", openId);
    }

    public static String getThirdPartInfos(Context ctx) {
        return getStringValuePrivate(ctx, "sdk_device", "thirdPartInfos", "");
    }

    public static void setThirdPartType(Context ctx, String openId) {
        setStringValuePrivate(ctx, "sdk_device", "thirdType", openId);
    }

    public static String getThirdPartType(Context ctx) {
        return getStringValuePrivate(ctx, "sdk_device", "thirdType", "");
    }

    /**
     * The upgrade state lives in its own "sdk_upgrade" group and is separate from the
     * "connectupgrade" flag further down.
     */
    public static boolean setUpgrade(Context context, boolean value) {
        return setBooleanValuePrivate(context, "sdk_upgrade", "has_upgrade", value);
    }

    public static boolean getUpgrade(Context context) {
        return getBooleanValuePrivate(context, "sdk_upgrade", "has_upgrade", false);
    }

    /**
     * Records the current wall-clock time in milliseconds, not a time passed in by the caller.
     */
    public static boolean setUpgradeTimeStamp(Context context) {
        return setLongValuePrivate(context, "sdk_upgrade", "timestamp", System.currentTimeMillis());
    }

    public static long getUpgradeTimeStamp(Context context) {
        return getLongValuePrivate(context, "sdk_upgrade", "timestamp", 0);
    }

    /**
     * Any exception from the read is swallowed, so the caller gets 0 just as it would when no
     * version code is stored.
     */
    public static int getUpgradeVersionCode(Context context) {
        int upgradeVersionCode = 0;
        try {
            upgradeVersionCode = getIntValuePrivate(context, "sdk_upgrade", "vercode", 0);
        } catch (Exception e) {
        }
        return upgradeVersionCode;
    }

    public static String getUpgradeVersionChannel(Context context) {
        return getStringValuePrivate(context, "sdk_upgrade", "channel", "");
    }

    public static boolean setUpgradeVersionCode(Context context, int versionCode) {
        return setIntValuePrivate(context, "sdk_upgrade", "vercode", versionCode);
    }

    public static boolean setUpgradeVersionChannel(Context context, String channel) {
        return setStringValuePrivate(context, "sdk_upgrade", "channel", channel);
    }

    /**
     * Defaults to true, so a fresh install reports a first launch until setFirstLaunch stores
     * false.
     */
    public static boolean isFirstLaunch(Context context) {
        return getBooleanValue(context, "sdk_device", "firststart", true);
    }

    public static void setFirstLaunch(Context context, boolean firstStart) {
        setBooleanValue(context, "sdk_device", "firststart", firstStart);
    }

    /**
     * True whenever the stored version differs from the running version code. For example, stored
     * 120 with current 121 gives true, and after setFirstOpenAppVersion(ctx, 121) it gives false.
     * With nothing stored the 0 default makes it true.
     */
    public static boolean isFirstOpenAppVersion(Context context) {
        return getIntValue(context, "sdk_device", "last_open_version", 0) != AppUtils.getAppVersionCode(context);
    }

    public static void setFirstOpenAppVersion(Context context, int appVersion) {
        setIntValue(context, "sdk_device", "last_open_version", appVersion);
    }

    public static void setCheckLowVersionData(Context context, boolean flag) {
        setBooleanValue(context, "sdk_device", "check_low_ver_data", flag);
    }

    /**
     * Defaults to true, so the check stays pending until setCheckLowVersionData stores false.
     */
    public static boolean needCheckLowVersionData(Context context) {
        return getBooleanValue(context, "sdk_device", "check_low_ver_data", true);
    }

    public static String getApkStartDate(Context context) {
        return getStringValue(context, "sdk_device", "apk_start_date", "");
    }

    public static void setApkStartDate(Context context, String launchDate) {
        setStringValue(context, "sdk_device", "apk_start_date", launchDate);
    }

    /**
     * The ssid string itself is used as the key in "sdk_device", next to the fixed keys used
     * elsewhere in this class; "" is returned for an unknown ssid.
     */
    public static String getPluBySsid(Context context, String ssid) {
        return getStringValuePrivate(context, "sdk_device", ssid, "");
    }

    public static boolean setPluBySsid(Context context, String ssid, String plu) {
        return setStringValuePrivate(context, "sdk_device", ssid, plu);
    }

    public static boolean setActivated(Context context, boolean value) {
        return setBooleanValuePrivate(context, "sdk_activated", "has_activated", value);
    }

    public static boolean getActivated(Context context) {
        return getBooleanValuePrivate(context, "sdk_activated", "has_activated", false);
    }

    /**
     * Uses the key-only helper form, so the version sits under "traconfig" with no group string; 0
     * means none stored.
     */
    public static long getTraVersion() {
        return getLongValuePrivate("traconfig", 0);
    }

    public static boolean setTraVersion(String data, long version) {
        return setLongValuePrivate("traconfig", version);
    }

    /**
     * The due time is a stored long that defaults to 0; nothing here compares it with the clock.
     */
    public static long getBluekeyDueTime(Context context) {
        return getLongValuePrivate(context, "sdk_common", "bluekey_due_time", 0);
    }

    public static boolean setBluekeyDueTime(Context context, long dueTime) {
        return setLongValuePrivate(context, "sdk_common", "bluekey_due_time", dueTime);
    }

    /**
     * Reads a value kept under another settings group; this class offers no setter for it.
     */
    public static String getLanguageCode(Context context) {
        return getStringValuePrivate(context, "settings_pref_global_hotspots", "settings_pref_country_language", "");
    }

    /**
     * The guide flags default to true, so each guide counts as pending until its setter stores
     * false.
     */
    public static boolean isShowHostGuide(Context context) {
        return getBooleanValue(context, "sdk_device", "connectshowhostguide", true);
    }

    public static void setShowHostGuide(Context context, boolean showHostGuide) {
        setBooleanValue(context, "sdk_device", "connectshowhostguide", showHostGuide);
    }

    public static boolean isShowMasterCardGuide(Context context) {
        return getBooleanValue(context, "sdk_device", "connectshowmastercardguide", true);
    }

    public static void setShowMasterCardGuide(Context context, boolean showMasterCardGuide) {
        setBooleanValue(context, "sdk_device", "connectshowmastercardguide", showMasterCardGuide);
    }

    /**
     * Separate from getUpgrade/setUpgrade: this flag is "sdk_device"/"connectupgrade" and defaults
     * to false.
     */
    public static boolean isUpgrade(Context context) {
        return getBooleanValue(context, "sdk_device", "connectupgrade", false);
    }

    public static void setIsUpgrade(Context context, boolean isUpgrade) {
        setBooleanValue(context, "sdk_device", "connectupgrade", isUpgrade);
    }

    /**
     * The key ends in "2", so values saved under the key without that suffix are not read here.
     */
    public static long getNearbyApViewShowTime(Context context) {
        return getLongValuePrivate(context, "sdk_common", "last_nearby_ap_view_show_time2", 0);
    }

    public static void setNearbyApViewShowTime(Context context, long showTime) {
        setLongValuePrivate(context, "sdk_common", "last_nearby_ap_view_show_time2", showTime);
    }

    public static long getLastActivityTime(Context context) {
        return getLongValuePrivate(context, "sdk_common", "last_activity_time", 0);
    }

    public static boolean setLastActivityTime(Context context, long time) {
        return setLongValuePrivate(context, "sdk_common", "last_activity_time", time);
    }

    /**
     * Bypasses the superclass and writes with commit(), which writes synchronously; its boolean
     * result is dropped. MODE_MULTI_PROCESS is applied on every access to this file.
     */
    public static void setNotificationEnable(Context context, boolean enable) {
        context.getSharedPreferences("push_setting_notification", Context.MODE_PRIVATE
                | Context.MODE_MULTI_PROCESS)
                .edit()
                .putBoolean("push_notification_enable", enable)
                .commit();
    }

    /**
     * Notifications count as enabled until a false value is stored.
     */
    public static boolean isNotificationEnable(Context context) {
        return context.getSharedPreferences("push_setting_notification", Context.MODE_PRIVATE
                | Context.MODE_MULTI_PROCESS)
                .getBoolean("push_notification_enable", true);
    }

    /**
     * The value is stored under the "push_notification_night_enable" key exactly as passed;
     * isNotificationNightDisable reads that same key and defaults to false.
     */
    public static void setNotificationNightDisable(Context context, boolean enable) {
        context.getSharedPreferences("push_setting_notification", Context.MODE_PRIVATE
                | Context.MODE_MULTI_PROCESS)
                .edit()
                .putBoolean("push_notification_night_enable", enable)
                .commit();
    }

    public static boolean isNotificationNightDisable(Context context) {
        return context.getSharedPreferences("push_setting_notification", Context.MODE_PRIVATE
                | Context.MODE_MULTI_PROCESS)
                .getBoolean("push_notification_night_enable", false);
    }

    /**
     * The shop message is a single string slot in "shopmsg", and each call replaces the previous
     * one.
     */
    public static void setShopMsg(Context context, String data) {
        setStringValue(context, "shopmsg", "msg", data);
    }

    public static String getShopMsg(Context context) {
        return getStringValue(context, "shopmsg", "msg", "");
    }

    /**
     * Only ever stores true; no method in this class sets the tip flag back to false.
     */
    public static void setShownInviteFriendsTip(Context context) {
        setBooleanValue(context, "invitefriends", "invitefriendstip", true);
    }

    public static boolean hasShownInviteFriendsTip(Context context) {
        return getBooleanValue(context, "invitefriends", "invitefriendstip", false);
    }

    /**
     * The report time is stored as given and reads back as 0 when none is stored.
     */
    public static void setContactsReportTime(Context context, long value) {
        setLongValue(context, "invitefriends", "reporttime", value);
    }

    public static long getContactsReportTime(Context context) {
        return getLongValue(context, "invitefriends", "reporttime", 0);
    }

    private static final String KEY_MINE_INVITE_OPEN_DAY = "invite_open_day";

    /**
     * The key is built per index, for example index 3 gives "invite_open_day_3", and read through
     * the key-only helper with "" as the default.
     */
    public static String getInviteOpenDay(int index) {

        return getStringValue(KEY_MINE_INVITE_OPEN_DAY + "_" + index, "");
    }

    public static void setInviteOpenDay(int index, String day) {

        setStringValue(KEY_MINE_INVITE_OPEN_DAY + "_" + index, day);
    }

    private static final String KEY_MINE_CONFIG_DATA = "mine_config_data";

    /**
     * The config text is returned as stored, or "" when none is stored; parsing it is up to the
     * caller.
     */
    public static String getMineConfigData() {

        return getStringValue(KEY_MINE_CONFIG_DATA, "");
    }

    public static void setMineConfigData(String value) {

        setStringValue(KEY_MINE_CONFIG_DATA, value);
    }

    /**
     * The count and the shown flag share the "ab_connect_count" group; the count starts at 0 and
     * the flag at false.
     */
    public static int getConnectCount() {
        return getIntValue("ab_connect_count", "count", 0);
    }

    public static void setConnectCount(int count) {
        setIntValue("ab_connect_count", "count", count);
    }

    public static boolean hasAbDialogShown() {
        return getBooleanValue("ab_connect_count", "hasshown", false);
    }

    public static void setAbDialogShown(boolean value) {
        setBooleanValue("ab_connect_count", "hasshown", value);
    }

    private static final String BADGE_FILE = "badge";
    private static final String BADGE_NUMBER_KEY = "number";
    private static final String BADGE_OPENTIME_KEY = "open";

    /**
     * The open time and the badge number share the "badge" group under separate keys.
     */
    public static void setBadgeOpenTime(Context context, long value) {
        setLongValue(context, BADGE_FILE, BADGE_OPENTIME_KEY, value);
    }

    public static long getBadgeOpenTime(Context context) {
        return getLongValue(context, BADGE_FILE, BADGE_OPENTIME_KEY, 0);
    }

    public static void setBadgeNumber(Context context, int value) {
        setIntValue(context, BADGE_FILE, BADGE_NUMBER_KEY, value);
    }

    public static int getBadgeNumber(Context context) {
        return getIntValue(context, BADGE_FILE, BADGE_NUMBER_KEY, 0);
    }

    private static final String KEY_DKTAB_CONFIG_DATA = "dktab_config_data";
    private static final String KEY_DKTAB_CONFIG_TIME = "dktab_config_time";

    /**
     * The tab config data and its time use key-only helpers; they default to "" and 0.
     */
    public static String getDkTabConfigData() {

        return getStringValue(KEY_DKTAB_CONFIG_DATA, "");
    }

    public static void setDkTabConfigData(String configData) {

        setStringValue(KEY_DKTAB_CONFIG_DATA, configData);
    }

    public static long getDkTabConfigTime() {

        return getLongValue(KEY_DKTAB_CONFIG_TIME, 0);
    }

    public static void setDkTabConfigTime(long time) {

        setLongValue(KEY_DKTAB_CONFIG_TIME, time);
    }

    /**
     * Returns the storage root path, or null when context is null or, on API 23 and later, when
     * neither storage permission is granted. write() and read() treat null as "skip this
     * location".
     */
    public static String getExternalStorageDirectory(Context context) {
        if (context == null) {
            return null;
        }
        // Runtime permission checks apply only from API 23 (M); below that, storage permissions
        // are granted at install time, so the path is returned directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only usable when either storage permission has been granted
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    || context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return Environment.getExternalStorageDirectory().getAbsolutePath();
            }
            return null;
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Returns null for a null context, or when Android returns no external cache directory, for
     * example when shared storage is not currently available.
     */
    public static String getExternalCacheDir(Context context) {
        if (context == null) {
            return null;
        }
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            return null;
        }
        return dir.getAbsolutePath();
    }

    // An existing file is kept unless flag asks to overwrite it
    private static boolean write(String dir, String fileName, String content, boolean flag) {
        // An empty or null directory returns false, so callers such as setSDDHID still count the
        // other location's result.
        if (TextUtils.isEmpty(dir)) {
            return false;
        }
        File file = new File(dir, fileName);

        // The condition reduces to flag || !file.exists(). For example, flag false with the file
        // present skips the write and returns true, while flag false with no file encrypts and
        // writes.
        if (!(!flag && file.exists())) {
            // content now holds the ciphertext, and that is what goes to disk, never the plain
            // value.
            content = WkSecretKey.encryptAES(content, AES_KEY_L, AES_IV_L);
            return FileUtil.writeFile(file.getAbsolutePath(), content.getBytes());
        }
        return true;
    }

    /**
     * Returns "" for a missing directory, a missing file or unreadable data, so getSDDHID can
     * treat every failure as "try the next location".
     */
    private static String read(String dir, String fileName) {
        if (TextUtils.isEmpty(dir)) {
            return "";
        }
        File file = new File(dir, fileName);
        if (!file.exists()) {
            return "";
        }

        byte[] data = FileUtil.readFile(file.getAbsolutePath());
        if (data != null) {
            // Decodes the bytes with the same default charset that write() used to encode them,
            // then trims non-empty results, mirroring getSDOpenId and getSDInitChannel.
            String content = WkSecretKey.decryptAES(new String(data), AES_KEY_L, AES_IV_L);
            if (!TextUtils.isEmpty(content)) {
                content = content.trim();
            }
            return content;
        } else {
            return "";
        }
    }
}
