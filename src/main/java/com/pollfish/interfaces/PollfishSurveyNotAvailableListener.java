package com.pollfish.interfaces;

/**
 * Told when no survey is available (the server has none or could not be reached).
 */
public interface PollfishSurveyNotAvailableListener {
    /**
     * Forwarded from Listeners.onRegistrationFailed when the activity implements this interface.
     */
    void onPollfishSurveyNotAvailable();
}
