/*
 * Plain data holder for one tracking event: an id, a name, a data string and a timestamp, each set
 * and read through its own accessor with no checks.
 */
package com.velnodor.event.business;

/**
 * sdk埋点事件对象
 *
 */
public class EventRecord {
    private String eventId;
    private String eventName;
    private String eventData;
    /**
     * Stays 0 until setTimestamp is called.
     */
    private long timestamp;

    public String getEventId() {
        return eventId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventData() {
        return eventData;
    }

    public void setEventData(String eventData) {
        this.eventData = eventData;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
