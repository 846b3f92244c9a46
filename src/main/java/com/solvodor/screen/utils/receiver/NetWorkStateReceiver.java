/*
 * Relays connectivity-change broadcasts to a NetEvent as NetUtil's status code (-1 none, 0 mobile,
 * 1 wifi, 2 both); other actions are ignored.
 */
package com.solvodor.screen.utils.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.solvodor.screen.listener.NetEvent;

public class NetWorkStateReceiver extends BroadcastReceiver {

    private NetEvent netEvent;

    public NetWorkStateReceiver(NetEvent event) {
        this.netEvent = event;
    }

    @Override public void onReceive(Context context, Intent intent) {

        try {
            // A null action throws here; that exception is caught and logged below, as is any
            // failure inside onNetChange.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                int netWorkState = NetUtil.getInstance().getNetworkStatus(context);
                if (netEvent == null) {
                    return;
                }
                netEvent.onNetChange(netWorkState);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
