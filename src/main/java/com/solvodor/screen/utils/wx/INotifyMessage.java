/*
 * One callback that takes the payment result as an int code.
 */
package com.solvodor.screen.utils.wx;

/**
 * Receives the result of a WeChat app payment: 1 paid, 2 not paid.
 */
public interface INotifyMessage {
    void sendMessage(int data);
}
