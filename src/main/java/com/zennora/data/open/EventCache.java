/*
 * Keeps one shared in-memory map of event records keyed by event id and mirrors writes to it into
 * a content provider. On first creation the map is seeded with configured defaults and then
 * overlaid with the stored rows. Bulk inserts and upserts write to the map before calling the
 * resolver, and a message with what 1 sent to the refresh handler reloads the stored rows into the
 * map.
 */
package com.zennora.data.open;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.elbebex.core.configuration.ConfigService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventCache {

	private ContentResolver resolver;
	private Uri eventUri;
	/** Cache map */
	private Map<String, EventRecord> cache;
	/** Refresh handler */
	private RefreshHandler refreshHanler;
	/** Default instance */
	public static volatile EventCache instance;
	/** Fields needed to query */
	private static final String[] QUERY_COLUMNS = { "eventid",
			"level", "availbletime", };

	/**
	 * Get a default instance
	 */
	public static EventCache getInstance(Context context) {
		// Double-checked locking on the volatile field, so only the first caller builds the
		// instance and later calls skip the lock.
		if (instance == null) {
			synchronized (EventCache.class) {
				if (instance == null) {
					instance = new EventCache(context);
				}
			}
		}
		return instance;
	}

	private EventCache(Context context) {
		// The application context's resolver is kept, so the singleton does not hold the caller's
		// context.
		this.resolver = context.getApplicationContext().getContentResolver();
		this.eventUri = EventUris.forContext(context);
		cache = new ConcurrentHashMap<String, EventRecord>();

		// LoadDefaults first
		loadDefaults();
		// Then load all from Database
		reloadFromDatabase();

		// The no-argument Handler binds to the constructing thread's Looper, so the first
		// getInstance call must come from a thread that has one.
		refreshHanler = new RefreshHandler();
	}

	/**
	 * Get event by specified event ID
	 */
	public final synchronized EventRecord getEvent(String eventId) {
		// Takes the same lock as reloadFromDatabase, so a read waits for a running reload; an
		// unknown id gives null.
		return cache.get(eventId);
	}

	/**
	 * 加载默认的事件数据
	 */
	private void loadDefaults() {
		if (DataAgent.instance.config != null && DataAgent.instance.config.getDefaultEventIds() != null) {
			for (String eventId : DataAgent.instance.config.getDefaultEventIds()) {
				EventRecord event = new EventRecord(eventId,
						1, Integer.MAX_VALUE);
				cache.put(event.eventId, event);
			}
		}
		for (int i=0 ; i<ConfigService.DefaultConfigs.size() ; i++) {
			EventRecord event = ConfigService.DefaultConfigs.get(i);
			cache.put(event.eventId, event);
		}

	}

	/**
	 * Underlying method to reload
	 */
	private void reloadFromDatabase() {
		synchronized (this) {
			Cursor cursor = resolver.query(eventUri, QUERY_COLUMNS, null, null,
					null);
			// With no cursor the map keeps its current contents.
			if (cursor == null) {
				return;
			}
			try {
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
						.moveToNext()) {
					EventRecord event = new EventRecord();
					// Read basic attributes of event
					event.eventId = cursor.getString(cursor
							.getColumnIndex("eventid"));
					event.level = cursor.getInt(cursor
							.getColumnIndex("level"));
					event.availableTime = cursor.getLong(cursor
							.getColumnIndex("availbletime"));
					// The map is never cleared, so entries absent from the table stay, and a
					// repeated id keeps its last row.
					cache.put(event.eventId, event);
				}
			} finally {
				// Make sure to close the cursor
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	public final int bulkInsert(List<EventRecord> records) {
		ContentValues[] array = new ContentValues[records.size()];

		for (int i = 0; i < records.size(); i++) {
			EventRecord record = records.get(i);
			ContentValues values = new ContentValues();
			values.put("eventid", record.eventId);
			values.put("level", record.level);
			values.put("availbletime", record.availableTime);
			array[i] = values;

			// The map is updated before the provider call, so it holds these records whatever
			// bulkInsert returns.
			cache.put(record.eventId, record);
		}

		// Returns the provider's inserted-row count.
		return resolver.bulkInsert(eventUri, array);
	}

	public final void upsert(List<EventRecord> list) {
		for (EventRecord record : list) {
			Uri uri;
			// Query first
			Cursor c = resolver.query(eventUri, null, "eventid"
					+ " = ? ", new String[] { record.eventId }, null);
			// A null cursor counts as missing, so the record is inserted.
			boolean exist = (c != null && c.getCount() != 0);
			try {
			} finally {
				if (c != null) {
					c.close();
				}
			}
			if (exist) {
				// Update
				ContentValues values = new ContentValues();
				values.put("level", record.level);
				values.put("availbletime", record.availableTime);
				cache.put(record.eventId, record);
				resolver.update(eventUri, values, "eventid"
						+ " = ? ", new String[] { record.eventId });
			} else {
				// Insert
				ContentValues values = new ContentValues();
				values.put("eventid", record.eventId);
				values.put("level", record.level);
				values.put("availbletime", record.availableTime);
				cache.put(record.eventId, record);
				uri = resolver.insert(eventUri, values);
				// A null uri (the insert failed) is skipped, so the loop goes on; a non-numeric
				// last segment throws NumberFormatException.
				if (uri != null) {
					Long.parseLong(uri.getLastPathSegment());
				}
			}
		}
	}

	/**
	 * Handler that reloads the cache from the database on message 1
	 */
	final class RefreshHandler extends Handler {

		RefreshHandler() {
		}

		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				EventCache.this.reloadFromDatabase();
				break;
			default:
				break;
			}
		}
	}

}
