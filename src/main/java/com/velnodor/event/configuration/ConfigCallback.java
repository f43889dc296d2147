package com.velnodor.event.configuration;

import java.util.List;

public interface ConfigCallback {
    // bulkInsert: true inserts all entries at once, false inserts or updates each entry
    void onEventsReady(int version, boolean bulkInsert, List<EventEntry> eventEntries);
    void onFinished();
}
