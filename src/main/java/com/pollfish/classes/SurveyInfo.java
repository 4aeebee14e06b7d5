package com.pollfish.classes;

/**
 * Survey info handed to the received and completed listeners (PollfishSurveyReceivedListener,
 * PollfishSurveyCompletedListener); the app reads nothing from it.
 */
public class SurveyInfo {
}
