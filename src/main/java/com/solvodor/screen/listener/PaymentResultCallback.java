/*
 * Single-method callback through which the implementer is asked to close its page.
 */
package com.solvodor.screen.listener;

public interface PaymentResultCallback {
    void closePage();
}
