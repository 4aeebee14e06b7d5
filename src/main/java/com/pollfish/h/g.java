package com.pollfish.h;

/**
 * Told when the user rejects the survey.
 */
public interface g {
    void u();
}
