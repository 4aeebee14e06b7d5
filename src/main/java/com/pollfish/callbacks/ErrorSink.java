package com.pollfish.callbacks;

/**
 * Slot for error reports; nothing reports through it yet.
 */
public interface ErrorSink {
}
