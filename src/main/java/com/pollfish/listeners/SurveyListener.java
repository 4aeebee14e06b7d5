package com.pollfish.listeners;

import com.pollfish.model.SurveyState;

/**
 * The survey panel as SurveyManager and the facade drive it.
 */
public interface SurveyListener {
    /**
     * Each call replaces the shown survey; show() makes it visible.
     */
    void update(SurveyState state);

    void show();
}
