package com.pollfish.callbacks;

/**
 * Told when the survey panel is closed.
 */
public interface SurveyStorage {
    /**
     * Only the closing itself is reported, with no argument.
     */
    void onClosed();
}
