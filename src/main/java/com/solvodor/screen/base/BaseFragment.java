/*
 * Mirrors BaseActivity's EventBus hooks for fragments. Registration follows the view's lifetime
 * rather than the fragment's, so a fragment on the back stack whose view was destroyed receives
 * nothing until its view is recreated.
 */
package com.solvodor.screen.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvodor.screen.eventbus.Event;
import com.solvodor.screen.eventbus.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's fragments. A subclass that returns true from isRegisterEventBus is registered
 * with EventBus once its view exists and unregistered when the view is destroyed, so events never
 * reach a fragment without views.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers again each time the view is recreated, and the latest sticky Event is
        // delivered again at that point.
        if (isRegisterEventBus()) {
            EventBusUtil.register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters after super.onDestroyView, using the same check as onViewCreated, so an
        // override must always give the same answer.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
        if (null != event) {
            receiveEvent(event);
        }
    }

    /**
     * Both methods get every posted Event; sticky = true adds delivery of the latest sticky Event
     * at registration.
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
