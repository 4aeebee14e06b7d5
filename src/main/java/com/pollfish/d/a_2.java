package com.pollfish.d;

/**
 * Survey info handed to the received and completed listeners (h.a_2, h.b_2); the app reads nothing
 * from it.
 */
public class a_2 {
}
