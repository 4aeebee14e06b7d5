package com.pollfish.h;

/**
 * Told when a survey has been received.
 */
public interface a_2 {
    void a(com.pollfish.d.a_2 info);
}
