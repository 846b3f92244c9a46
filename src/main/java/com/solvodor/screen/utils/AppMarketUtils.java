package com.solvodor.screen.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.analytics.AnalyticsConfig;

public class AppMarketUtils {
    //豌豆荚
    static final String WANDOU_JIA = "com.wandoujia.phoenix2";
    //百度
    static final String BAIDU_MARKET = "com.baidu.appsearch";
    //三星
    static final String SAM_SUNG = "com.sec.android.app.samsungapps";
    //魅族
    static final String PACKAGE_MEIZU_MARKET = "com.meizu.mstore";
    //小米
    static final String PACKAGE_MI_MARKET = "com.xiaomi.market";
    //OPPO
    static final String PACKAGE_OPPO_MARKET = "com.oppo.market";
    //VIVO
    static final String PACKAGE_VIVO_MARKET = "com.bbk.appstore";
    //360手机助手
    static final String PACKAGE_360_MARKET = "com.qihoo.appstore";
    //华为
    static final String PACKAGE_HUAWEI_MARKET = "com.huawei.appmarket";
    //腾讯
    static final String PACKAGE_TENCENT_MARKET = "com.tencent.android.qqdownloader";

    /**
     * 返回第一个已安装的应用市场包名，没有则返回null
     */
    public static String getMarket(Context context) {
        // The order of checks sets priority when several markets are installed: Huawei first,
        // Xiaomi last. A device with both the OPPO and Tencent markets gets OPPO, because OPPO is
        // checked earlier.
        if (PackageUtil.isInstall(context, PACKAGE_HUAWEI_MARKET)) {
            return PACKAGE_HUAWEI_MARKET;
        } else if (PackageUtil.isInstall(context, PACKAGE_VIVO_MARKET)) {
            return PACKAGE_VIVO_MARKET;
        } else if (PackageUtil.isInstall(context, PACKAGE_OPPO_MARKET)) {
            return PACKAGE_OPPO_MARKET;
        } else if (PackageUtil.isInstall(context, PACKAGE_TENCENT_MARKET)) {
            return PACKAGE_TENCENT_MARKET;
        } else if (PackageUtil.isInstall(context, BAIDU_MARKET)) {
            return BAIDU_MARKET;
        } else if (PackageUtil.isInstall(context, SAM_SUNG)) {
            return SAM_SUNG;
        } else if (PackageUtil.isInstall(context, WANDOU_JIA)) {
            return WANDOU_JIA;
        } else if (PackageUtil.isInstall(context, PACKAGE_360_MARKET)) {
            return PACKAGE_360_MARKET;
        } else if (PackageUtil.isInstall(context, PACKAGE_MEIZU_MARKET)) {
            return PACKAGE_MEIZU_MARKET;
        } else if (PackageUtil.isInstall(context, PACKAGE_MI_MARKET)) {
            return PACKAGE_MI_MARKET;
        } else {
            // A null result makes goAppMarket try the Tencent market and then the web page.
            return null;
        }
    }

    /**
     * 进入市场
     */
    public static void goAppMarket(Context context) {
        // The chosen market may be null, which the two-argument overload handles through its
        // fallback.
        goAppMarket(context, getChannelMarket(context));
    }


    /**
     * 打开网址进入市场下载应用
     */
    public static void goNoPackageAppMarket(Context context, String url) {
        try {
            // Any failure, including no app able to open the URL, is caught and only printed, so
            // the call can end without opening anything.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void goAppMarket(Context context, String packageName) {
        try {
            if (TextUtils.isEmpty(packageName)) {
                try {
                    // Reached from goAppMarket(context), an empty name means PackageUtil found
                    // none of the listed markets, the Tencent one included. This start then
                    // usually throws ActivityNotFoundException and the web page below opens.
                    openMarket(context, PACKAGE_TENCENT_MARKET);
                } catch (ActivityNotFoundException e) {
                    goNoPackageAppMarket(context, "https://a.app.qq.com/o/simple.jsp?pkgname=" + context.getPackageName());
                }
            } else {
                // An ActivityNotFoundException here goes to the outer catch and is only printed;
                // the web-page fallback is used only when the name is empty.
                openMarket(context, packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void openMarket(Context context, String packageName) {
        // The Uri always names this app through context.getPackageName(); packageName only limits
        // which app may handle it through setPackage. If that package cannot handle it, the start
        // throws ActivityNotFoundException.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getChannelMarket(Context mContext) {
        //获取当前的渠道名
        String channelName = AnalyticsConfig.getChannel(mContext);
        // Each branch needs an exact, case-sensitive channel match and that market installed. For
        // example, channel "Vivo" on a device without the Vivo market falls through to getMarket,
        // which might then return the Huawei market. The "Ali" channel maps to the Wandoujia
        // package.
        if ("HuaWei".equals(channelName) && PackageUtil.isInstall(mContext, PACKAGE_HUAWEI_MARKET)) {
            return PACKAGE_HUAWEI_MARKET;
        } else if ("Vivo".equals(channelName) && PackageUtil.isInstall(mContext, PACKAGE_VIVO_MARKET)) {
            return PACKAGE_VIVO_MARKET;
        } else if ("Oppo".equals(channelName) && PackageUtil.isInstall(mContext, PACKAGE_OPPO_MARKET)) {
            return PACKAGE_OPPO_MARKET;
        } else if ("Tencent".equals(channelName) && PackageUtil.isInstall(mContext, PACKAGE_TENCENT_MARKET)) {
            return PACKAGE_TENCENT_MARKET;
        } else if ("Baidu".equals(channelName) && PackageUtil.isInstall(mContext, BAIDU_MARKET)) {
            return BAIDU_MARKET;
        } else if ("Samsung".equals(channelName) && PackageUtil.isInstall(mContext, SAM_SUNG)) {
            return SAM_SUNG;
        } else if ("Ali".equals(channelName) && PackageUtil.isInstall(mContext, WANDOU_JIA)) {
            return WANDOU_JIA;
        } else if ("Meizu".equals(channelName) && PackageUtil.isInstall(mContext, PACKAGE_MEIZU_MARKET)) {
            return PACKAGE_MEIZU_MARKET;
        } else if ("Samsung".equals(channelName) && PackageUtil.isInstall(mContext, SAM_SUNG)) {
            return SAM_SUNG;
        } else if ("Xiaomi".equals(channelName) && PackageUtil.isInstall(mContext, PACKAGE_MI_MARKET)) {
            return PACKAGE_MI_MARKET;
        } else {
            // Null or unknown channel names, and known channels whose market is not installed, all
            // end here.
            return getMarket(mContext);
        }
    }


}
