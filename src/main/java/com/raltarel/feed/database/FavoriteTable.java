package com.raltarel.feed.database;

/**
 * The favorite table: newsid, type, template, title, source, pics (JSON array), url, extra (JSON),
 * date (ms), in the column order the cursor reads.
 */
public class FavoriteTable {

    public static String makeCreateTableCommand() {
        return "CREATE TABLE IF NOT EXISTS favorite (newsid TEXT PRIMARY KEY, type INTEGER, template INTEGER, title TEXT,"
                + " source TEXT, pics TEXT, url TEXT, extra TEXT, date INTEGER)";
    }

    /**
     * One page of rows, newest first: page 1 holds the newest count rows; a later page holds the
     * rows older than ts (the date of the last row shown).
     */
    public static String makeQueryCommand(int pageNo, int count, long ts) {
        String sql = "SELECT newsid, type, template, title, source, pics, url, extra, date FROM favorite";
        if (pageNo > 1 && ts > 0) {
            sql += " WHERE date < ?";
        }
        return sql + " ORDER BY date DESC LIMIT ?";
    }

    /** The values for the ? of makeQueryCommand, in their order. */
    public static String[] makeQueryArgs(int pageNo, int count, long ts) {
        return pageNo > 1 && ts > 0 ? new String[]{String.valueOf(ts), String.valueOf(count)}
                : new String[]{String.valueOf(count)};
    }
}
