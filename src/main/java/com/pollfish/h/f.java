package com.pollfish.h;

/**
 * Told when the user is not eligible for a survey.
 */
public interface f {
    void t();
}
