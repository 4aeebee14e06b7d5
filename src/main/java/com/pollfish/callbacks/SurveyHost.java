package com.pollfish.callbacks;

/**
 * Told when the registration found no survey or failed.
 */
public interface SurveyHost {
    /**
     * Without an argument, the two cases cannot be told apart here.
     */
    void onRegistrationFailed();
}
