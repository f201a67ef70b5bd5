/*
 * A string cache stored on disk, one file per key, with separate instances per directory and per
 * process. ACacheManager tracks total bytes and file count and stamps each file with its last
 * access time. When a write would break the size or count limit, it deletes the least recently
 * used file. read returns the whole file text. If that text starts with a save-time and lifetime
 * header, read deletes the entry once the lifetime has passed and otherwise returns the text with
 * the header removed. write stores the content exactly as given and adds no header. The counters
 * start at zero and are later set by a background scan of the directory.
 */
package com.taobao.trip.discovery.qwitter.common.cache;

import android.content.Context;

import com.taobao.trip.gemini.convert.GlobalExecutorService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DiscoveryCacheHelper {

    private ACacheManager cacheManager;

    /**
     * Memoized instances keyed by absolute directory path plus "_" and the process id.
     */
    private static Map<String, DiscoveryCacheHelper> instances = new HashMap<String, DiscoveryCacheHelper>();

    public static DiscoveryCacheHelper getInstance(Context context){
        return getInstance(context,"DiscoveryCacheHelper");
    }

    public static DiscoveryCacheHelper getInstance(Context context, String name) {
        // The default limits are 50,000,000 bytes and effectively no limit on file count.
        return getInstance(new File(context.getCacheDir(), name), 50 * 1000 * 1000,Integer.MAX_VALUE);
    }

    public static DiscoveryCacheHelper getInstance(File cacheDir, long maxSize, int maxCount) {
        // Concatenating a File with a String uses its path, so this lookup key matches the
        // getAbsolutePath key stored below.
        DiscoveryCacheHelper manager = instances.get(cacheDir.getAbsoluteFile() + processSuffix());
        if (manager == null) {
            manager = new DiscoveryCacheHelper(cacheDir, maxSize, maxCount);
            instances.put(cacheDir.getAbsolutePath() + processSuffix(), manager);
        }
        return manager;
    }

    /**
     * Produces, for example, "_1234" for pid 1234, so each process gets its own instance and
     * counters for the same directory.
     */
    private static String processSuffix(){
        return "_" + android.os.Process
                .myPid();
    }


    private DiscoveryCacheHelper(File cacheDir, long maxSize, int maxCount) {
        // Construction fails with a RuntimeException only when the directory is absent and cannot
        // be created.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + cacheDir.getAbsolutePath());
        }
        cacheManager = new ACacheManager(cacheDir, maxSize, maxCount);
    }

    /**
     * The old size and count of an already tracked file are subtracted first, because recordFile
     * adds them again for the new content. FileWriter truncates the file, so content replaces
     * rather than appends.
     */
    public void write(String key, String content) {
        File file = cacheManager.fileFor(key);
        if (cacheManager.fileTimestamps.containsKey(file)) {
            cacheManager.fileCount.addAndGet(-1);
            cacheManager.totalSize.addAndGet(-cacheManager.sizeOf(file));
        }
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(file), 1024);
            bw.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.flush();
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // This runs in finally, so accounting and eviction happen even when the write failed,
            // using whatever length the file ends up with.
            cacheManager.recordFile(file);
        }
    }

    /**
     * Returns null for a missing file, an expired entry or a read error.
     */
    public String read(String key) {
        String content = null;
        // Marks the key as most recently used when its file exists; a miss leaves the eviction
        // order unchanged.
        File file = cacheManager.touchFile(key);
        if (file.exists()) {
            BufferedReader br = null;
            boolean expired = false;
            try {
                br = new BufferedReader(new FileReader(file));
                String readed = "";
                String readedLine = null;
                while ((readedLine = br.readLine()) != null) {
                    // readLine drops line terminators, so multi-line content comes back joined
                    // into one line.
                    readed += readedLine;
                }
                if (ExpiringEntry.isExpired(readed)) {
                    expired = true;
                } else {
                    content = ExpiringEntry.stripHeader(readed);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (expired) {
                // Deletion happens after the reader is closed, and an expired read still returns
                // null.
                delete2(key);
            }

        }
        return content;
    }

    public boolean delete2(String key) {
        return cacheManager.deleteKey(key);
    }

    /**
     * An inner class whose counters the outer class adjusts directly in write. totalSize and
     * fileCount should match the files listed in fileTimestamps.
     */
    public class ACacheManager {
        private final AtomicLong totalSize;
        private final AtomicInteger fileCount;
        private final long maxSize;
        private final int maxCount;
        /**
         * The last access time per file is the only input to evictOldest. The map is a
         * synchronizedMap, so iteration must hold its lock.
         */
        private final Map<File, Long> fileTimestamps = Collections
                .synchronizedMap(new HashMap<File, Long>());
        protected File directory;


        private ACacheManager(File directory, long maxSize, int maxCount) {
            this.directory = directory;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            totalSize = new AtomicLong();
            fileCount = new AtomicInteger();
            scanExistingFiles();
        }

        /**
         * Runs on the shared executor, so the constructor returns before the counts exist. Results
         * are set() rather than added, replacing whatever earlier writes accumulated.
         */
        private void scanExistingFiles() {
            GlobalExecutorService.getInstance().execute(
                    new Runnable(){
                        @Override
                        public void run() {
                            File[] files = directory.listFiles();
                            if (files == null) {
                                return;
                            }

                            int curFileCount = 0;
                            int curTotalSize = 0;
                            for (File file : files) {
                                curTotalSize += sizeOf(file);
                                curFileCount += 1;
                                fileTimestamps.put(file, file.lastModified());
                            }
                            totalSize.set(curTotalSize);
                            fileCount.set(curFileCount);

                        }
                    }
            );
        }

        /**
         * Eviction happens in two phases. First, the oldest files are dropped until one more file
         * fits under maxCount. Then more are dropped until the new size fits under maxSize. For
         * example, with maxSize 100, a total of 90 and a new 30-byte file, files are evicted until
         * the total is at most 70. Finally, the file is stamped with the current time on disk and
         * in the map.
         */
        private void recordFile(File file) {
            // check max count
            int realFileCount = fileCount.get();
            while (realFileCount + 1 > maxCount) {
                long freed = evictOldest();
                totalSize.addAndGet(-freed);
                realFileCount = fileCount.addAndGet(-1);
            }

            // try to evict the oldest file if storage does not have enough free space.
            fileCount.addAndGet(1);
            long size = sizeOf(file);
            long curSize = totalSize.get();
            while (curSize + size > maxSize) {
                curSize = totalSize.addAndGet(-evictOldest());
            }

            totalSize.addAndGet(size);
            Long now = System.currentTimeMillis();
            file.setLastModified(now);
            fileTimestamps.put(file, now);
        }

        /**
         * Refreshes the access time only for an existing file and returns the File either way, so
         * callers can still test exists().
         */
        private File touchFile(String key) {
            File file = fileFor(key);
            Long now = System.currentTimeMillis();
            if (file.exists()) {
                file.setLastModified(now);
                fileTimestamps.put(file, now);
            }
            return file;
        }

        /**
         * The file name is the key's decimal hashCode, which may be negative, so keys with equal
         * hash codes share one file.
         */
        private File fileFor(String key) {
            return new File(directory, "" + key.hashCode());
        }

        /**
         * Counters change only when the file was actually deleted and was being tracked, so
         * deleting a missing or unknown key leaves them untouched. The return value is
         * File.delete's result.
         */
        private boolean deleteKey(String key) {
            File file = touchFile(key);
            long size = sizeOf(file);
            boolean deleted = file.delete();
            if (deleted && fileTimestamps.remove(file) != null) {
                totalSize.addAndGet(-size);
                fileCount.addAndGet(-1);
            }
            return deleted;
        }

        /**
         * A linear scan picks the entry with the smallest timestamp and returns its size, or 0
         * when nothing is tracked.
         */
        private long evictOldest() {
            if (fileTimestamps.isEmpty()) {
                return 0;
            }

            File oldestFile = null;
            Long oldestTime = null;

            Set<Map.Entry<File, Long>> entries = fileTimestamps.entrySet();
            // Iterating a Collections.synchronizedMap view requires holding the map's own lock.
            synchronized (fileTimestamps) {
                for (Map.Entry<File, Long> entry : entries) {
                    if (oldestFile == null) {
                        oldestFile = entry.getKey();
                        oldestTime = entry.getValue();
                    } else {
                        Long timestamp = entry.getValue();
                        if (timestamp < oldestTime) {
                            oldestFile = entry.getKey();
                            oldestTime = timestamp;
                        }
                    }
                }
            }
            long fileSize = sizeOf(oldestFile);
            // The map entry is dropped once the file is gone; the size is returned either way.
            if (oldestFile.delete() || !oldestFile.exists()) {
                fileTimestamps.remove(oldestFile);
            }
            return fileSize;
        }

        private long sizeOf(File file) {
            return file.length();
        }
    }

    /**
     * The optional header layout is 13 characters of save time in milliseconds, then '-', the
     * lifetime in seconds and a space. For example, "0000000001000-60 body" was saved at 1000 ms,
     * expires once the clock passes 61000 ms, and reads back as "body".
     */
    private static class ExpiringEntry {
        private static boolean isExpired(String content) {
            // The check works on byte offsets of getBytes() in the platform charset, so the header
            // positions assume single-byte characters.
            return isExpiredBytes(content.getBytes());
        }

        /**
         * Without a valid header this returns false, so content written without one never expires.
         */
        private static boolean isExpiredBytes(byte[] bytes) {
            String[] splitStrings = splitHeader(bytes);
            if (splitStrings != null && splitStrings.length == 2) {
                String timeStamp = splitStrings[0];
                // Leading zeros are stripped before parsing the 13-character time field.
                while (timeStamp.startsWith("0")) {
                    timeStamp = timeStamp.substring(1, timeStamp.length());
                }
                long realTimeStamp = Long.valueOf(timeStamp);
                // The lifetime is stored in seconds and converted to milliseconds here.
                long expiredTime = Long.valueOf(splitStrings[1]) * 1000;
                if (System.currentTimeMillis() > realTimeStamp + expiredTime) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Removes everything up to and including the first space, and only when the header is
         * valid.
         */
        private static String stripHeader(String result) {
            if (result != null && hasValidHeader(result.getBytes())) {
                return result.substring(result.indexOf(' ') + 1, result.length());
            }
            return result;
        }

        private static boolean hasValidHeader(byte[] bytes) {
            // The text must be longer than 15 bytes, have '-' at index 13, and have its first
            // space after index 14, which guarantees a lifetime of at least one character.
            return bytes != null && bytes.length > 15 && bytes[13] == '-' && indexOfByte(bytes, ' ') > 14;
        }

        /**
         * The result holds bytes [0,13) as the time and bytes [14, first space) as the lifetime,
         * or null when there is no valid header.
         */
        private static String[] splitHeader(byte[] bytes) {
            if (hasValidHeader(bytes)) {
                int indexOfSpace = indexOfByte(bytes, ' ');
                return new String[]{
                        new String(copyRange(bytes, 0, 13)),
                        new String(copyRange(bytes, 14, indexOfSpace))
                };
            } else {
                return null;
            }
        }

        /**
         * Returns the index of the first matching byte, or -1.
         */
        private static int indexOfByte(byte[] bytes, char chr) {
            for (int i = 0; i < bytes.length; i++) {
                if (bytes[i] == chr) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * The range is half-open [from, to). It throws when to < from, and leaves trailing zero
         * bytes if the source ends early.
         */
        private static byte[] copyRange(byte[] source, int from, int to) {
            int size = to - from;
            if (size < 0) {
                throw new IllegalArgumentException(from + " > " + to);
            }

            byte[] data = new byte[size];
            System.arraycopy(source, from, data, 0, Math.min(source.length - from, size));
            return data;
        }
    }
}
