/*
 * Six screen placements for the survey indicator, passed through SurveyManager into SurveyConfig.
 */
package com.pollfish.constants;

public enum IndicatorPosition {

	TOP_LEFT, BOTTOM_LEFT, TOP_RIGHT, BOTTOM_RIGHT, MIDDLE_LEFT, MIDDLE_RIGHT
}
