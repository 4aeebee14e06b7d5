package com.pollfish.callbacks;

/**
 * Told when the survey page reports the survey completed.
 */
public interface RewardSink {
    /**
     * The argument is the completed survey's SurveyInfo, which declares no fields.
     */
    void onCompleted(com.pollfish.classes.SurveyInfo info);
}
