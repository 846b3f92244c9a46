/*
 * Single-method callback through which the implementer is asked to reload its data.
 */
package com.solvodor.screen.listener;

public interface ReloadEvent {
    void reloadData();
}
