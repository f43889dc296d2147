package com.zennora.data.open;

/**
 * The reporting level of one event of the data SDK and the time until which it holds.
 */
public class EventRecord {
    public String eventId;
    public int level;
    public long availableTime;

    public EventRecord() {
    }

    public EventRecord(String eventId, int level, long availableTime) {
        this.eventId = eventId;
        this.level = level;
        this.availableTime = availableTime;
    }
}
