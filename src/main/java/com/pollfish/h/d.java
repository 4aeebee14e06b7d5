package com.pollfish.h;

/**
 * Told when the survey panel opens.
 */
public interface d {
    void r();
}
