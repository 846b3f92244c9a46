/*
 * An eagerly built singleton with one slot for an INotifyMessage. Setting a new one replaces the
 * old, and getNotifyMessage returns null until one is set.
 */
package com.solvodor.screen.utils.wx;

/**
 * Holds the page waiting for a WeChat app payment result; WXPayEntryActivity hands the result to it.
 */
public class NotifyMessageManager {
    private static final NotifyMessageManager instance = new NotifyMessageManager();
    private INotifyMessage notifyMessage;

    private NotifyMessageManager() {
    }

    public static NotifyMessageManager getInstace() {
        return instance;
    }

    public void setNotifyMessage(INotifyMessage notifyMessage) {
        // Passing null empties the slot.
        this.notifyMessage = notifyMessage;
    }

    public INotifyMessage getNotifyMessage() {
        return notifyMessage;
    }
}
