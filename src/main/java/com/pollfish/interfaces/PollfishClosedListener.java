package com.pollfish.interfaces;

/**
 * Told when the survey panel closes.
 */
public interface PollfishClosedListener {
    /**
     * PollFish.Listeners calls this only when the activity implements the interface.
     */
    void onPollfishClosed();
}
