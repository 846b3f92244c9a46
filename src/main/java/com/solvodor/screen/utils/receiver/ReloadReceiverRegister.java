/*
 * Process-wide holder of one ReloadReceiver, which it registers for the reload action and
 * unregisters on request.
 */
package com.solvodor.screen.utils.receiver;

import android.content.Context;
import android.content.IntentFilter;

import com.solvodor.screen.listener.ReloadEvent;

public class ReloadReceiverRegister {
    private static ReloadReceiverRegister instance;

    private ReloadReceiver receiver;

    private ReloadReceiverRegister() {
    }

    public static ReloadReceiverRegister getInstance() {
        if (instance == null) {
            instance = new ReloadReceiverRegister();
        }
        return instance;
    }

    public void registerReloadReceiver(Context context, ReloadEvent event) {
        // The receiver is built only once, so the event passed on later calls is ignored and the
        // first one keeps receiving reloads.
        if (receiver == null) {
            receiver = new ReloadReceiver(event);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.solvodor.screen.reload");
        context.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(Context context) {
        if (receiver != null) {
            // The field is kept afterwards, so a second unregister without a new register makes
            // Android throw.
            context.unregisterReceiver(receiver);
        }
    }
}
