package com.pollfish.interfaces;

/**
 * Told when the survey panel opens.
 */
public interface PollfishOpenedListener {
    /**
     * Forwarded by Listeners.onOpened only if the activity implements this.
     */
    void onPollfishOpened();
}
