/*
 * Caches Serializable objects on disk, one file per key, through a DiskLimitCache. Each entry can
 * carry a CacheHeader expiry. Instances are kept in a static map keyed by the absolute directory
 * path plus the process id, so each process reuses one cache per directory. Writes serialize with
 * ObjectOutputStream, optionally add a header, write the file, and then call track. Reads touch
 * the file, load it whole, delete it and return null if expired, and otherwise strip the header
 * before getObject deserializes it. Exceptions are printed and become null results or writes that
 * stop early.
 */
package com.elbebex.conn.sdk.nearby;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 公用对象缓存类
 * <p/>
 */
public class ObjectCache {
    private DiskLimitCache store;
    /**
     * Keyed by absolute path plus the "_pid" suffix.
     */
    private static Map<String, ObjectCache> instances = new HashMap<String, ObjectCache>();

    /**
     * 获取对象存储类的实例
     *
     * @param context  上下文
     * @param maxCount 缓存文件的最大数量
     * @param name     保存缓存文件的目录
     * @return 对象存储类的对象
     */
    public static ObjectCache getCacheInDir(Context context, int maxCount, String name) {
        // The size limit is fixed at 5 * 1024 * 1024 = 5242880 bytes, under the app's files
        // directory.
        return getCache(new File(context.getFilesDir(), name), 5 * 1024 * 1024, maxCount);
    }

    /**
     * 获取进程特定的后缀
     *
     * @return 进程号后缀
     */
    private static String pidSuffix() {
        return "_" + android.os.Process.myPid();
    }

    /**
     * 获取对象存储类的实例
     *
     * @param file     保存缓存文件的目录
     * @param maxSize  缓存文件的最大容量
     * @param maxCount 缓存文件的最大数量
     * @return 对象存储类的对象
     */
    public static ObjectCache getCache(File file, long maxSize, int maxCount) {
        ObjectCache m = instances.get(file.getAbsolutePath() + pidSuffix());
        if (m == null) {
            m = new ObjectCache(file, maxSize, maxCount);
            instances.put(file.getAbsolutePath() + pidSuffix(), m);
        }
        return m;
    }

    private ObjectCache(File file, long maxSize, int maxCount) {
        // The directory is created before DiskLimitCache scans it.
        if (!file.exists()) {  // 创建目录来缓存数据
            file.mkdirs();
        }
        store = new DiskLimitCache(file, maxSize, maxCount);  // 获得操作文件的对象
    }

    /**
     * 存放键值对(永不过期的)
     *
     * @param key   键值
     * @param value 数据对象
     */
    public void put(String key, Serializable value) {
        // -1 writes no header, so getBytes never reports these entries as expired.
        putWithExpiry(key, value, -1);
    }

    /**
     * 存放键值对(可设置过期时间)
     *
     * @param key     键值
     * @param value   数据对象
     * @param expires 过期时间（秒），-1表示永不过期
     */
    public void putWithExpiry(String key, Serializable value, int expires) {
        byte[] data = null;
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();  // 保存为数据流
            oos = new ObjectOutputStream(baos);
            oos.writeObject(value);  // 将数据对象写入数据流
            data = baos.toByteArray();  // 将数据转填给数组
            // Any value other than -1, including 0 or a negative number, writes a header. With 0,
            // the entry expires once the clock passes its write millisecond.
            if (expires != -1) {  // 设置过期时间
                putBytesWithExpiry(key, data, expires);
            } else {  // 写入文件
                putBytes(key, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                oos.close();  // 关闭数据流
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将将字节数组缓存于硬盘
     *
     * @param key        关键字
     * @param data       待缓存的字节数组
     * @param expireTime 缓存的过期时间（秒）
     */
    public void putBytesWithExpiry(String key, byte[] data, int expireTime) {
        //将缓存的写入时间/过期时间写入二进制中来
        data = CacheHeader.addHeader(expireTime, data);
        //执行存储
        putBytes(key, data);
    }

    /**
     * 将字节数组缓存于硬盘,不设置过期时间
     *
     * @param key  关键字
     * @param data 待缓存的字节数组
     */
    public void putBytes(String key, byte[] data) {
        // An existing file for the same key is overwritten.
        File file = store.getFile(key);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // track runs after the stream is closed so the file length includes the written data. It
        // also runs when the write threw.
        store.track(file);
    }

    /**
     * 将字节数组从硬盘缓存中取出
     *
     * @param key 关键字
     * @return 如果cache miss或者已经过期, 则返回null
     */
    public byte[] getBytes(String key) {
        RandomAccessFile accessFile = null;
        try {
            // touchFile refreshes the access time before the existence check, so a hit makes the
            // entry the newest for eviction.
            File file = store.touchFile(key);
            if (!file.exists())//文件不存在
                return null;
            accessFile = new RandomAccessFile(file, "r");
            // The whole file is loaded into memory, header included.
            byte[] byteArray = new byte[(int) accessFile.length()];
            //将数据填入数组
            accessFile.read(byteArray);
            //判断是否已经过期
            boolean isExpired = CacheHeader.isExpired(byteArray);
            if (isExpired) {//已过期
                //删除本地文件,返回null
                accessFile.close();
                remove(key);
                return null;
            } else {
                //返回不包含缓存写入时间及过期时间的字节数组
                return CacheHeader.stripHeader(byteArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (accessFile != null) {
                try {
                    accessFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Returns null on a miss, on expiry, or when deserialization fails. Callers cast the result.
     */
    public Object getObject(String key) {
        byte[] data = getBytes(key);
        Object object = null;
        if (data != null) {
            ByteArrayInputStream bais = null;
            ObjectInputStream ois = null;
            try {
                bais = new ByteArrayInputStream(data);
                ois = new ObjectInputStream(bais);
                object = ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bais != null) {
                    try {
                        bais.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return object;
    }

    /**
     * 删除指定key的缓存文件
     *
     * @param key 关键字
     * @return boolean 是否删除成功
     */
    public boolean remove(String key) {
        // Also adjusts the DiskLimitCache totals when the file was tracked.
        return store.deleteFile(key);
    }
}
