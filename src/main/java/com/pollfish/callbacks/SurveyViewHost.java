package com.pollfish.callbacks;

/**
 * Told when the survey panel is shown.
 */
public interface SurveyViewHost {
    /**
     * Only the showing itself is reported, with no argument.
     */
    void onOpened();
}
