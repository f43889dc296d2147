package com.velnodor.event.configuration;

/**
 * The reporting level of one event and the time until which it holds.
 */
public class EventEntry {
    private String eventId;
    private int level;
    private long availableTime;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getAvailableTime() {
        return availableTime;
    }

    public void setAvailableTime(long availableTime) {
        this.availableTime = availableTime;
    }
}
