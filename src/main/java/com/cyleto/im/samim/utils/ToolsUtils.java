/*
 * Shared static helpers built around one piece of state, the current user id kept in preferences.
 * getMyUserId feeds the currentid and user_id filters that scope friends, groups, members, skins
 * and per-user settings. doLogin is the write path: it calls the login API and then ready,
 * saveReady replaces the user's friends and groups locally, saveLoginstate marks the session, and
 * the app moves to MainActivity; the failure branches go through loginFailed. The static context
 * is set by doLogin, and appContext falls back to the App instance, so helpers also work before
 * any login. Group-member writes delete the matching rows before inserting.
 */
package com.cyleto.im.samim.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v4.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.entities.GroupFriendEntivity;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.LoginEntivity;
import com.cyleto.im.samim.entities.PhoneUserEntivity;
import com.cyleto.im.samim.entities.ReadyEntivity;
import com.cyleto.im.samim.entities.RedPacketEntivity;
import com.cyleto.im.samim.entities.TransferEntivity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.nets.PGNets;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.LoginActivity;
import com.cyleto.im.samim.uis.activities.MainActivity;
import com.cyleto.im.samim.uis.beans.LabelUserBean;
import com.cyleto.im.samim.uis.beans.ReadySkinBean;
import com.cyleto.im.samim.uis.beans.SkinBubbleBean;
import com.cyleto.im.samim.uis.widgets.sidebar.CharacterParserUtil;
import com.cyleto.im.samim.uis.widgets.sidebar.CountrySortModel;
import com.cyleto.im.samim.uis.widgets.sidebar.GetCountryNameSort;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.ThreadManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 常用工具：当前登录用户、登录、本地设置、好友和群成员的本地数据、消息构建等
 * <p>
 * 当前用户保存在 Sugar 表 UserEntivity 中，其 id 记在 SharedPreferences "samim_user" 的 "user_id"。
 */
public class ToolsUtils {

    /** 应用的 Context，登录时设置，为空时用 App */
    public static Context context;
    /** 已刷新过已读状态的单聊对方 id */
    public static long isUpdateRead;
    /** 是否正在通话界面 */
    public static boolean isConversation;
    /** 会话列表是否允许刷新（主页可见时为 true） */
    public static boolean isSessionUpdatw;
    /** 可选的消息气泡，第一个为默认 */
    public static List<SkinBubbleBean> bubbleDatas = new ArrayList<>(Arrays.asList(
            new SkinBubbleBean("默认", "default", R.drawable.chatto_bg_focused),
            new SkinBubbleBean("天蓝", "blue", R.drawable.uw_bubble_to_blue),
            new SkinBubbleBean("粉红", "pink", R.drawable.uw_bubble_to_pink)));

    /**
     * Every per-user key below lives in this one preferences file.
     */
    private static final String PREFS = "samim_user";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_LOGIN_STATE = "login_state";
    private static final String KEY_SOCKET = "socket_str";
    private static final String KEY_LANGUAGE = "language";
    private static final String PREFS_LOCATION = "location";
    /**
     * Joins URL and token in the stored socket string, for example "A" and "T" become "A___T".
     */
    private static final String SEPARATOR = "___";
    /**
     * Page length used by getGroupUserS.
     */
    private static final int GROUP_PAGE_SIZE = 20;
    /**
     * On API 26 and above, notification() registers the channel under this id before building.
     */
    private static final String CHANNEL_ID = "samim_message";

    /**
     * Prefers the context stored by doLogin. Before that it falls back to the App singleton, so
     * the static helpers work without a login.
     */
    private static Context appContext() {
        return context != null ? context : App.getInstance();
    }

    private static SharedPreferences prefs(Context ctx) {
        // A null ctx is allowed and opens the same file through appContext().
        return (ctx == null ? appContext() : ctx).getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ------------------------------------------------------------------ 当前用户与登录

    /**
     * 当前用户 id，未登录过为 ""
     */
    public static String getMyUserId() {
        return prefs(null).getString(KEY_USER_ID, "");
    }

    /**
     * 最近登录（或注册）的用户，没有时为 null
     */
    public static UserEntivity getUser() {
        String id = getMyUserId();
        // An empty id means nobody has logged in, so no lookup is made.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        try {
            // A stored id that is not a number, or any lookup failure, yields null instead of an
            // exception.
            return UserEntivity.findById(UserEntivity.class, Long.parseLong(id));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 保存用户的区号、手机号和密码，并把他设为当前用户
     */
    public static void saveUser(UserEntivity userEntivity, String mobilePrefix, String mobile, String password) {
        // Null is ignored, so the stored current user id stays as it was.
        if (userEntivity == null) {
            return;
        }
        userEntivity.setMobilePrefix(mobilePrefix);
        userEntivity.setMobile(mobile);
        userEntivity.setPassword(password);
        userEntivity.save();
        // The id is read after save(), so it is the id of the stored row, and getUser() later
        // reads that row back by it.
        prefs(null).edit().putString(KEY_USER_ID, String.valueOf(userEntivity.getId())).apply();
    }

    /**
     * 注册成功后，把服务器返回的用户资料存为当前用户
     */
    public static void saveUser(ImFriendEntivity friend, String mobilePrefix, String mobile, String password) {
        UserEntivity user = new UserEntivity();
        // Using the friend's id as the row id makes getMyUserId return the server's id for this
        // user. Fields not copied here stay unset on the new row.
        user.setId(friend.getId());
        user.setName(friend.getName());
        user.setNickName(friend.getNickName());
        user.setRealName(friend.getRealName());
        user.setHeadUrl(friend.getHeadUrl());
        user.setSex(friend.getSex());
        user.setSign(friend.getSign());
        user.setProvince(friend.getProvince());
        user.setCity(friend.getCity());
        user.setIMNo(friend.getIMNo());
        user.setPayInfo(friend.getPayInfo());
        user.setNeedAuth(friend.getNeedAuth());
        user.setNewNotification(friend.getNewNotification());
        user.setSearchMobile(friend.getSearchMobile());
        saveUser(user, mobilePrefix, mobile, password);
    }

    /**
     * mode 1：保存登录状态（同时写到当前用户的 loginState）；mode 2：读取，没有保存过时返回 state
     */
    public static boolean saveLoginstate(Context ctx, boolean state, int mode) {
        SharedPreferences sp = prefs(ctx);
        // Only mode 1 writes. Any other mode reads, not just 2.
        if (mode == 1) {
            sp.edit().putBoolean(KEY_LOGIN_STATE, state).apply();
            // The flag is mirrored onto the current user's row, which is why doLogin calls this
            // after saveReady has made the new user current.
            UserEntivity user = getUser();
            if (user != null) {
                user.setLoginState(state ? "1" : "0");
                user.save();
            }
            return state;
        }
        return sp.getBoolean(KEY_LOGIN_STATE, state);
    }

    /**
     * socket 连接参数：mode 1 保存 "imServerUrl___token"，mode 2 读取；返回保存的字符串
     */
    public static String savesocketstr(Context ctx, String imServerUrl, String token, int mode) {
        // The read default is built from the arguments. Reading before any save with null and null
        // returns "null___null", because string concatenation turns null into "null".
        String value = imServerUrl + SEPARATOR + token;
        SharedPreferences sp = prefs(ctx);
        if (mode == 1) {
            sp.edit().putString(KEY_SOCKET, value).apply();
            return value;
        }
        return sp.getString(KEY_SOCKET, value);
    }

    /**
     * 登录：doLogin 取得 token 和 IM 地址，ready 取得本人资料、好友和群；全部存到本地后进入主页。
     * 失败时提示原因，从启动页进来的转到登录页。
     */
    public static void doLogin(final PGService pgService, String mobilePrefix, final Activity activity,
                               final String mobile, final String password) {
        // The application context is stored so the static field does not keep the Activity alive.
        context = activity.getApplicationContext();
        final String prefix = mobilePrefix == null ? "" : mobilePrefix;
        // currentNetState has already shown its own toast. loginFailed therefore gets no message
        // and only redirects.
        if (!currentNetState(activity)) {
            loginFailed(activity, null);
            return;
        }
        // The account is the prefix and number joined with no separator, for example "86" and
        // "1380000" give "861380000".
        pgService.doLogin(prefix + mobile, password, GetDeviceid.id(activity))
                .subscribe(new AbsAPICallback<LoginEntivity>() {
                    @Override
                    public void onNext(final LoginEntivity loginEntivity) {
                        // A reply without a token counts as failure even though the call itself
                        // succeeded.
                        if (loginEntivity == null || TextUtils.isEmpty(loginEntivity.getToken())) {
                            loginFailed(activity, "登录失败");
                            return;
                        }
                        // The token goes to PGNets and into the socket string before ready is
                        // called with it.
                        PGNets.getInstance().setToken(loginEntivity.getToken());
                        savesocketstr(activity, loginEntivity.getImServerUrl(), loginEntivity.getToken(), 1);
                        pgService.ready(loginEntivity.getToken()).subscribe(new AbsAPICallback<ReadyEntivity>() {
                            @Override
                            public void onNext(ReadyEntivity readyEntivity) {
                                if (readyEntivity == null || readyEntivity.getUser() == null) {
                                    loginFailed(activity, "登录失败");
                                    return;
                                }
                                // Order matters here. saveReady makes this user current,
                                // saveLoginstate then marks that row, and subscribers receive the
                                // ReadyEntivity before MainActivity starts and this Activity
                                // finishes.
                                saveReady(readyEntivity, prefix, mobile, password);
                                saveLoginstate(activity, true, 1);
                                App.phone = mobile;
                                EventBus.getDefault().post(readyEntivity);
                                activity.startActivity(new Intent(activity, MainActivity.class));
                                activity.finish();
                            }

                            @Override
                            protected void onResultError(ApiException ex) {
                                // Server errors may arrive as JSON, and errorText pulls out the
                                // readable part.
                                loginFailed(activity, errorText(ex.getDisplayMessage()));
                            }
                        });
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        loginFailed(activity, errorText(ex.getDisplayMessage()));
                    }
                });
    }

    /**
     * 本人资料存为当前用户，好友和群整体替换为服务器上的
     */
    private static void saveReady(ReadyEntivity readyEntivity, String prefix, String mobile, String password) {
        UserEntivity user = readyEntivity.getUser();
        // The row is saved with login state "1" already, and saveLoginstate later writes the same
        // flag again.
        user.setLoginState("1");
        saveUser(user, prefix, mobile, password);
        Long myId = user.getId();
        // Friends are deleted and then inserted, scoped to this user. Rows stored under another
        // account's currentid are untouched, and friends missing from the reply disappear.
        ImFriendEntivity.deleteAll(ImFriendEntivity.class, "currentid=?", String.valueOf(myId));
        if (readyEntivity.getFriendsInfo() != null) {
            for (ImFriendEntivity friend : readyEntivity.getFriendsInfo()) {
                friend.setCurrentid(myId);
                // A null black-list flag becomes "0", so getWFriendsInfo's is_black filter
                // includes the friend.
                if (friend.getIsBlack() == null) {
                    friend.setIsBlack("0");
                }
                friend.save();
            }
        }
        // Groups are replaced the same way as friends.
        ImGroupEntivity.deleteAll(ImGroupEntivity.class, "currentid=?", String.valueOf(myId));
        if (readyEntivity.getGroupsInfo() != null) {
            for (ImGroupEntivity group : readyEntivity.getGroupsInfo()) {
                group.setCurrentid(myId);
                group.save();
            }
        }
    }

    private static void loginFailed(Activity activity, String message) {
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(message)) {
            showToast(activity, message);
        }
        // Called from LoginActivity itself, the user stays on the form. From any other Activity,
        // LoginActivity opens and the caller finishes.
        if (!(activity instanceof LoginActivity)) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
        }
    }

    /**
     * 错误信息若是服务器返回的 JSON，取其中的 data.info
     */
    private static String errorText(String message) {
        // Example: {"data":{"info":"X"}} becomes "X". Text that is not JSON, fails to parse, or
        // lacks data.info comes back unchanged.
        if (message != null && message.trim().startsWith("{")) {
            try {
                JSONObject data = JSON.parseObject(message).getJSONObject("data");
                if (data != null && data.getString("info") != null) {
                    return data.getString("info");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return message;
    }

    /**
     * 第三方（PHP）接口使用的用户 id，与当前用户 id 相同
     */
    public static String getPhpUid() {
        return getMyUserId();
    }

    // ------------------------------------------------------------------ 提示与网络

    public static void showToast(Context ctx, final String msg) {
        // The application context keeps no Activity alive. Off the main thread the toast is posted
        // to the main looper, because Toast needs a thread with a Looper.
        final Context target = (ctx == null ? appContext() : ctx).getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(target, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(target, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 是否联网，没有网络时顺便提示
     */
    public static boolean currentNetState(Context ctx) {
        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing ConnectivityManager or no active network counts as offline, and the toast is
        // shown as a side effect.
        if (info != null && info.isConnected()) {
            return true;
        }
        showToast(ctx, "网络不可用，请检查网络设置");
        return false;
    }

    public static void notification(String title, long id, String msg) {
        Context ctx = appContext();
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        // Channels exist only from API 26. Creating a channel whose id already exists adds
        // nothing, so repeated calls do not stack channels.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(ctx, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(ctx);
        }
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is the same truncated id as the notification, so each peer id gets its
        // own PendingIntent. FLAG_IMMUTABLE is added only from API 23, where the flag exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, (int) id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(msg)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // 通知 id 取对方 id 的低 32 位，会话列表删除会话时按同样的 id 取消
        manager.notify((int) id, builder.build());
    }

    // ------------------------------------------------------------------ 本地设置

    /**
     * 多语言：mode 1 保存，mode 2 读取（没有时返回 language）
     */
    public static String saveLanguage(Context ctx, String language, int mode) {
        SharedPreferences sp = prefs(ctx);
        // Only mode 1 writes. Every other mode reads, with language as the fallback.
        if (mode == 1) {
            sp.edit().putString(KEY_LANGUAGE, language).apply();
            return language;
        }
        return sp.getString(KEY_LANGUAGE, language);
    }

    /**
     * 发现页“看一看”开关：mode 1 保存 value，mode 2 读取（没有时返回 value）
     */
    public static String saveLook(Context ctx, String userId, String value, int mode) {
        // Keys are per user, for example userId "42" stores under "look_42".
        return saveUserSetting(ctx, "look_" + userId, value, mode);
    }

    /**
     * 发现页“搜一搜”开关：mode 1 保存 value，mode 2 读取（没有时返回 value）
     */
    public static String saveSearch(Context ctx, String userId, String value, int mode) {
        return saveUserSetting(ctx, "search_" + userId, value, mode);
    }

    /**
     * Shared by saveLook and saveSearch. As with the other savers, only mode 1 writes.
     */
    private static String saveUserSetting(Context ctx, String key, String value, int mode) {
        SharedPreferences sp = prefs(ctx);
        if (mode == 1) {
            sp.edit().putString(key, value).apply();
            return value;
        }
        return sp.getString(key, value);
    }

    /**
     * 保存定位等键值
     */
    public static void saveSf(Context ctx, HashMap<String, String> data) {
        // Uses the separate "location" file, so these keys cannot clash with the per-user keys in
        // "samim_user".
        SharedPreferences.Editor editor = ctx.getSharedPreferences(PREFS_LOCATION, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    public static String getSf(Context ctx, String key) {
        // Missing keys read as "".
        return ctx.getSharedPreferences(PREFS_LOCATION, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * 朋友圈是否有新消息提示
     */
    public static boolean getCirclenums(Context ctx) {
        // Keyed by the current user id. With no user the key is "circle_news_", which reads false
        // by default.
        return prefs(ctx).getBoolean("circle_news_" + getMyUserId(), false);
    }

    public static void saveCirclenums(Context ctx, boolean hasNews) {
        prefs(ctx).edit().putBoolean("circle_news_" + getMyUserId(), hasNews).apply();
    }

    public static String getVersion(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returns an empty string when the package info cannot be found.
            return "";
        }
    }

    /**
     * 比较点分版本号：version1 较新返回 1，相同 0，较旧 -1
     */
    public static int compareVersion(String version1, String version2) {
        // null is treated as "", which splits into one empty part and compares as 0.
        String[] v1 = (version1 == null ? "" : version1).split("\\.");
        String[] v2 = (version2 == null ? "" : version2).split("\\.");
        // Parts compare as numbers, not text. Example: "1.10" against "1.9" gives 1 because 10 >
        // 9. Missing parts count as 0, so "1.0" against "1" gives 0.
        for (int i = 0; i < Math.max(v1.length, v2.length); i++) {
            int a = i < v1.length ? parseIntOrZero(v1[i]) : 0;
            int b = i < v2.length ? parseIntOrZero(v2[i]) : 0;
            if (a != b) {
                return a > b ? 1 : -1;
            }
        }
        return 0;
    }

    private static int parseIntOrZero(String s) {
        try {
            // Trims first. Text that is not a plain integer, such as "0-beta", counts as 0.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ 好友

    /**
     * 显示名：备注、群昵称、名字、昵称、手机号中第一个不为空的
     */
    public static String getNick(ImFriendEntivity friend) {
        if (friend == null) {
            return "";
        }
        // Empty strings are skipped as well as nulls. For example, remark "" and markName "Tom"
        // give "Tom".
        return firstNotEmpty(friend.getRemark(), friend.getMarkName(), friend.getName(), friend.getNickName(), friend.getMobile());
    }

    public static String getNick(UserEntivity user) {
        if (user == null) {
            return "";
        }
        // Unlike the friend version, there is no remark.
        return firstNotEmpty(user.getName(), user.getNickName(), user.getMobile());
    }

    public static String getNick(CountrySortModel model) {
        if (model == null) {
            return "";
        }
        return firstNotEmpty(model.getRemark(), model.getMarkName(), model.getName(), model.getNickName());
    }

    public static String getUserName(LabelUserBean bean) {
        // Falls back to the user id when the name is empty.
        return firstNotEmpty(bean.getName(), bean.getUserId());
    }

    /**
     * Returns "" when every value is null or empty, never null.
     */
    private static String firstNotEmpty(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    /**
     * 当前用户的好友（不在乎是否拉黑），不是则为 null
     */
    public static ImFriendEntivity getMyFriendForId(long id) {
        ImFriendEntivity friend = ImFriendEntivity.findById(ImFriendEntivity.class, id);
        // A row found by id must also carry the current user's id in currentid, compared as text.
        // Friends saved under another login on this device therefore give null.
        if (friend == null || friend.getCurrentid() == null || !String.valueOf(friend.getCurrentid()).equals(getMyUserId())) {
            return null;
        }
        return friend;
    }

    public static boolean isMyFriendForId(Long id) {
        // A null id gives false without a lookup.
        return id != null && getMyFriendForId(id) != null;
    }

    public static ImFriendEntivity getFriendById(String id) {
        try {
            // Not scoped to the current user. A null or non-numeric id gives null, since
            // Long.parseLong throws NumberFormatException for both.
            return ImFriendEntivity.findById(ImFriendEntivity.class, Long.parseLong(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 当前用户未拉黑的好友
     */
    public static List<ImFriendEntivity> getWFriendsInfo() {
        // This filter depends on saveReady storing "0" for friends whose black-list flag was null.
        return ImFriendEntivity.find(ImFriendEntivity.class, "currentid=? and is_black=?", getMyUserId(), "0");
    }

    /**
     * 转为带拼音首字母的排序项
     */
    public static CountrySortModel changeFriendEntvity(ImFriendEntivity friend, CharacterParserUtil characterParserUtil,
                                                      GetCountryNameSort countryNameSort) {
        CountrySortModel model = new CountrySortModel();
        model.setId(friend.getId());
        model.setUserId(friend.getUserId());
        model.setName(friend.getName());
        model.setNickName(friend.getNickName());
        model.setMarkName(friend.getMarkName());
        model.setRemark(friend.getRemark());
        model.setHeadUrl(friend.getHeadUrl());
        model.setRole(friend.getRole());
        model.setIMNo(friend.getIMNo());
        // Sorting follows the getNick display name, so setting a remark changes where the friend
        // sorts.
        String pinyin = characterParserUtil.getSelling(getNick(friend));
        model.sortLetters = countryNameSort.getSortLetterBySortKey(pinyin);
        return model;
    }

    /**
     * 按 id 去重，保留先出现的
     */
    public static List<ImFriendEntivity> gUserRemoval(List<ImFriendEntivity> list) {
        List<ImFriendEntivity> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        Set<String> ids = new HashSet<>();
        for (ImFriendEntivity friend : list) {
            // The key is the id as text. Null elements are skipped, and entries with a null id
            // collapse into one "null" key. Example: ids 5, 7, 5 keep the first 5 and the 7.
            if (friend != null && ids.add(String.valueOf(friend.getId()))) {
                result.add(friend);
            }
        }
        return result;
    }

    public static List<CountrySortModel> gCountrySortModelRemoval(List<CountrySortModel> list) {
        List<CountrySortModel> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        Set<String> ids = new HashSet<>();
        for (CountrySortModel model : list) {
            // Same rule as gUserRemoval, applied to sort models.
            if (model != null && ids.add(String.valueOf(model.getId()))) {
                result.add(model);
            }
        }
        return result;
    }

    // ------------------------------------------------------------------ 群成员

    /**
     * 群成员角色：1 群主，2 管理员，3 普通成员（找不到时也为 3）
     */
    public static int getGroupRole(String groupId, String userId) {
        List<GroupFriendEntivity> members = GroupFriendEntivity.find(GroupFriendEntivity.class,
                "belong_group_id=? and uid=?", groupId, userId);
        // Only the first matching row counts. A missing member, or a role that parses to 0 such as
        // "", maps to 3.
        int role = members != null && members.size() > 0 ? parseIntOrZero(members.get(0).getRole()) : 0;
        return role == 0 ? 3 : role;
    }

    public static int getGroupRole(String groupId) {
        // Role of the current user in the given group.
        return getGroupRole(groupId, getMyUserId());
    }

    /**
     * 按成员 uid 去重，保留先出现的
     */
    public static List<GroupFriendEntivity> groupUserRemoval(List<GroupFriendEntivity> list) {
        List<GroupFriendEntivity> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        Set<Long> uids = new HashSet<>();
        for (GroupFriendEntivity member : list) {
            // Keyed by the Long uid, so at most one member with a null uid is kept.
            if (member != null && uids.add(member.getUid())) {
                result.add(member);
            }
        }
        return result;
    }

    public static List<GroupFriendEntivity> getGroupUserSss(long groupId) {
        // Same query as getAllGroupUeaer, but returns the de-duplicated member rows themselves.
        return groupUserRemoval(GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=?", String.valueOf(groupId)));
    }

    /**
     * 群的全部成员
     */
    public static List<ImFriendEntivity> getAllGroupUeaer(String groupId) {
        List<ImFriendEntivity> result = new ArrayList<>();
        for (GroupFriendEntivity member : groupUserRemoval(GroupFriendEntivity.find(GroupFriendEntivity.class,
                "belong_group_id=?", groupId))) {
            // Each de-duplicated member row becomes the result of its getImFriend(), in query
            // order.
            result.add(member.getImFriend());
        }
        return result;
    }

    /**
     * 群里除自己以外的成员
     */
    public static List<ImFriendEntivity> getOutMeGroupUeaer(String groupId) {
        List<ImFriendEntivity> result = new ArrayList<>();
        String me = getMyUserId();
        for (ImFriendEntivity friend : getAllGroupUeaer(groupId)) {
            // The member id is compared as text against the stored user id.
            if (!String.valueOf(friend.getId()).equals(me)) {
                result.add(friend);
            }
        }
        return result;
    }

    /**
     * 分页取群成员：从第 offset 个开始的一页（20 个）
     */
    public static List<ImFriendEntivity> getGroupUserS(String groupId, int offset) {
        // The whole member list is loaded again for every page.
        List<ImFriendEntivity> all = getAllGroupUeaer(groupId);
        // Example: with 45 members, offset 40 gives members 40 to 44 and offset 45 gives an empty
        // list. The copy keeps the page independent of the full list.
        if (offset >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + GROUP_PAGE_SIZE)));
    }

    /**
     * 用服务器返回的成员整体替换本地的群成员
     */
    public static void saveGroupUserS(List<ImFriendEntivity> friends, long groupId) {
        // A null list leaves the local members as they are, while an empty list clears the group.
        if (friends == null) {
            return;
        }
        // Deleting first makes the local list mirror the server's. Duplicate friend ids are
        // dropped before inserting.
        GroupFriendEntivity.deleteAll(GroupFriendEntivity.class, "belong_group_id=?", String.valueOf(groupId));
        for (ImFriendEntivity friend : gUserRemoval(friends)) {
            saveMember(friend, groupId);
        }
    }

    /**
     * 新增或更新一个群成员
     */
    public static void saveGroupUser(ImFriendEntivity friend, Long groupId) {
        // Any row with this group and the friend's id as uid is removed before saving, so repeated
        // calls do not stack rows for the same uid.
        GroupFriendEntivity.deleteAll(GroupFriendEntivity.class, "belong_group_id=? and uid=?",
                String.valueOf(groupId), String.valueOf(friend.getId()));
        saveMember(friend, groupId);
    }

    public static void deleteGroupUser(ImFriendEntivity friend, long groupId) {
        GroupFriendEntivity.deleteAll(GroupFriendEntivity.class, "belong_group_id=? and uid=?",
                String.valueOf(groupId), String.valueOf(friend.getId()));
    }

    private static void saveMember(ImFriendEntivity friend, long groupId) {
        GroupFriendEntivity member = new GroupFriendEntivity(friend);
        member.setBelongGroupId(groupId);
        // currentid is set only when a user id is stored, since Long.parseLong would throw on "".
        if (!TextUtils.isEmpty(getMyUserId())) {
            member.setCurrentid(Long.parseLong(getMyUserId()));
        }
        // A member without a role becomes an ordinary member, which matches getGroupRole's
        // default.
        if (TextUtils.isEmpty(member.getRole())) {
            member.setRole("3");
        }
        member.save();
    }

    // ------------------------------------------------------------------ 消息

    /**
     * 构建一条待发送的消息（sendState 0）
     */
    public static ImMessage getTbub(int version, int devType, int geoId, int type, String msgId, long fromId,
                                    int fromType, long destId, String content, int messageType, long sendTime,
                                    long receiveTime, int status, String filePath, String uniqueness, float seconds,
                                    String imageIconUrl) {
        ImMessage tbub = new ImMessage();
        tbub.setVersion(version);
        tbub.setDevType(devType);
        tbub.setGeoId(geoId);
        tbub.setType(type);
        tbub.setMsgId(msgId);
        tbub.setFromid(fromId);
        tbub.setFromType(fromType);
        tbub.setDestid(destId);
        tbub.setContent(content);
        tbub.setMessageType(messageType);
        tbub.setSendTime(sendTime);
        tbub.setReceiveTime(receiveTime);
        tbub.setStatus(status);
        tbub.setFilePath(filePath);
        tbub.setUniqueness(uniqueness);
        tbub.setUserVoiceTime(seconds);
        tbub.setImageIconUrl(imageIconUrl);
        UserEntivity user = getUser();
        // The sender name prefers the nickname, then getNick's name, nickname, mobile order. With
        // no current user it is "".
        tbub.setFromname(user == null ? "" : firstNotEmpty(user.getNickName(), getNick(user)));
        tbub.setSendState(0);
        return tbub;
    }

    public static RedPacketEntivity getRedPacket(String content) {
        try {
            // Malformed JSON gives null instead of an exception.
            return new Gson().fromJson(content, RedPacketEntivity.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getRedPacketInfo(String content) {
        RedPacketEntivity redPacket = getRedPacket(content);
        // Returns "" when the content does not parse.
        return redPacket == null ? "" : redPacket.getRedPacketId();
    }

    public static TransferEntivity getTransfer(String content) {
        try {
            return new Gson().fromJson(content, TransferEntivity.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 转账消息内容里的 transId
     */
    public static String getTransferInfo(String content) {
        try {
            JsonObject object = new Gson().fromJson(content, JsonObject.class);
            // transId is read from a generic JSON tree without mapping to TransferEntivity. An
            // absent key or bad JSON gives "".
            return object != null && object.has("transId") ? object.get("transId").getAsString() : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 语音消息内容：{"url","time","MessageBubbleName"}
     */
    public static String voiceEntivityToStr(String url, float time) {
        JsonObject object = new JsonObject();
        object.addProperty("url", url);
        object.addProperty("time", time);
        // Embeds the sender's current bubble label, the same kind of label that
        // setMsgBubble(String, View) takes.
        object.addProperty("MessageBubbleName", getMsgBubbleLabel());
        return object.toString();
    }

    /**
     * 位置消息内容：{"url"(地图截图),"addr","lat","lut"}
     */
    public static String locationEntivityToStr(String url, String address, double lat, double lut) {
        // lat and lut are stored as JSON numbers, under the keys exactly as written here.
        JsonObject object = new JsonObject();
        object.addProperty("url", url);
        object.addProperty("addr", address);
        object.addProperty("lat", lat);
        object.addProperty("lut", lut);
        return object.toString();
    }

    /**
     * 翻译：本机语言代码（中文带国家，如 zhCN）到翻译接口语言代码
     */
    public static Map<String, String> getMyFanYiMap() {
        // LinkedHashMap keeps insertion order, and a fresh map is built on every call. Example:
        // local code "zhHK" maps to "cht" and "ja" maps to "jp".
        Map<String, String> map = new LinkedHashMap<>();
        map.put("zhCN", "zh");
        map.put("zhTW", "cht");
        map.put("zhHK", "cht");
        map.put("en", "en");
        map.put("ja", "jp");
        map.put("ko", "kor");
        map.put("fr", "fra");
        map.put("es", "spa");
        map.put("de", "de");
        map.put("ru", "ru");
        map.put("pt", "pt");
        map.put("it", "it");
        map.put("th", "th");
        map.put("ar", "ara");
        map.put("vi", "vie");
        return map;
    }

    // ------------------------------------------------------------------ 消息气泡

    /**
     * 当前用户选中的气泡，没有选过为默认气泡
     */
    public static String getMsgBubbleLabel() {
        try {
            List<ReadySkinBean> skins = ReadySkinBean.find(ReadySkinBean.class, "user_id=?", getMyUserId());
            // Only the first skin row of the current user counts. An empty msgSkin or any query
            // failure falls back to the first bubble, "default".
            if (skins != null && skins.size() > 0 && !TextUtils.isEmpty(skins.get(0).getMsgSkin())) {
                return skins.get(0).getMsgSkin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bubbleDatas.get(0).getLabel();
    }

    /**
     * 自己发出的消息：isFrom 为 false，用自己选中的气泡
     */
    public static void setMsgBubble(boolean isFrom, View view) {
        // true applies the user's own label with the from-side drawables, and false applies it
        // with the to-side drawables.
        if (isFrom) {
            setMsgBubble(getMsgBubbleLabel(), view);
        } else {
            view.setBackgroundResource(bubbleRes(getMsgBubbleLabel(), false));
        }
    }

    /**
     * 收到的消息：用发送者选的气泡
     */
    public static void setMsgBubble(String label, View view) {
        view.setBackgroundResource(bubbleRes(label, true));
    }

    private static int bubbleRes(String label, boolean from) {
        // Example: "pink" with from false gives uw_bubble_to_pink. A null or unknown label gives
        // the default chat drawables.
        if ("blue".equals(label)) {
            return from ? R.drawable.uw_bubble_from_blue : R.drawable.uw_bubble_to_blue;
        }
        if ("pink".equals(label)) {
            return from ? R.drawable.uw_bubble_from_pink : R.drawable.uw_bubble_to_pink;
        }
        return from ? R.drawable.chatfrom_bg_focused : R.drawable.chatto_bg_focused;
    }

    /**
     * 文字里的网址和电话可点击
     */
    public static void setAutoLink(TextView textView) {
        // E-mail addresses are linked too.
        Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS | Linkify.EMAIL_ADDRESSES);
        // Without LinkMovementMethod the added link spans would not react to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 开红包按钮的翻转动画
     */
    public static void startAnimal(ImageView imageView) {
        final ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "rotationY", 0f, 360f);
        animator.setDuration(800);
        // One full turn around the Y axis takes 800 ms and repeats until cancelled.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        imageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Cancelling on detach stops the endless animator once the view leaves the window.
                // The listener then removes itself, so it fires only once.
                animator.cancel();
                v.removeOnAttachStateChangeListener(this);
            }
        });
        animator.start();
    }

    // ------------------------------------------------------------------ 文件

    /**
     * 下载文件（HttpAssist.fileDown）保存的本地路径
     */
    public static String getFilePath(String url) {
        String[] parts = url.split("/");
        // The file name is the last path segment. For example, a URL ending in "/docs/a.pdf" maps
        // to easyfile plus "a.pdf", and any query string stays in the name.
        return FileSaveUtil.getSdCardPath() + "easyfile" + File.separator + parts[parts.length - 1];
    }

    /**
     * 该地址的文件是否已下载到本地
     */
    public static boolean isExsite(String url) {
        // A null URL gives false before split is reached.
        return url != null && new File(getFilePath(url)).exists();
    }

    public static String getRealFilePath(Context ctx, Uri uri) {
        return FileSaveUtil.getPath(ctx, uri);
    }

    /**
     * 用系统里能打开该类型的应用打开文件
     */
    public static Intent openFile(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path == null ? "" : path.replace(" ", "%20")).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read grant lets the receiving app open the content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Paths starting with "http" are passed as they are. Local paths go through FileProvider,
        // whose getUriForFile throws IllegalArgumentException unless a provider with authority
        // packageName + ".fileprovider" covers the file.
        Uri uri = path != null && path.startsWith("http") ? Uri.parse(path) : FileProvider.getUriForFile(appContext(), appContext().getPackageName() + ".fileprovider", new File(path == null ? "" : path));
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        return intent;
    }

    /**
     * 后台下载朋友圈视频并加入媒体库
     */
    public static void downLoadVideo(final String url) {
        final Context ctx = appContext();
        showToast(ctx, "开始下载视频");
        // The download runs on the IO pool. Toasts from that thread reach the main thread through
        // showToast.
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                String path = HttpAssist.fileDown(url, 0, "");
                if (path != null && new File(path).exists()) {
                    // Scanning adds the file to the media store so that gallery apps can list it.
                    MediaScannerConnection.scanFile(ctx, new String[]{path}, null, null);
                    showToast(ctx, "视频已保存到" + path);
                } else {
                    showToast(ctx, "视频下载失败");
                }
            }
        });
    }

    /**
     * 通讯录：从第 offset 个联系人起读取 count 个
     */
    public static List<PhoneUserEntivity> getContactsByPage(ContentResolver resolver, Context ctx, int count, int offset) {
        List<PhoneUserEntivity> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            // moveToPosition fails when offset is past the last row, which gives an empty list.
            if (cursor != null && cursor.moveToPosition(offset)) {
                // The do-while reads the row at offset before checking count, so any page that
                // starts on a row holds at least one contact.
                do {
                    String number = cursor.getString(1);
                    // Rows without a number are skipped and not counted, so a page may span more
                    // than count rows.
                    if (number != null) {
                        // Spaces and dashes are stripped, for example "138-0000 0000" becomes
                        // "13800000000".
                        result.add(new PhoneUserEntivity(cursor.getString(0), number.replace(" ", "").replace("-", "")));
                    }
                } while (result.size() < count && cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any exception, such as a missing contacts permission, returns the contacts read so
            // far.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    // ------------------------------------------------------------------ 格式与校验

    public static int getRandom() {
        // Returns a value from 0 to 9999.
        return new Random().nextInt(10000);
    }

    /**
     * 秒数转为“x小时x分x秒”
     */
    public static String getTimeString(long seconds) {
        // Example: 3725 gives 1小时2分5秒, and 3600 gives 1小时 because zero parts are left out. 0 gives
        // 0秒.
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(hours).append("小时");
        }
        if (minutes > 0) {
            sb.append(minutes).append("分");
        }
        if (secs > 0 || sb.length() == 0) {
            sb.append(secs).append("秒");
        }
        return sb.toString();
    }

    /**
     * 毫秒时间戳字符串转为 "yyyy-MM-dd HH:mm"
     */
    public static String getStrTimeFlong(String time) {
        try {
            // Uses the device's default time zone. Input that is not a number comes back
            // unchanged, and null becomes "".
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(time)));
        } catch (Exception e) {
            return time == null ? "" : time;
        }
    }

    /**
     * 两点间距离（米），参数依次为经度、纬度、经度、纬度
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // Haversine formula on a sphere with radius 6378137 m, rounded to four decimals. For
        // example, one degree of latitude along one meridian gives 111319.4908 m.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return Math.round(s * 6378137.0 * 10000) / 10000.0;
    }

    /**
     * 手机号（各国号码）：5 到 15 位数字
     */
    public static boolean isMobile(String mobile) {
        // Digits only, so a leading + or any space fails. For example, the 13-digit
        // "8613800000000" passes.
        return mobile != null && mobile.matches("\\d{5,15}");
    }

    /**
     * 中国大陆手机号
     */
    public static boolean isMobileNO(String mobile) {
        // Eleven digits in total, the first being 1 and the second 3 to 9.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
