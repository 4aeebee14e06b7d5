package com.pollfish.callbacks;

/**
 * Slot for log reports; nothing reports through it yet.
 */
public interface LogSink {
}
