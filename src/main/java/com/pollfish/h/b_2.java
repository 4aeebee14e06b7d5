package com.pollfish.h;

/**
 * Told when the user has completed the survey.
 */
public interface b_2 {
    void b(com.pollfish.d.a_2 info);
}
