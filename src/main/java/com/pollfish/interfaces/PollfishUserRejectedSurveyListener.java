package com.pollfish.interfaces;

/**
 * Told when the user rejects the survey.
 */
public interface PollfishUserRejectedSurveyListener {
    /**
     * Takes no arguments; nothing about the survey comes with it.
     */
    void onUserRejectedSurvey();
}
