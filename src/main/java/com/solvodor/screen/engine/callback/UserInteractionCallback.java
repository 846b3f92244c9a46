/*
 * Carries a yes or no click from a user prompt.
 */
package com.solvodor.screen.engine.callback;

public interface UserInteractionCallback {
    void yesClick();
    void noClick();
}
