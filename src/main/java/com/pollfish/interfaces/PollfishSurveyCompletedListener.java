package com.pollfish.interfaces;

import com.pollfish.classes.SurveyInfo;

/**
 * Told when the user has completed the survey.
 */
public interface PollfishSurveyCompletedListener {
    /**
     * info is a new SurveyInfo, made fresh for each completion report.
     */
    void onPollfishSurveyCompleted(SurveyInfo info);
}
