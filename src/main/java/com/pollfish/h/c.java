package com.pollfish.h;

/**
 * Told when the survey panel closes.
 */
public interface c {
    void q();
}
