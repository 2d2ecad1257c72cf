/*
 * Keeps user and app settings in a single multi-process MMKV store, each under a fixed string key,
 * with typed save and get pairs that fall back to a default when the key is absent. saveLoginInfo
 * writes the login fields together, clearUserInfo blanks them together, and isLoggedIn depends
 * only on the token being non-empty. Per-user entries such as breakpoints and permission
 * components build their key from the user id plus a suffix. init moves the old SharedPreferences
 * file into the store and clears it, so it belongs before any read that expects migrated values.
 */
package app.oss.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.garvebex.huohua.entities.UserFavorite;

/**
 * 用户信息缓存类 (使用 MMKV 存储)
 * 支持从 SharedPreferences 导入数据
 */
public class UserSession {
    //判断是否同意隐私协议
    private static String privacyProtocolKey = "privacyProtocol";

    // 存储用 Key
    private static String favoriteSettingKey = "FavoriteSetting";
    /**
     * The keys are plain strings; changing one leaves values stored under the old name
     * unreachable.
     */
    private static String userIdKey = "userId";
    private static String schoolIdKey = "schoolId";
    private static String userNameKey = "userName";
    private static String headImgKey = "headImg";
    private static String phoneKey = "phone";
    private static String simulateNetKey = "SimulateNet";
    private static String networkKey = "network";
    private static String channelKey = "channel";
    private static String deviceTokenKey = "deviceToken";
    private static String deviceTokenUserIdKey = "deviceToken_userId";
    private static String appTimeKey = "AppTime";
    private static String smsIdKey = "smsId";
    private static String tokenKey = "token";
    private static String messageUnreadKey = "message_unread";
    private static String hostEnvKey = "host_env";
    private static String advertisingDateKey = "advertising_date";
    private static String firstPlayerCoursewareKey = "first_player_courseware";
    private static String debugKey = "debug";
    // 是否保存账号（默认保存）
    private static String saveAccountKey = "saveAccount";
    private static String devModeKey = "dev_mode";
    private static String devModeTypeKey = "dev_mode_type";
    private static String logFileKey = "log_file";

    /**
     * The store is opened once at class load under the id huohuaKV in multi-process mode, so all
     * processes share the values. MMKV has to be initialized before this class is first used.
     */
    private static MMKV store = MMKV.mmkvWithID("huohuaKV", MMKV.MULTI_PROCESS_MODE);

    /** App calls it once MMKV is initialized: brings over what the older storage held. */
    public static void init(Context context) {
        migrateFromSharedPreferences(context);
    }

    /**
     * 保存登录信息
     */
    public static void saveLoginInfo(String token, String userId, String schoolId, String userName, String headImg, String phone) {
        // Each field is a separate encode call, so the six values are not written as one unit.
        store.encode(tokenKey, token);
        store.encode(userIdKey, userId);
        store.encode(schoolIdKey, schoolId);
        store.encode(userNameKey, userName);
        store.encode(headImgKey, headImg);
        store.encode(phoneKey, phone);
    }

    /**
     * 保存用户昵称
     */
    public static void saveUserName(String userName) {
        store.encode(userNameKey, userName);
    }

    /** 是否已登录（token 非空） */
    public static boolean isLoggedIn() {
        // With the empty-string default, a missing token reads as logged out.
        return !TextUtils.isEmpty(getToken());
    }

    public static void saveSmsId(String smsId) {
        store.encode(smsIdKey, smsId);
    }

    public static String getSchoolId() {
        return store.decodeString(schoolIdKey, "");
    }

    public static String getToken() {
        return store.decodeString(tokenKey, "");
    }

    public static String getUserId() {
        return store.decodeString(userIdKey, "");
    }

    /**
     * 清理用户信息
     */
    public static void clearUserInfo() {
        // Blanks the fields with empty strings rather than removing the keys. smsId is cleared as
        // well, while channel, device token, privacy consent and the other settings are left
        // untouched.
        store.encode(tokenKey, "");
        store.encode(userIdKey, "");
        store.encode(userNameKey, "");
        store.encode(schoolIdKey, "");
        store.encode(smsIdKey, "");
        store.encode(phoneKey, "");
        store.encode(headImgKey, "");
    }

    /**
     * 隐私协议同意状态
     */
    public static void setPrivacyAgreed(boolean isAgreed) {
        store.encode(privacyProtocolKey, isAgreed);
    }

    public static boolean isPrivacyAgreed() {
        return store.decodeBool(privacyProtocolKey, false);
    }

    /**
     * 保存用户的权限组件数据
     * @param userId 用户 ID
     * @param permissions 权限组件 JSON
     */
    public static void savePermissionComponents(String userId, String permissions) {
        // The key is the user id plus "_PermissionComponents"; for example, u1 gives
        // u1_PermissionComponents.
        store.encode(userId + "_PermissionComponents", permissions);
    }

    /**
     * 昵称超过 10 个字符时截断并加省略号（...）
     */
    private static String truncateNickName(String nickName) {
        if (TextUtils.isEmpty(nickName)) return nickName;
        // A name of exactly 10 characters is returned unchanged.
        if (nickName.length() <= 10) return nickName;
        // A 12-character name keeps its first 10 characters plus "...", 13 in total.
        return nickName.substring(0, 10) + "...";
    }

    public static boolean isSaveAccount() {
        // Defaults to true, so the account is saved when no choice is stored.
        return store.decodeBool(saveAccountKey, true);
    }

    public static void saveFavorite(UserFavorite favorite) {
        if (favorite == null) return;
        // A favorite without a school level or a subject is not saved, and any earlier setting
        // stays in place.
        if (TextUtils.isEmpty(favorite.getSchoolLevel())
                || TextUtils.isEmpty(favorite.getSubject())) {
            return;
        }
        // Stored as a Gson JSON string; getFavoriteSetting returns that raw string, or an empty
        // one.
        String data = GsonHolder.INSTANCE.getGson().toJson(favorite);
        store.encode(favoriteSettingKey, data);
    }

    public static String getFavoriteSetting() {
        return store.decodeString(favoriteSettingKey, "");
    }

    public static void saveHeadImg(String headImg) {
        store.encode(headImgKey, headImg);
    }

    public static String getHeadImg() {
        return store.decodeString(headImgKey, "");
    }

    public static String getUserName() {
        // Truncation happens only on read, so the full name stays stored.
        return truncateNickName(store.decodeString(userNameKey, ""));
    }

    public static String getPhone() {
        return store.decodeString(phoneKey, "");
    }

    public static void saveBreakPoint(String userId, String bookId, String data) {
        // The key is userId_bookId_BreakPoint; for example, u1 and b2 give u1_b2_BreakPoint.
        // getBreakPoint must use the same pair.
        store.encode(userId + "_" + bookId + "_BreakPoint", data);
    }

    public static String getBreakPoint(String userId, String bookId) {
        return store.decodeString(userId + "_" + bookId + "_BreakPoint", "");
    }

    public static void saveChannel(String channel) {
        store.encode(channelKey, channel);
    }

    public static String getChannel() {
        return store.decodeString(channelKey, "");
    }

    public static void saveDeviceToken(String deviceToken) {
        store.encode(deviceTokenKey, deviceToken);
    }

    public static String getDeviceToken() {
        return store.decodeString(deviceTokenKey, "");
    }

    public static void saveDeviceTokenUserId(String userId) {
        store.encode(deviceTokenUserIdKey, userId);
    }

    public static String getDeviceTokenUserId() {
        return store.decodeString(deviceTokenUserIdKey, "");
    }

    public static void saveAppTime(String appTime) {
        store.encode(appTimeKey, appTime);
    }

    public static String getAppTime(String localTime) {
        // The caller supplies the fallback; LogUploader passes today's formatted date.
        return store.decodeString(appTimeKey, localTime);
    }

    public static String getSmsId() {
        return store.decodeString(smsIdKey, "");
    }

    public static void saveMessageUnread(int unread) {
        store.encode(messageUnreadKey, unread);
    }

    public static int getMessageUnread() {
        return store.decodeInt(messageUnreadKey, 0);
    }

    public static void saveAdvertisingDate(String date) {
        store.encode(advertisingDateKey, date);
    }

    public static String getAdvertisingDate() {
        return store.decodeString(advertisingDateKey, "");
    }

    public static String getHostEnv(String defaultHostPath) {
        // Returns the caller's default path when no host environment is stored.
        return store.decodeString(hostEnvKey, defaultHostPath);
    }

    public static void saveHostEnv(String hostEnv) {
        store.encode(hostEnvKey, hostEnv);
    }

    public static void saveNetwork(int network) {
        store.encode(networkKey, network);
    }

    public static int getNetwork() {
        return store.decodeInt(networkKey, 0);
    }

    public static boolean setDebug(boolean debug) {
        // Returns encode's success flag, unlike the other setters here, which return nothing.
        return store.encode(debugKey, debug);
    }

    public static boolean isDebug() {
        return store.decodeBool(debugKey, false);
    }

    public static boolean isDevModeEnabled() {
        return store.decodeBool(devModeKey, false);
    }

    public static void setDevModeEnabled(boolean enabled) {
        store.encode(devModeKey, enabled);
    }

    public static int getDevModeType() {
        return store.decodeInt(devModeTypeKey, 0);
    }

    public static void setDevModeType(int type) {
        store.encode(devModeTypeKey, type);
    }

    public static boolean isLogFileEnabled() {
        // Log files are on by default.
        return store.decodeBool(logFileKey, true);
    }

    /** Logs are kept per user: the user's id, or "guest" before a login. */
    public static String getLogDirName() {
        String userId = getUserId();
        // For example, an empty stored user id gives "guest", and u1 gives u1.
        return TextUtils.isEmpty(userId) ? "guest" : userId;
    }

    public static void setFirstPlayerCourseware(boolean isFirst) {
        store.encode(firstPlayerCoursewareKey, isFirst);
    }

    public static boolean isFirstPlayerCourseware() {
        // Defaults to true until false is stored.
        return store.decodeBool(firstPlayerCoursewareKey, true);
    }

    /**
     * 设置模拟网络
     */
    public static void setSimulateNet(Boolean simulateNet) {
        // Unboxes the Boolean, so a null argument throws NullPointerException.
        store.encode(simulateNetKey, simulateNet.booleanValue());
    }

    /**
     * 是否模拟网络状态
     */
    public static boolean isSimulateNet() {
        return store.decodeBool(simulateNetKey, false);
    }

    /**
     * 从 SharedPreferences 导入所有数据到 MMKV，导入完成后清空 SharedPreferences。
     */
    public static void migrateFromSharedPreferences(android.content.Context context) {
        // Imports everything from huohuaPreferences and then clears that file with a synchronous
        // commit. A later call therefore finds nothing to import and cannot overwrite values
        // changed in MMKV since the first run.
        SharedPreferences sp = context.getSharedPreferences("huohuaPreferences", Context.MODE_PRIVATE);
        store.importFromSharedPreferences(sp);
        sp.edit().clear().commit();
    }
}
