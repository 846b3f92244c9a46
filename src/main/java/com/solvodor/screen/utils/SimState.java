/*
 * Holds one boolean flag, which stays false until setSimState changes it.
 */
package com.solvodor.screen.utils;

public class SimState {
    private boolean simState;

    public boolean isSimState() {
        return simState;
    }

    public void setSimState(boolean simState) {
        this.simState = simState;
    }
}
