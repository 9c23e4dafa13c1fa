/*
 * Keeps a capped set of query-monitor files in the external-storage monitor directory and writes
 * each finished record into the file named by the latest startNewFile call. Writes run one at a
 * time on a single background thread. After each write the file moves to the tail of fileQueue,
 * which stays oldest-first and is guarded by lock, and the head file is deleted once the queue
 * exceeds MAX_FILE_COUNT. On first use, files already on disk are sorted by modification time, the
 * newest are queued and the rest are deleted. Call startNewFile before saveRecord, because each
 * write uses fileName as it stands when the task runs.
 */
package app.calmetec.monitor;

import android.support.annotation.Nullable;

import cn.callalin.android.core.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CalmetecMonitorFileManager {
    private static final String TAG = "CalmetecMonitorFileManager";

    /**
     * Guards fileQueue, which is filled by the startup scan on the thread that first calls
     * getInstance and then changed by writes on the executor thread.
     */
    private final Object lock = new Object();

    // 监控文件队列，较早的文件排在前面
    private LinkedList<File> fileQueue = new LinkedList<>();

    /**
     * Name, not path, of the file the next write targets; volatile so the executor thread sees the
     * value set by startNewFile on another thread.
     */
    private volatile String fileName;

    /**
     * A single thread runs writes in submission order, so writes queued here never overlap on a
     * file or on fileQueue.
     */
    private final ExecutorService executor;

    private CalmetecMonitorFileManager() {
        this.executor = Executors.newSingleThreadExecutor();
        loadExistingFiles();
    }

    /**
     * The holder class loads only on the first getInstance call, which is when the singleton is
     * built and the directory is scanned.
     */
    private static final class FileManagerHolder {
        private static final CalmetecMonitorFileManager INSTANCE = new CalmetecMonitorFileManager();
    }

    public static CalmetecMonitorFileManager getInstance() {
        return FileManagerHolder.INSTANCE;
    }

    /**
     * Only sets the name; the file itself is created by the first write. The name is the prefix,
     * SEPARATOR, then the time as MM-dd HH:mm:ss, so two calls with the same prefix within one
     * second give the same name.
     */
    public void startNewFile(String namePrefix) {
        String time = formatTime(System.currentTimeMillis());
        fileName = namePrefix + MonitorConstants.SEPARATOR + time;
    }

    /**
     * Returns at once; the record's content is turned into text later on the executor thread, so
     * changes made to the record after this call may still be written.
     */
    public void saveRecord(final CalmetecQueryRecord record) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                writeRecord(record);
            }
        });
    }

    private void writeRecord(CalmetecQueryRecord record) {
        if (record == null) {
            LogUtils.e(TAG, "performWriteTo queryCalmetecInfo is null");
            return;
        }
        File file;
        FileOutputStream fos = null;
        try {
            String dirPath = CalmetecStorageUtils.getCalmetecDirPath();
            // With no mounted external storage the record is dropped without logging.
            if (dirPath == null) {
                return;
            }
            file = new File(dirPath + File.separator + fileName);
            // An existing file is reused; FileOutputStream without append truncates it, so a
            // second write to the same name replaces the earlier content.
            if (!file.exists() && !file.createNewFile()) {
                return;
            }

            fos = new FileOutputStream(file);
            fos.write(record.getContent().toString().getBytes());
            fos.flush();
            // The file is queued only after a successful write and flush; an exception above skips
            // this and leaves the queue unchanged.
            synchronized (lock) {
                addFile2Queue(file);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "writeToQueryCalmetecInfoFile exception" + e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Throwable ignored) {
                }
            }
        }

    }

    /**
     * Errors in the startup scan are only logged, so building the singleton does not fail because
     * of storage problems.
     */
    private void loadExistingFiles() {
        try {
            File[] preFiles = getSortedFiles();
            enqueueExistingFiles(preFiles);
        } catch (Exception e) {
            LogUtils.e(TAG, "initFileNameList " + e);
        }
    }

    @Nullable
    public File[] getSortedFiles() {
        // Sorted oldest first by lastModified; null when listStoredFiles finds nothing.
        File[] preFiles = listStoredFiles();
        if (preFiles != null) sortByModifiedTime(preFiles);
        return preFiles;
    }

    @Nullable
    private File[] listStoredFiles() {
        String dirPath = CalmetecStorageUtils.getCalmetecDirPath();
        // Null when there is no storage, when the directory is missing and cannot be made, or when
        // it holds no files.
        if (dirPath == null) return null;
        File dir = new File(dirPath);
        // Creates the directory when missing; mkdir makes only the last level, so this returns
        // null if the storage root itself is absent.
        if (!(dir.exists() || dir.mkdir())) return null;
        File[] preFiles = dir.listFiles();
        if (preFiles == null || preFiles.length == 0) return null;
        return preFiles;
    }

    private void enqueueExistingFiles(File[] preFiles) {
        if (preFiles == null || preFiles.length == 0) {
            return;
        }
        synchronized (lock) {
            // 从后向前插入队首，保持原有顺序，较早的文件排在前面，会优先被删除
            for (int count = 0, i = preFiles.length - 1; i >= 0; i--) {
                // Walks back from the newest file: the first MAX_FILE_COUNT files reached go onto
                // the head, which leaves the queue oldest-first, and every older file is deleted.
                // With 12 files at indexes 0 to 11, indexes 11 down to 2 are queued and 1 and 0
                // are deleted.
                if (count == MonitorConstants.MAX_FILE_COUNT) { // 超出个数，直接删除
                    preFiles[i].delete();
                } else {
                    fileQueue.addFirst(preFiles[i]);
                    count++;
                }
            }
        }
    }

    /**
     * Caller must hold lock.
     */
    private void addFile2Queue(File file) {
        // Removing any earlier entry first makes a rewritten file move to the tail instead of
        // being queued twice.
        fileQueue.remove(file);
        fileQueue.add(file);
        // 超出最大缓存文件数量，删除最前面的缓存文件
        if (fileQueue.size() > MonitorConstants.MAX_FILE_COUNT) {
            // One eviction per add is enough because each add grows the queue by at most one. With
            // 10 queued and a new name added, the size reaches 11 and the oldest file leaves the
            // queue and is deleted.
            File firstFile = fileQueue.removeFirst();
            if (firstFile.exists()) {
                firstFile.delete();
            }
        }
    }


    private void sortByModifiedTime(File[] files) {
        Arrays.sort(files, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareFiles((File) o1, (File) o2);
            }

            public int compareFiles(File file1, File file2) {
                // Maps the long difference to -1, 0 or 1 rather than casting it to int, which
                // could truncate it and flip the sign for large gaps.
                long diff = file1.lastModified() - file2.lastModified();
                return diff > 0 ? 1 : (diff == 0 ? 0 : -1);
            }
        });
    }


    /**
     * A new SimpleDateFormat is built per call, so calls from different threads share no formatter
     * instance.
     */
    public static String formatTime(long time) {
        return new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA).format(time);
    }

}
