package com.pollfish.callbacks;

/**
 * Told when a survey has arrived in the panel.
 */
public interface EventSink {
    /**
     * The argument is the arrived survey's SurveyInfo, which declares no fields.
     */
    void onReceived(com.pollfish.classes.SurveyInfo info);
}
