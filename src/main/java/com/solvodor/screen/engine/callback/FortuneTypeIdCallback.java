package com.solvodor.screen.engine.callback;

/**
 * Passes back a chosen type as both its name and numeric id.
 */
public interface FortuneTypeIdCallback {
    void fortuneTypeId(String typeName, int typeId);
}
