package download.core;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * A download client over the system download service: queued downloads, their status rows
 * (columns "status" and "title") and removal.
 */
public class DownloadClient {
    public final ContentResolver contentResolver;
    public final Uri baseUri = Uri.parse("content://downloads/my_downloads");
    private final DownloadManager manager;

    public DownloadClient(Context context) {
        contentResolver = context.getContentResolver();
        manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public long enqueue(Request request) {
        DownloadManager.Request r = new DownloadManager.Request(request.uri);
        r.setDestinationUri(request.destinationUri);
        if (request.destinationUri != null) {
            r.setTitle(request.destinationUri.getLastPathSegment());
        }
        r.setNotificationVisibility(request.showRunningNotification
                ? DownloadManager.Request.VISIBILITY_VISIBLE : DownloadManager.Request.VISIBILITY_HIDDEN);
        r.setVisibleInDownloadsUi(request.visibleInDownloadsUi);
        if (request.scannable) {
            r.allowScanningByMediaScanner();
        }
        return manager.enqueue(r);
    }

    public Cursor query(Query query) {
        return manager.query(new DownloadManager.Query().setFilterById(query.ids));
    }

    public int remove(long[] ids) {
        return manager.remove(ids);
    }

    public static String buildIdWhereClause(long[] ids) {
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < ids.length; i++) {
            sb.append(i > 0 ? " OR " : "").append("_id = ?");
        }
        return sb.append(")").toString();
    }

    public static String[] buildIdWhereArgs(long[] ids) {
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            args[i] = Long.toString(ids[i]);
        }
        return args;
    }

    public static class Request {
        final Uri uri;
        public Uri destinationUri;
        public boolean showRunningNotification = true;
        public boolean visibleInDownloadsUi = true;
        public boolean scannable;

        public Request(Uri uri) {
            this.uri = uri;
        }
    }

    public static class Query {
        public long[] ids;
    }
}
