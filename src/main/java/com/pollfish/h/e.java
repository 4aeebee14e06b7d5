package com.pollfish.h;

/**
 * Told when no survey is available (the server has none or could not be reached).
 */
public interface e {
    void s();
}
