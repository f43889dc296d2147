package com.raltarel.core.download;

/** The download record and listener that IDownload implementations report with. */
public class BLDownloadManager {

    public static class DownloadItem {
        public long mDownloadId;
        public String mUrl;
        public String mExtra;
        public int mStatus;
        public String mLocalUri;
        public int mCurrentSize;
        public int mTotalSize;
        public int mProgress;

        public DownloadItem(long id, String url, String extra, int status, String localUri) {
            mDownloadId = id;
            mUrl = url;
            mExtra = extra;
            mStatus = status;
            mLocalUri = localUri;
        }

        public DownloadItem(long id, String url, String extra, long current, long total) {
            mDownloadId = id;
            mUrl = url;
            mExtra = extra;
            mCurrentSize = (int) current;
            mTotalSize = (int) total;
            mProgress = total > 0 ? (int) (current * 100 / total) : 0;
        }

        public String toString() {
            return "DownloadItem{" + mDownloadId + "," + mUrl + "," + mStatus + "," + mCurrentSize + "/" + mTotalSize + "}";
        }
    }

    public interface Listener {
        void onFinish(DownloadItem item);

        void onProgess(DownloadItem item);
    }
}
