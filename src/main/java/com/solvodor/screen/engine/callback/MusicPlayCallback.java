/*
 * Reports playback state changes: play, stop, buffering and finish.
 */
package com.solvodor.screen.engine.callback;

public interface MusicPlayCallback {
    void play();
    void stop();
    void buffer();
    void finish();
}
