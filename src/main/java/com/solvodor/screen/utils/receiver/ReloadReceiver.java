package com.solvodor.screen.utils.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solvodor.screen.listener.ReloadEvent;

/**
 * Calls reloadData only for the action "com.solvodor.screen.reload". Putting the constant first
 * tolerates a null action.
 */
public class ReloadReceiver extends BroadcastReceiver {

    private ReloadEvent event;

    public ReloadReceiver(ReloadEvent event) {
        this.event = event;
    }

    @Override public void onReceive(Context context, Intent intent) {
        if ("com.solvodor.screen.reload".equals(intent.getAction())) {
            if (event == null) {
                return;
            }
            event.reloadData();
        }
    }
}
