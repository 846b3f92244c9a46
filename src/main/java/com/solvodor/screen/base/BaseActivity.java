/*
 * Gives activities opt-in EventBus delivery. The two @Subscribe methods drop null events and pass
 * the rest to empty hooks that subclasses override.
 */
package com.solvodor.screen.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.solvodor.screen.eventbus.Event;
import com.solvodor.screen.eventbus.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's activities. Subclasses set their own content view. A subclass that returns
 * true from isRegisterEventBus is registered with EventBus in onCreate and unregistered in
 * onDestroy, and gets events through receiveEvent and receiveStickyEvent on the main thread.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers after super.onCreate. A sticky Event that was posted earlier is delivered as
        // soon as register runs.
        if (isRegisterEventBus()) {
            EventBusUtil.register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats the check from onCreate, so an override must give the same answer every time.
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
    }

    /**
     * 是否注册事件分发
     */
    protected boolean isRegisterEventBus() {
        // Override to return true to receive events.
        return false;
    }

    /**
     * EventBus delivers every posted Event to both subscriber methods, so a plain post reaches
     * receiveEvent and receiveStickyEvent alike.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
        if (null != event) {
            receiveEvent(event);
        }
    }

    /**
     * sticky = true also delivers the latest sticky Event at registration time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStickyEventBusCome(Event event) {
        if (null != event) {
            receiveStickyEvent(event);
        }
    }

    /**
     * 接收到分发的事件
     */
    protected void receiveEvent(Event event) {
    }

    /**
     * 接收到分发的粘性事件
     */
    protected void receiveStickyEvent(Event event) {
    }
}
