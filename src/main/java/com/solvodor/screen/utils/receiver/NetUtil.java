package com.solvodor.screen.utils.receiver;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Lazily created singleton. getInstance is not synchronized.
 */
public class NetUtil {

    public static final int NETWORK_WIFI = 1; // wifi网络
    public static final int NETWORK_MOBILE = 0; // 手机网络
    public static final int NETWORK_NONE = -1; // 没有网络
    public static final int NETWORK_WIFI_MOBILE = 2; // wifi和移动都连接上了

    private static NetUtil instance;

    private NetUtil() {
    }

    public static NetUtil getInstance() {
        if (instance == null) {
            instance = new NetUtil();
        }
        return instance;
    }

    /**
     * 获取网络状态
     * @param context 上下文
     * @return 网络状态 0：手机上网，1：wifi上网，2：both, -1：无网络
     */
    public int getNetworkStatus(Context context) {
        // Below API 23 the result comes from the per-type WIFI and MOBILE infos, so all four
        // constants can be returned.
        if (Build.VERSION.SDK_INT < 23) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);//wifi
            NetworkInfo mMobile = connectivityManager.getNetworkInfo(
                    ConnectivityManager.TYPE_MOBILE);//移动网络
            // A device without a mobile radio, such as a wifi-only tablet, has no mobile info.
            boolean mobileConnected = mMobile != null && mMobile.isConnected();
            if (mWifi.isConnected() && mobileConnected) {
                return NETWORK_WIFI_MOBILE;
            } else if (mWifi.isConnected() && !mobileConnected) {
                return NETWORK_WIFI;
            } else if (!mWifi.isConnected() && mobileConnected) {
                return NETWORK_MOBILE;
            } else {
                return NETWORK_NONE;
            }
        } else {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            // From API 23 on, this branch returns NETWORK_WIFI, NETWORK_MOBILE or NETWORK_NONE, by
            // the transport of the network that decides.
            Network[] network = cm.getAllNetworks();
            if (network.length == 0) {
                return NETWORK_NONE;
            }
            NetworkInfo networkInfo;
            boolean isConnect = false;
            boolean isWifi = false;
            // isConnect and isWifi are overwritten on every pass, so only the last network with
            // non-null info decides the result.
            for (int i = 0; i < network.length; i++) {
                networkInfo = cm.getNetworkInfo(network[i]);
                if (networkInfo != null) {
                    /** NetworkInfo的状态信息 **/
                    isConnect = networkInfo.isConnected();
                    isWifi = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
                }
            }
            if (isConnect) {
                return isWifi ? NETWORK_WIFI : NETWORK_MOBILE;
            } else {
                return NETWORK_NONE;
            }
        }
    }
}
