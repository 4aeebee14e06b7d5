package com.pollfish.interfaces;

/**
 * Told when the user is not eligible for a survey.
 */
public interface PollfishUserNotEligibleListener {
    /**
     * Takes no arguments; nothing about the survey comes with it.
     */
    void onUserNotEligible();
}
