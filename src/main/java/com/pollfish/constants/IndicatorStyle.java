package com.pollfish.constants;

/**
 * Look of the survey indicator; the app chooses none.
 */
public enum IndicatorStyle {
}
