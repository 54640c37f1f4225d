/*
 * Singleton entry point that loads a plugin implementation and then creates sessions and render
 * views through reflection on a single plugin class. init stores the application context and
 * installs the log proxy. With no plugin path, it resolves the plugin class from the SDK's own
 * class loader. With a path, it verifies, unpacks and loads the plugin archive into a
 * DexClassLoader on the IO executor. Both paths end in initSuccess, which calls the plugin's init
 * and sets mInited. createTcrSession and createTcrRenderView return null until that happens.
 */
package com.tencent.tcr.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.component.utils.LogUtils;
import com.tencent.component.utils.SecurityUtils;
import com.tencent.tcr.sdk.api.config.TcrSessionConfig;
import com.tencent.tcr.sdk.hide.TcrLogProxy;
import com.tencent.tcr.sdk.hide.ThreadManager;
import com.tencent.tcr.sdk.hide.loader.Plugin;
import com.tencent.tcr.utils.FileUtil;
import com.tencent.tcr.utils.ReflectUtils;

import dalvik.system.DexClassLoader;

import java.io.File;

/**
 * Sdk class.
 */
public class TcrSdk {

    private static final String TAG = "TcrSdk";
    private static final String CLS_TCR_SDK_PLUGIN = "com.tencent.tcr.sdk.plugin.impl.TcrSdkPlugin";

    /**
     * Set only in initSuccess; it gates the create methods and makes any later init call report
     * success at once.
     */
    private boolean mInited = false;
    /**
     * Used by every reflective call into the plugin class: either a DexClassLoader over the
     * unpacked plugin or the SDK's own class loader.
     */
    private ClassLoader mDexClassLoader;
    private Context mContext;
    /**
     * Only one session is kept; createTcrSession releases the previous one before replacing it.
     */
    private TcrSession mSession;
    /**
     * Stays null on the built-in path, so createTcrSession then passes an empty native library
     * path.
     */
    private Plugin mPlugin;
    private TcrLogProxy mTcrLogProxy;
    /**
     * Kept so that a logger set before init is attached when init creates the proxy.
     */
    private TcrLogger mLogger;

    private TcrSdk() {
    }

    /**
     * Get instance.
     *
     * @return instance.
     */
    public static TcrSdk getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Holder idiom: the JVM creates the instance when this class is first used, and class
     * initialisation makes that thread-safe.
     */
    public static final class InstanceHolder {
        private static final TcrSdk instance = new TcrSdk();

        private InstanceHolder() {
        }

        public static TcrSdk getInstance() {
            return instance;
        }
    }

    /**
     * Calls the plugin class's init(Context) through mDexClassLoader, so the loader must be set
     * before this runs; only afterwards does it mark the SDK inited and report success, and the
     * callback may be null here.
     */
    private synchronized void initSuccess(Context context, final AsyncCallback<Void> callback) {
        LogUtils.d(TAG, "init success.");
        Object[] args = new Object[1];
        args[0] = context;
        ReflectUtils.invokeMethod(CLS_TCR_SDK_PLUGIN, "init", new Class[]{Context.class}, null, args, 1,
                mDexClassLoader);
        mInited = true;
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    /**
     * Runs on the IO executor and reports failure codes in order: 0 missing file, 1 digest
     * mismatch, 2 base directory not created, 3 unzip failed, 4 load failed after unzip.
     */
    private void loadPlugin(Context context, String mobilePluginFilePath, AsyncCallback<Void> callback) {
        File pluginFile = new File(mobilePluginFilePath);
        if (!pluginFile.exists()) {
            LogUtils.w(TAG, "pluginFile not exists:" + mobilePluginFilePath);
            callback.onFailure(0, "pluginFile not exists：" + mobilePluginFilePath);
            return;
        }
        // The same expected digest also names the extraction directory, so each extracted
        // directory belongs to one accepted archive.
        if (!"0dbc9928004887bc2cae4c71c2f4db64".equals(SecurityUtils.digest(pluginFile))) {
            LogUtils.w(TAG, "plugin hash no correct:" + pluginFile.getAbsolutePath());
            callback.onFailure(1, "plugin hash no correct:" + pluginFile.getAbsolutePath());
            return;
        }

        File pluginBaseDir = getPluginParent(context);
        if (!pluginBaseDir.exists()) {
            if (!pluginBaseDir.mkdir()) {
                LogUtils.e(TAG, "mkdir failed:" + pluginBaseDir.getAbsolutePath());
                callback.onFailure(2, "mkdir failed: " + pluginBaseDir.getAbsolutePath());
                return;
            }
        }
        File pluginDir = new File(pluginBaseDir, "0dbc9928004887bc2cae4c71c2f4db64");
        // Reuses an earlier extraction when it is complete; an incomplete one is deleted by
        // loadPlugin(File), and the archive is then unzipped again.
        if (pluginDir.exists() && loadPlugin(pluginDir)) {
            LogUtils.i(TAG, "loadPlugin() exist");
            initSuccess(context, callback);
            return;
        }
        if (!unzip(mobilePluginFilePath, pluginDir)) {
            String tip = "cannot unzip plugin" + pluginFile.getAbsolutePath();
            LogUtils.w(TAG, tip);
            callback.onFailure(3, "cannot unzip plugin");
            return;
        }
        if (loadPlugin(pluginDir)) {
            LogUtils.i(TAG, "loadPlugin() unzip");
            initSuccess(context, callback);
            return;
        }
        LogUtils.e(TAG, "install plugin failed.");
        callback.onFailure(4, "install plugin failed.");
    }

    /**
     * Depends on mContext, which init sets before scheduling the load. On an incomplete plugin it
     * deletes the directory and returns false; mPlugin still keeps the new object either way.
     */
    private synchronized boolean loadPlugin(File pluginDir) {
        LogUtils.d(TAG, "load plugin:" + pluginDir.getAbsolutePath());
        mPlugin = new Plugin(pluginDir);
        if (!mPlugin.checkComplete()) {
            mPlugin.delete();
            return false;
        }
        LogUtils.d(TAG, "dex path:" + mPlugin.getDexPath());
        // Passes no native library path, and uses the app class loader as parent so plugin classes
        // can resolve the SDK's API types.
        mDexClassLoader = new DexClassLoader(mPlugin.getDexPath(),
                mPlugin.getOptimizedDir(), null,
                mContext.getClassLoader());
        LogUtils.d(TAG, "load plugin success.");
        return true;
    }

    private boolean unzip(String src, File dest) {
        File srcFile = new File(src);
        if (!srcFile.exists()) {
            LogUtils.d(TAG, "src not exists:" + src);
            return false;
        }
        return FileUtil.unZipFolder(srcFile.getAbsolutePath(), dest.getAbsolutePath());
    }

    /**
     * Plugins are extracted under the app's private files directory, in a tcr_plugins folder.
     */
    private static File getPluginParent(Context context) {
        return new File(context.getFilesDir(), "tcr_plugins");
    }

    /**
     * Create TcrRenderView.
     *
     * @param context   context
     * @param session   session
     * @param viewType  view type
     * @return TcrRenderView, or null if TcrSdk is not inited.
     */
    public synchronized TcrRenderView createTcrRenderView(Context context, TcrSession session, TcrRenderViewType viewType) throws IllegalStateException {
        // Returns null rather than throwing when init has not succeeded.
        if (!mInited) {
            LogUtils.w(TAG, "createTcrRenderView() !mInited");
            return null;
        }
        Object[] args = new Object[3];
        args[0] = context;
        args[1] = session;
        args[2] = viewType;
        return (TcrRenderView) ReflectUtils.invokeMethod(CLS_TCR_SDK_PLUGIN, "createTcrRenderView",
                new Class[]{Context.class, TcrSession.class, TcrRenderViewType.class}, null, args, 1,
                mDexClassLoader);
    }

    /**
     * Create TcrSession.
     *
     * @param config TcrSession config.
     * @return TcrSession
     */
    public synchronized TcrSession createTcrSession(TcrSessionConfig config) {
        if (!mInited) {
            LogUtils.w(TAG, "createTcrSession() !mInited");
            return null;
        }
        // Releasing first keeps at most one live session owned by the SDK.
        if (mSession != null) {
            LogUtils.i(TAG, "createTcrSession() release session");
            mSession.release();
        }
        Object[] args = new Object[2];
        args[0] = config;
        args[1] = mPlugin == null ? "" : mPlugin.getSoPath();
        // No parameter types are given for this call, unlike init and createTcrRenderView.
        mSession = (TcrSession) ReflectUtils.invokeMethod(CLS_TCR_SDK_PLUGIN, "createTcrSession", null,
                args, 1, mDexClassLoader);
        return mSession;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Get current session.
     *
     * @return current session.
     */
    public TcrSession getCurrentSession() {
        return mSession;
    }

    /**
     * Init tcr sdk. If already inited only run callback.onSuccess(); otherwise load the plugin from the given
     * file path, or use the built-in plugin class if the path is empty.
     *
     * @param context  context
     * @param pluginUrl plugin file path.
     * @param callback callback to note the result of init.
     */
    public synchronized void init(final Context context, final String pluginUrl, final AsyncCallback<Void> callback) {
        // A repeated init ignores its context and path and only reports success.
        if (mInited) {
            callback.onSuccess(null);
            return;
        }
        mContext = context.getApplicationContext();
        mTcrLogProxy = new TcrLogProxy();
        // Applies any logger that setLogger stored earlier.
        mTcrLogProxy.setLogger(mLogger);
        LogUtils.setProxy(mTcrLogProxy);
        String verInfo = "version=2.5.3, plugin=2.5.3_439_20230314_2225.plugin, time=20230314_2225, git=5c8d1dad, level=4, base_version=0.3.3.1";
        LogUtils.i(TAG, verInfo);

        // An empty path needs the plugin class on the app's own classpath; if it is absent, this
        // reports code 0 with a null message.
        if (TextUtils.isEmpty(pluginUrl)) {
            Class<?> clazz = null;
            try {
                clazz = Class.forName(CLS_TCR_SDK_PLUGIN);
            } catch (ClassNotFoundException e) {
                LogUtils.e(TAG, "init() TcrSdkPlugin ClassNotFound");
            }
            if (clazz == null) {
                callback.onFailure(0, null);
            } else {
                mDexClassLoader = TcrSdk.class.getClassLoader();
                initSuccess(mContext, callback);
            }
        } else {
            // init returns before the outcome, and the callback then runs on the IO thread.
            ThreadManager.getIOExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    loadPlugin(mContext, pluginUrl, callback);
                }
            });
        }
    }

    /**
     * Returns a fixed download location for the bundled plugin file name.
     */
    public static String getPluginUrl() {
        return TextUtils.isEmpty("2.5.3_439_20230314_2225.plugin") ? null : "https://plugins.example/tcrsdk/plugins/2.5.3_439_20230314_2225.plugin";
    }


    /**
     * Set logger implement to print log.
     *
     * @param logger TcrLogger
     */
    public synchronized void setLogger(TcrLogger logger) {
        // Stored for a later init, and forwarded at once if the proxy already exists.
        mLogger = logger;
        if (mTcrLogProxy != null) {
            mTcrLogProxy.setLogger(logger);
        }
    }
}
