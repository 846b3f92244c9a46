/*
 * Runs once per process, before any activity. onCreate sets up the file helper, then the greenDAO
 * session that other code reads through getDaoSession, then the activity lifecycle listener, and
 * last the sign-in SDK, whose keys come from the manifest's meta-data. The static fields are
 * app-wide state that any class can read.
 */
package com.solvodor.screen;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.daldero.library.login.api.LoginManagerHolder;
import com.solvodor.screen.greendao.DaoMaster;
import com.solvodor.screen.greendao.DaoSession;
import com.solvodor.screen.listener.ActivityLifecycleListener;
import com.solvodor.screen.utils.FileTools;
import com.solvodor.screen.utils.MetaUtil;
import com.solvodor.screen.utils.SharedPreferencesUtil;

/**
 * The application: opens the recordings database, watches the activities for the background
 * return, sets up the file helper and pre-initialises the sign-in/share SDK. The SDK's full setup
 * (LoginManagerHolder.initConfig) waits until the user has agreed to the terms, at this or an earlier start.
 */
public class MyApplication extends Application {
    private static DaoSession daoSession;
    /**
     * The filing name and version from the server's config (set by ConfigUtils.dealConfig); empty
     * until a config has arrived.
     */
    public static String appFilingName = "", appFilingVersion = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first, before the database and the SDK are set up.
        FileTools.getInstance().init(this);
        initGreenDao();
        registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
        preInitLogin();
    }

    private void initGreenDao() {
        // greenDAO's DevOpenHelper handles a schema version change by dropping and recreating
        // every table.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "recode_file.db");
        // Opened synchronously on the main thread; getDaoSession returns null until this line has
        // run.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    private void preInitLogin() {
        // Package name plus ".fileprovider", e.g. com.solvodor.screen.fileprovider for the package
        // com.solvodor.screen. WeChat and QQ share this one authority.
        String fileProvider = getPackageName() + ".fileprovider";
        // Each key is read from manifest meta-data through meta(). Debug mode is on exactly when
        // the app is built debuggable. build() only pre-initialises the SDK.
        LoginManagerHolder.Companion.getInstance()
                .setContext(this)
                .setUmAppkey(meta("UMENG_APPKEY"), meta("UMENG_CHANNEL"), null)
                .setUmShareWx(meta("WX_APPID"), meta("WX_SECRET"), fileProvider)
                .setUmShareQQ(meta("QQ_APPID"), meta("QQ_APPKEY"), fileProvider)
                .setDebug((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                .build();
        // Agreed at an earlier start (MainActivity sets up the SDK when the user first agrees).
        if (0 != SharedPreferencesUtil.getInstance().getIsFirstInstall(this)) {
            // Any stored value other than 0 counts as agreed. With 0, only the pre-initialisation
            // above has run.
            LoginManagerHolder.Companion.getInstance().initConfig();
        }
    }

    private String meta(String key) {
        return MetaUtil.getInstance().getAppMetaData(this, key);
    }

    /**
     * Null if it is called before onCreate has run.
     */
    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
