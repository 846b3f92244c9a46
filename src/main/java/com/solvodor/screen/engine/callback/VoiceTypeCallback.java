/*
 * Passes back a selected voice type by its name string.
 */
package com.solvodor.screen.engine.callback;

public interface VoiceTypeCallback {
    void typeName(String voiceType);
}
