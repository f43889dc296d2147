/*
 * Keeps an in-memory map of event entries keyed by event id, mirrored in a content provider at the
 * URI from EventUris. The constructor fills the map from the provider. insertAll, save and saveAll
 * write to the provider and update the map, while get reads only the map. getInstance lazily
 * builds one instance per process with double-checked locking, and ReloadHandler refills the map
 * when it receives message 1.
 */
package com.velnodor.event.configuration;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventCache {
    /**
     * Used both as the query projection and as ContentValues keys: index 0 is the id, 1 the level
     * and 2 the time.
     */
    private static final String[] COLUMNS = {"eventid", "level", "availbletime"};

    private ContentResolver resolver;
    private Uri uri;
    /**
     * Volatile so the unsynchronized first null check in getInstance sees a fully built object.
     */
    public static volatile EventCache instance;
    /**
     * A concurrent map because save and insertAll put entries without holding the lock that get
     * and reload use.
     */
    private Map<String, EventEntry> entries;

    public EventCache(Context context) {
        resolver = context.getApplicationContext().getContentResolver();
        uri = EventUris.getContentUri(context);

        entries = new ConcurrentHashMap<>();

        reload();

        // The no-argument Handler constructor binds to the looper of the thread building the cache
        // and throws if that thread has none.
        handler = new ReloadHandler();
    }

    public static EventCache getInstance(Context context) {
        if (instance == null) {
            synchronized (EventCache.class) {
                if (instance == null) {
                    instance = new EventCache(context);
                }
            }
        }

        return instance;
    }

    /**
     * Only adds or overwrites keys and never removes entries absent from the provider. A null
     * cursor leaves the map unchanged, and an empty cursor is after-last at once, so the loop is
     * skipped.
     */
    private void reload() {
        synchronized (this) {
            Cursor cursor = resolver.query(uri, COLUMNS, null, null, null);
            if (cursor == null) {
                return;
            }
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    EventEntry entry = new EventEntry();
                    entry.setEventId(cursor.getString(cursor.getColumnIndex(COLUMNS[0])));
                    entry.setLevel(cursor.getInt(cursor.getColumnIndex((COLUMNS[1]))));
                    entry.setAvailableTime(cursor.getLong(cursor.getColumnIndex(COLUMNS[2])));

                    entries.put(entry.getEventId(), entry);
                    cursor.moveToNext();
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
    }

    private boolean exists(EventEntry eventEntry) {
        // A null projection is enough here because only the row count matters, and a null cursor
        // counts as not existing, so save falls through to insert.
        Cursor cursor = resolver.query(uri, null, "eventid = ? ", new String[]{eventEntry.getEventId()}, null);
        if (cursor == null) {
            return false;
        }
        if (cursor.getCount() == 0) {
            cursor.close();
            return false;
        }
        cursor.close();

        return true;
    }

    private long update(EventEntry entry) {
        ContentValues values = new ContentValues();
        values.put(COLUMNS[1], entry.getLevel());
        values.put(COLUMNS[2], entry.getAvailableTime());

        // Returns the number of rows the provider updated, not a row id.
        return resolver.update(uri, values, "eventid = ? ", new String[]{entry.getEventId()});
    }

    /**
     * Returns 0 for a null list. The map takes every entry before bulkInsert runs, whatever count
     * the provider reports, and with duplicate ids the later entry wins.
     */
    public int insertAll(List<EventEntry> eventEntries) {
        int count = 0;
        if (eventEntries != null) {
            ContentValues[] values = new ContentValues[eventEntries.size()];

            for (int i = 0; i < eventEntries.size(); ++i) {
                EventEntry entry = eventEntries.get(i);
                ContentValues value = new ContentValues();
                value.put(COLUMNS[0], entry.getEventId());
                value.put(COLUMNS[1], entry.getLevel());
                value.put(COLUMNS[2], entry.getAvailableTime());

                values[i] = value;

                entries.put(entry.getEventId(), entry);
            }

            count = resolver.bulkInsert(uri, values);
        }

        return count;
    }

    /**
     * Returns the updated row count for an existing id and -1 if insert returns null. Otherwise it
     * parses the last path segment, so a URI ending in 7 gives 7, and a non-numeric segment throws
     * NumberFormatException.
     */
    public long save(EventEntry eventEntry) {
        if (exists(eventEntry)) {
            entries.put(eventEntry.getEventId(), eventEntry);
            return update(eventEntry);
        }
        ContentValues values = new ContentValues();
        values.put(COLUMNS[0], eventEntry.getEventId());
        values.put(COLUMNS[1], eventEntry.getLevel());
        values.put(COLUMNS[2], eventEntry.getAvailableTime());

        Uri insertedUri = resolver.insert(uri, values);
        if (insertedUri == null) {
            return -1;
        }

        entries.put(eventEntry.getEventId(), eventEntry);

        return Long.parseLong(insertedUri.getLastPathSegment());
    }

    public synchronized EventEntry get(String eventId) {
        return entries.get(eventId);
    }

    private ReloadHandler handler;

    /**
     * A null list throws NullPointerException here, whereas insertAll returns 0.
     */
    public void saveAll(List<EventEntry> eventEntries) {
        for (EventEntry entry : eventEntries) {
            save(entry);
        }
    }

    class ReloadHandler extends Handler {
        private ReloadHandler() {}

        @Override
        public void handleMessage(Message msg) {
            // Any other what value is ignored.
            if (msg.what == 1) {
                EventCache.this.reload();
            }
        }
    }
}
