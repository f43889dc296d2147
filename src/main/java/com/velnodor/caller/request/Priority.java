/*
 * Task priority levels. PriorityExecutor orders them by ordinal, so HIGH runs before NORMAL and
 * LOW.
 */
package com.velnodor.caller.request;

public enum Priority {
    LOW, NORMAL, HIGH;
}
