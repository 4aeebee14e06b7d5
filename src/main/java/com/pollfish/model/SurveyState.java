/*
 * Holds one survey exactly as SurveyLoader.update uses it: the HTML content, the panel's width and
 * height as percentages of the screen's pixel size, and a colour int passed to setBackgroundColor.
 */
package com.pollfish.model;

/**
 * A survey as the server sent it: the page and the panel's size and colour.
 */
public class SurveyState {
    private String content;
    /**
     * A percentage, not pixels; e.g. 50 on an 800-pixel height gives 400.
     */
    private int widthPercentage;
    private int heightPercentage;
    private int backgroundColor;

    public SurveyState(String content, int widthPercentage, int heightPercentage, int backgroundColor) {
        this.content = content;
        this.widthPercentage = widthPercentage;
        this.heightPercentage = heightPercentage;
        this.backgroundColor = backgroundColor;
    }

    public String getContent() {
        return content;
    }

    public int getWidthPercentage() {
        return widthPercentage;
    }

    public int getHeightPercentage() {
        return heightPercentage;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
