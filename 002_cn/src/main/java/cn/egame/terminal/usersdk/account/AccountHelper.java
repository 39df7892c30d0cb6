/*
 * Provides static helpers for the account layer. They start the host-list, user-name and
 * account-check requests, run the steps that follow a login, keep settings in the single
 * SharedPreferences file "cn_egame_openapi_opt", build the message database manager and configure
 * the image loader. Each preference accessor opens that file afresh and writes with commit, which
 * blocks until the write finishes. The static display-option fields stay null until
 * initImageOptions has run, and messageStore holds the config from the most recent
 * createMessageManager call. After a login, onLoginSuccess hands control to FastLoginRunnable two
 * seconds later, which may go on to fetch push messages.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.concurrent.Executor;

public class AccountHelper
{

    public static void requestHostUrls()
    {
        // A 10000 ms timeout with a retry count of 0 gives the host-list fetch a single attempt of
        // at most ten seconds; HostUrlHandler receives the reply.
        HttpRequest request = new RequestBuilder().setCacheMode(0).setTimeout(10000).setRetryCount(0).build();
        NetworkClient.getInstance().request(ApiUrls.hostListUrl, request, new HostUrlHandler());
    }

    public static void onLoginSuccess(Activity activity, String token, boolean guest, boolean autoLogin, String egameName)
    {
        // The progress dialog is closed and the token is passed to notifySuccess before any
        // welcome UI appears, so the success notice does not wait on the steps below.
        ViewManager.getInstance().dismissProgressDialog();
        ViewManager.notifySuccess(token);
        if (guest)
        {
            ViewManager.getInstance().showProgress(activity, 10002, null, "游客登录成功");
        }
        else
        {
            String userName = "";
            // A registered user is greeted by egameName; when that is null or empty, the name
            // saved in the session store is used instead.
            if (TextUtils.isEmpty(egameName))
            {
                userName = SessionStore.readSessionName(activity);

            }
            else
            {
                userName = egameName;
            }
            ViewManager.getInstance().showProgress(activity, 10002, userName, "登录成功");
        }

        // The float view is removed here; after an auto login, PushMessagesCallback shows it again
        // once the message check finds nothing or fails.
        ViewManager.getInstance().removeFloatView();
        ViewManager.getInstance().loadUserInfo(new FastLoginInfoCallback());
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, normally the main thread. FastLoginRunnable runs there 2000 ms later and
        // closes every dialog, including the welcome progress shown above.
        new Handler().postDelayed(new FastLoginRunnable(autoLogin, activity), 2000);

    }

    /**
     * 设置消息查询时间
     * 
     * @param context
     * @param stamp
     */
    public static void setLastTimeStamp(Context context, String stamp)
    {
        // Stores the time of the last message query; FastLoginRunnable reads it back through
        // getLastTimeStamp and sends it with the next message fetch.
        SharedPreferences prefs = context.getSharedPreferences("cn_egame_openapi_opt",
                Context.MODE_APPEND);
        Editor edit = prefs.edit();
        edit.putString("lastTimeStamp", stamp).commit();
    }

    public static String getLastTimeStamp(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("cn_egame_openapi_opt",
                Context.MODE_APPEND);
        // Defaults to "0" when nothing has been stored, so the first fetch after install sends
        // "0".
        return prefs.getString("lastTimeStamp", "0");
    }

    public static boolean isAutoLogin(Context context, String userName)
    {
        SharedPreferences prefs = context.getSharedPreferences("cn_egame_openapi_opt",
                Context.MODE_APPEND);
        // Returns the stored AUTOLOGIN flag, or true when it has never been written.
        return prefs.getBoolean("AUTOLOGIN", true);
    }

    public static void saveString(Context context, String key, String value)
    {
        SharedPreferences preferences = context.getSharedPreferences("cn_egame_openapi_opt",
                Context.MODE_APPEND);
        // saveString/getString and saveStringPref/getStringPref use the same file with the raw
        // key, so they are interchangeable and share keys with the named accessors here. For
        // example, getString(ctx, "USERINFO") returns what setUserInfo stored.
        preferences.edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key)
    {
        SharedPreferences preferences = context.getSharedPreferences("cn_egame_openapi_opt",
                Context.MODE_APPEND);
        // Returns "" for a key that was never stored.
        return preferences.getString(key, "");
    }

    /**
     * 获取最后一次浮标的位置
     * 
     * @return
     */
    public static Float getLastY(Context context, String key)
    {
        SharedPreferences prefs = context.getSharedPreferences("cn_egame_openapi_opt",
                Context.MODE_APPEND);
        // The key is the prefix plus the caller's tag, so tag "main" reads "LASTYmain"; an unknown
        // tag yields 0, boxed as a Float.
        return prefs.getFloat("LASTY" + key, 0);
    }

    public static void setLastY(Context context, String key, float y)
    {
        SharedPreferences prefs = context.getSharedPreferences("cn_egame_openapi_opt",
                Context.MODE_APPEND);
        Editor edit = prefs.edit();
        // X and Y are kept under separate prefixed keys, so one coordinate can be written without
        // the other.
        edit.putFloat("LASTY" + key, y).commit();
    }

    public static Float getLastX(Context context, String key)
    {
        SharedPreferences prefs = context.getSharedPreferences("cn_egame_openapi_opt",
                Context.MODE_APPEND);
        return prefs.getFloat("LASTX" + key, 0);
    }

    public static void setLastX(Context context, String key, float x)
    {
        SharedPreferences prefs = context.getSharedPreferences("cn_egame_openapi_opt",
                Context.MODE_APPEND);
        Editor edit = prefs.edit();
        edit.putFloat("LASTX" + key, x).commit();
    }

    public static void setUserNames(Context context, String names)
    {
        SharedPreferences prefs = context.getSharedPreferences("cn_egame_openapi_opt",
                Context.MODE_APPEND);
        Editor edit = prefs.edit();
        // All user names live in one string value; any splitting or joining is left to the caller.
        edit.putString("USERNAMES", names).commit();

    }

    public static String getUserNames(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("cn_egame_openapi_opt",
                Context.MODE_APPEND);
        return prefs.getString("USERNAMES", "");
    }

    public static void saveStringPref(Context context, String key, String value)
    {
        SharedPreferences prefs = context.getSharedPreferences("cn_egame_openapi_opt",
                Context.MODE_APPEND);
        Editor edit = prefs.edit();
        edit.putString(key, value).commit();
    }

    public static String getStringPref(Context context, String key)
    {
        SharedPreferences prefs = context.getSharedPreferences("cn_egame_openapi_opt",
                Context.MODE_APPEND);
        return prefs.getString(key, "");
    }

    public static void setUserInfo(Context context, String info)
    {
        SharedPreferences prefs = context.getSharedPreferences("cn_egame_openapi_opt",
                Context.MODE_APPEND);
        Editor edit = prefs.edit();
        // USERINFO holds a single string, and each call replaces the previous value.
        edit.putString("USERINFO", info).commit();
    }

    public static String getUserInfo(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("cn_egame_openapi_opt",
                Context.MODE_APPEND);

        return prefs.getString("USERINFO", "");
    }

    /**
     * 是否游客用户
     * 
     * @param context
     * @param isGuest
     */
    public static void setGuest(Context context, boolean isGuest)
    {
        SharedPreferences prefs = context.getSharedPreferences("cn_egame_openapi_opt",
                Context.MODE_APPEND);
        Editor edit = prefs.edit();
        edit.putBoolean("ISGUEST", isGuest).commit();
    }

    public static boolean isGuest(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("cn_egame_openapi_opt",
                Context.MODE_APPEND);
        // Returns false when ISGUEST has never been written.
        return prefs.getBoolean("ISGUEST", false);
    }


    public static void setChangeAccountToken(Context context, String token)
    {
        SharedPreferences prefs = context.getSharedPreferences("cn_egame_openapi_opt",
                Context.MODE_APPEND);
        Editor edit = prefs.edit();
        // The change-account token and uid sit under separate keys and are written by separate
        // calls; nothing here keeps the two in step.
        edit.putString("CHANGE_ACCOUNT_TOKEN", token).commit();
    }

    public static String getChangeAccountToken(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("cn_egame_openapi_opt",
                Context.MODE_APPEND);
        return prefs.getString("CHANGE_ACCOUNT_TOKEN", "");
    }

    public static void setChangeAccountUid(Context context, String uid)
    {
        SharedPreferences prefs = context.getSharedPreferences("cn_egame_openapi_opt",
                Context.MODE_APPEND);
        Editor edit = prefs.edit();
        edit.putString("CHANGE_ACCOUNT_UID", uid).commit();
    }

    public static String getChangeAccountUid(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("cn_egame_openapi_opt",
                Context.MODE_APPEND);
        return prefs.getString("CHANGE_ACCOUNT_UID", "");
    }

    /**
     * egame接口合作商id
     * 
     * @param context
     * @param clientId
     */
    public static void setClientId(Context context, int clientId)
    {
        SharedPreferences prefs = context.getSharedPreferences("cn_egame_openapi_opt",
                Context.MODE_APPEND);
        Editor edit = prefs.edit();
        edit.putInt("CP_CLIENTID", clientId).commit();

    }

    /**
     * 是否显示论坛角标
     * 
     * @param context
     * @param show
     */
    public static void setShowBbs(Context context, boolean show)
    {
        SharedPreferences prefs = context.getSharedPreferences("cn_egame_openapi_opt",
                Context.MODE_APPEND);
        Editor edit = prefs.edit();
        // Each of the five badge flags (BBS, guide, gift, help, mission) has its own key and reads
        // back false until it is set.
        edit.putBoolean("IS_SHOW_BBS", show).commit();
    }

    public static boolean isShowBbs(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("cn_egame_openapi_opt",
                Context.MODE_APPEND);
        return prefs.getBoolean("IS_SHOW_BBS", false);
    }

    /**
     * 是否显示指南角标
     * 
     * @param context
     * @param show
     */
    public static void setShowGuide(Context context, boolean show)
    {
        SharedPreferences prefs = context.getSharedPreferences("cn_egame_openapi_opt",
                Context.MODE_APPEND);
        Editor edit = prefs.edit();
        edit.putBoolean("IS_SHOW_GUIDE", show).commit();
    }

    public static boolean isShowGuide(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("cn_egame_openapi_opt",
                Context.MODE_APPEND);
        return prefs.getBoolean("IS_SHOW_GUIDE", false);
    }

    /**
     * 是否显示礼包角标
     * 
     * @param context
     * @param show
     */
    public static void setShowGift(Context context, boolean show)
    {
        SharedPreferences prefs = context.getSharedPreferences("cn_egame_openapi_opt",
                Context.MODE_APPEND);
        Editor edit = prefs.edit();
        edit.putBoolean("IS_SHOW_GIFT", show).commit();
    }

    public static boolean isShowGift(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("cn_egame_openapi_opt",
                Context.MODE_APPEND);
        return prefs.getBoolean("IS_SHOW_GIFT", false);
    }

    /**
     * 是否显示帮助角标
     * 
     * @param context
     * @param show
     */
    public static void setShowHelp(Context context, boolean show)
    {
        SharedPreferences prefs = context.getSharedPreferences("cn_egame_openapi_opt",
                Context.MODE_APPEND);
        Editor edit = prefs.edit();
        edit.putBoolean("IS_SHOW_HELP", show).commit();
    }

    public static boolean isShowHelp(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("cn_egame_openapi_opt",
                Context.MODE_APPEND);
        return prefs.getBoolean("IS_SHOW_HELP", false);
    }

    /**
     * 是否显示任务角标
     * 
     * @param context
     * @param show
     */
    public static void setShowMission(Context context, boolean show)
    {
        SharedPreferences prefs = context.getSharedPreferences("cn_egame_openapi_opt",
                Context.MODE_APPEND);
        Editor edit = prefs.edit();
        // The mission flag lives under the key IS_SHOW_MESSION; any other reader or writer must
        // use this exact spelling to share the value.
        edit.putBoolean("IS_SHOW_MESSION", show).commit();
    }

    public static boolean isShowMission(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("cn_egame_openapi_opt",
                Context.MODE_APPEND);
        return prefs.getBoolean("IS_SHOW_MESSION", false);
    }

    // 消息数据库
    public static DatabaseConfig messageStore;

    // 创建数据库管理器
    public static DatabaseManager createMessageManager(Context context)
    {
        // Each call replaces the shared messageStore with a new config for the database named
        // "Message"; version 0 and debug mode are set before the manager is obtained.
        messageStore = new DatabaseConfig(context, "Message");
        messageStore.dbVersion = 0;
        messageStore.setDebug(true);
        DatabaseManager manager = null;
        try
        {
            // If getInstance throws DbException, the stack trace is printed and null is returned,
            // so callers must check the result for null.
            manager = DatabaseManager.getInstance(messageStore);
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }

        return manager;
    }

    /**
     * Display options shared by image views; they remain null until initImageOptions builds them.
     */
    public static DisplayImageOptions userAvatarOptions;
    public static DisplayImageOptions adOptions;
    public static DisplayImageOptions gameIconOptions;

    public static DisplayImageOptions gameIconOptionsAlt;

    /**
     * 初始化图片配置
     */
    public static void initImageOptions(Context context)
    {
        // One executor serves both the network-load and the cached-image task slots, so both kinds
        // of load share its first-in-first-out queue.
        Executor executor = DefaultConfigurationFactory.createExecutor(10, 10, QueueProcessingType.FIFO);

        @SuppressWarnings("deprecation")
        DiskCache cache = DefaultConfigurationFactory.createDiskCache(context, new Md5Encoder(), 0, 0);
        // 5 * 1024 * 1024 = 5,242,880 bytes of memory cache. With
        // denyCacheImageMultipleSizesInMemory only one decoded size per image is kept, and
        // memoryCacheExtraOptions caps cached images at 1980 by 1080 pixels.
        MemoryCache memoryCache = DefaultConfigurationFactory.createMemoryCache(5 * 1024 * 1024);

        ImageLoaderConfiguration imageConfig = new ImageLoaderConfiguration.Builder(context).memoryCache(memoryCache).memoryCacheExtraOptions(1980, 1080)
                .taskExecutor(executor).taskExecutorForCachedImages(executor).denyCacheImageMultipleSizesInMemory().diskCache(cache).writeDebugLogs().build();

        // The loader is initialised before the options are built; the options only describe
        // per-request behaviour.
        ImageLoader.getInstance().init(imageConfig);

        // 用户用头像配置
        userAvatarOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .showImageForEmptyUri(context.getResources().getDrawable(ResourceHelper.getDrawableId("egame_avatar_user_default", context)))
                .showImageOnFail(context.getResources().getDrawable(ResourceHelper.getDrawableId("egame_avatar_user_default", context)))
                .showImageOnLoading(context.getResources().getDrawable(ResourceHelper.getDrawableId("egame_avatar_user_default", context))).cacheOnDisk(true)
                .displayer(new MaskDisplayer(context, ResourceHelper.getDrawableId("egame_user_sdk_mask", context))).build();

        // 广告图片位配置
        adOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(context.getResources().getDrawable(ResourceHelper.getDrawableId("egame_advertising_default2", context)))
                .showImageOnFail(context.getResources().getDrawable(ResourceHelper.getDrawableId("egame_advertising_default2", context)))
                .showImageOnLoading(context.getResources().getDrawable(ResourceHelper.getDrawableId("egame_advertising_default2", context))).cacheInMemory(true)
                .cacheOnDisk(true).cacheInMemory(true).build();

        // 游戏图标图片位配置
        gameIconOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(ResourceHelper.getDrawableId("egame_ico_game_icon_default", context))
                .showImageForEmptyUri(ResourceHelper.getDrawableId("egame_ico_game_icon_default", context))
                .showImageOnFail(ResourceHelper.getDrawableId("egame_ico_game_icon_default", context)).build();
        // Built with the same placeholder, memory and disk settings as gameIconOptions, and both
        // pass the placeholder as a resource id. The avatar and ad options instead pass loaded
        // Drawables, and the avatar options also draw through MaskDisplayer with the mask
        // drawable.
        gameIconOptionsAlt = new DisplayImageOptions.Builder().showImageOnLoading(ResourceHelper.getDrawableId("egame_ico_game_icon_default", context))
                .showImageForEmptyUri(ResourceHelper.getDrawableId("egame_ico_game_icon_default", context))
                .showImageOnFail(ResourceHelper.getDrawableId("egame_ico_game_icon_default", context))

                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * 获取用户名
     * 
     * @param fromer
     *            应用ID
     * @param callback
     *            获取后的回调
     */
    public static void fetchUserName(String fromer, SyncCallback callback)
    {
        // fromer is appended to the query without encoding, so it must already be URL-safe;
        // UserNameCallback extracts the name and passes it to the SyncCallback.
        HttpRequester.requestJson(ApiHost.getHost() + "/api/v1/user/info/get_user_name.json?" + "fromer=" + fromer,
                new UserNameCallback(callback));
    }

    /**
     * 查看用户信息（接口查询）
     * 
     * @param fromer
     * @param deviceMajor
     * @param deviceMinor
     * @param callback
     *            callback.onSuccess一个用户的信息
     */
    public static void checkAccount(String fromer, String deviceMajor, String deviceMinor, int serveType,
            ResultCallback callback)
    {
        // ParamBuilder turns the four values into the query string; CheckAccountCallback converts
        // the JSON "ext" object into an AccountResult before the ResultCallback sees it.
        ParamBuilder builder = new ParamBuilder();
        builder.put("fromer", fromer);
        builder.put("major_device", deviceMajor);
        builder.put("minor_device", deviceMinor);
        builder.put("type", serveType);
        final String url = ApiHost.getHost() + "/api/v1/user/common/check_account.json?" + builder.toString();

        HttpRequester.requestJson(url, new CheckAccountCallback(callback));
    }
}
