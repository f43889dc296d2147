/*
 * Keeps one directory of cache files within a maximum file count and a maximum total byte size by
 * deleting the file with the oldest access time. fileTimes maps each tracked file to that time,
 * and totalSize and fileCount are running totals. The constructor starts a background scan that
 * seeds all three from files already on disk. track is called after a file is written and evicts
 * before counting the new file. touchFile refreshes the time on reads, and deleteFile removes a
 * file and updates the totals when it was tracked.
 */
package com.elbebex.conn.sdk.nearby;

import java.io.File;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 执行数据缓存
 * <p/>
 */
public class DiskLimitCache {
    //记录文件及其最近访问时间
    private final Map<File, Long> fileTimes = Collections
            .synchronizedMap(new Hashtable<File, Long>());

    private File dir;  //保存文件的目录
    //文件缓存的上限字节数和数量
    private final long maxSize;
    private final int maxCount;
    //文件占用的空间总量
    private final AtomicLong totalSize;
    //文件总量
    private final AtomicInteger fileCount;

    /**
     * scanExisting returns at once. When its thread finishes, it replaces both counters using set
     * instead of adding to them.
     */
    public DiskLimitCache(File diskLocation, long maxSize, int maxCount) {
        this.dir = diskLocation;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
        this.totalSize = new AtomicLong();
        this.fileCount = new AtomicInteger();
        scanExisting();
    }

    private void scanExisting() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File[] files = dir.listFiles();//获取指定目录缓存文件列表
                if (null != files) { //扫描文件列表
                    int c = 0, s = 0;
                    for (File file : files) {
                        s += fileSize(file); //文件累计空间
                        c += 1;   //文件数量累计
                        // Existing files are ordered by their last-modified time, so older files
                        // on disk are evicted first.
                        fileTimes.put(file, file.lastModified());//记录文件修改时间
                    }
                    totalSize.set(s);  //填充文件空间统计信息
                    fileCount.set(c); //填充文件数量统计
                }
            }
        }).start();

    }

    /**
     * 跟踪指定数据文件，检查数量和空间大小限制
     *
     * @param file 文件对象
     */
    protected void track(File file) {
        //缓存文件数量超出数量限制检查数量限制
        int count = fileCount.get();
        // Makes room for one more file. For example, with maxCount 3 and count 3, one file is
        // evicted, count drops to 2, and the increment below brings it back to 3.
        while (count + 1 > maxCount) {
            long size = evictOldest();
            totalSize.addAndGet(-size);
            count = fileCount.addAndGet(-1);
        }
        fileCount.addAndGet(1);

        //缓存文件空间大小限制检查
        long size = fileSize(file);
        long total = totalSize.get();
        // The loop stops once nothing is tracked, so a single file larger than maxSize is still
        // kept and counted.
        while (total + size > maxSize && !fileTimes.isEmpty()) {
            total = totalSize.addAndGet(-evictOldest());
            fileCount.addAndGet(-1);
        }
        totalSize.addAndGet(size);

        //更新添加时间和文件列表中记录该文件
        long now = System.currentTimeMillis();
        // The disk timestamp is set to match the map, so a later scan sees the same order.
        file.setLastModified(now);
        fileTimes.put(file, now);
    }

    /**
     * 更新指定文件的访问时间
     *
     * @param key 存放于本地的关键字
     * @return 存放于本地的文件对象
     */
    protected File touchFile(String key) {
        // A missing file still gets a File object back, but it is not added to the map below.
        File file = getFile(key);
        Long now = System.currentTimeMillis();
        file.setLastModified(now);
        //更新文件访问记录的时间戳
        if (file.exists()) {
            fileTimes.put(file, now);
        }
        return file;
    }

    /**
     * 抽取(但不更新)这个文件
     *
     * @param key 存放于本地的关键字
     * @return 存放于本地的文件对象
     */
    protected File getFile(String key) {
        // The file name is the key's hashCode, so keys with equal hash codes share one file.
        return new File(dir, "" + key.hashCode());
    }

    /**
     * 删除指定的文件对象
     *
     * @param key 存放于本地的关键字
     * @return 是否执行成功
     */
    protected boolean deleteFile(String key) {
        File file = getFile(key);
        // The size is read before deleting, because length reports 0 once the file is gone.
        long size = fileSize(file);
        if (file.delete()) {
            // The totals change only for files that were tracked, so an untracked file is not
            // subtracted.
            if (fileTimes.remove(file) != null) {
                totalSize.addAndGet(-size);
                fileCount.addAndGet(-1);
            }
            return true;
        }
        return false;
    }

    /**
     * 删除最老一条的文件数据，并返回这个文件的大小
     *
     * @return 删除文件大小
     */
    private long evictOldest() {
        if (fileTimes.isEmpty()) {
            return 0;
        }
        Set<Map.Entry<File, Long>> entries = fileTimes.entrySet();
        // Iterating a synchronizedMap's entry set requires holding the map's lock. For example,
        // with times {a:5, b:3, c:9}, b is chosen.
        synchronized (fileTimes) {
            File least = null;
            Long lastel = null;
            //寻找到最老的那条数据
            for (Map.Entry<File, Long> entry : entries) {
                if (least == null) {
                    least = entry.getKey();
                    lastel = entry.getValue();
                } else {
                    Long lm = entry.getValue();
                    if (lm < lastel) {
                        least = entry.getKey();
                        lastel = lm;
                    }
                }
            }
            // The size is taken before deletion so that callers can subtract it from totalSize.
            long size = fileSize(least);
            //删除该数据
            least.delete();
            fileTimes.remove(least);
            return size;
        }
    }

    private long fileSize(File file) {
        return file.length();
    }
}
