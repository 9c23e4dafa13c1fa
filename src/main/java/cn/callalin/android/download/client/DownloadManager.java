package cn.callalin.android.download.client;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.download.DownloadEntity;
import cn.callalin.android.download.DownloadProgress;
import cn.callalin.android.download.DownloadStatusChange;

/**
 * The product's download client: downloads a URL to a file over HttpURLConnection (resuming a
 * partial file with a Range request), keeps a record of every download, and tells listeners about
 * progress and status changes on the main thread. A completed download goes SUCCESSFUL, then
 * FINISHED once its file is in place.
 */
public class DownloadManager {

    private static final String TAG = "DownloadManager";
    private static final String STORE = "callalin_download_client";
    private static final String CHANNEL_ID = "callalin_download";
    private static final long PROGRESS_INTERVAL_MILLIS = 500;

    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;
    public static final int STATUS_FINISHED = 32;
    public static final int STATUS_REMOVED = 64;
    public static final int STATUS_NETWORK_ERROR = 128;
    public static final int STATUS_KILLED_BY_SYS = 256;
    public static final int STATUS_STORAGE_ERROR = 512;

    private static DownloadManager instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Map<Long, DownloadEntity> entities = new ConcurrentHashMap<>();
    private final Map<Long, Future<?>> running = new ConcurrentHashMap<>();
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();

    /** What to download and where. */
    public static class Request {
        private final String url;
        private String tag;
        private int type;
        private File storeFile;
        private String category;
        private boolean showNotification;

        public Request(String url) {
            this.url = url;
        }

        public Request setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Request setType(int type) {
            this.type = type;
            return this;
        }

        public Request setStoreFile(File storeFile) {
            this.storeFile = storeFile;
            return this;
        }

        public Request setCategory(String category) {
            this.category = category;
            return this;
        }

        public Request setShowNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }
    }

    /** Which records a query returns: one id, or all. */
    public static class Query {
        private long id = -1;

        public Query setId(long id) {
            this.id = id;
            return this;
        }
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager(CallalinConfig.getContext());
        }
        return instance;
    }

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext();
        load();
    }

    // ------------------------------------------------------------------ listeners

    public void addListener(DownloadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void registerListener(DownloadListener listener) {
        addListener(listener);
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    public void unregisterListener(DownloadListener listener) {
        removeListener(listener);
    }

    // ------------------------------------------------------------------ requests

    /**
     * Starts a download; the callback gets its id (a Long) before any event about it is sent.
     */
    public long enqueue(Request request, DownloadCallback callback) {
        DownloadEntity entity = new DownloadEntity();
        long id = nextId();
        entity.setId(id);
        entity.setUrl(request.url);
        entity.setTag(request.tag);
        entity.setType(request.type);
        entity.setCategory(request.category);
        entity.setShowNotification(request.showNotification);
        entity.setCreateTime(System.currentTimeMillis());
        File file = request.storeFile != null ? request.storeFile : defaultFile(request.url, id);
        entity.setStorePath(file.getAbsolutePath());
        entity.setStatus(STATUS_PENDING);
        entities.put(id, entity);
        save();
        if (callback != null) {
            callback.onResult(id);
        }
        start(entity);
        return id;
    }

    /** Restarts a download that stopped, continuing its partial file. */
    public void resume(long id) {
        DownloadEntity entity = entities.get(id);
        if (entity == null || running.containsKey(id)) {
            return;
        }
        changeStatus(entity, STATUS_PENDING);
        start(entity);
    }

    /** Stops a download and deletes its file and record. */
    public void remove(long id) {
        Future<?> task = running.remove(id);
        if (task != null) {
            task.cancel(true);
        }
        DownloadEntity entity = entities.remove(id);
        if (entity == null) {
            return;
        }
        if (entity.getStorePath() != null) {
            new File(entity.getStorePath()).delete();
            new File(entity.getStorePath() + ".part").delete();
        }
        save();
        cancelNotification(entity);
        notifyStatus(entity.getId(), entity.getStatus(), STATUS_REMOVED);
    }

    /** Hands the matching records (a List of DownloadEntity) to the callback on the main thread. */
    public void query(final Query query, final DownloadCallback callback) {
        final List<DownloadEntity> result = new ArrayList<>();
        if (query == null || query.id < 0) {
            result.addAll(entities.values());
        } else if (entities.containsKey(query.id)) {
            result.add(entities.get(query.id));
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    // ------------------------------------------------------------------ the download

    private void start(final DownloadEntity entity) {
        FutureTask<Void> task = new FutureTask<Void>(new Runnable() {
            @Override
            public void run() {
                try {
                    download(entity);
                } finally {
                    running.remove(entity.getId());
                }
            }
        }, null);
        running.put(entity.getId(), task);
        executor.execute(task);
    }

    private void download(DownloadEntity entity) {
        File target = new File(entity.getStorePath());
        File part = new File(entity.getStorePath() + ".part");
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            changeStatus(entity, STATUS_STORAGE_ERROR);
            return;
        }
        changeStatus(entity, STATUS_RUNNING);
        HttpURLConnection connection = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            long done = part.exists() ? part.length() : 0;
            connection = (HttpURLConnection) new URL(entity.getUrl()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                changeStatus(entity, STATUS_FAILED);
                return;
            }
            if (code == HttpURLConnection.HTTP_OK) {
                done = 0;
            }
            long length = connection.getContentLength();
            entity.setContentLength(length < 0 ? -1 : done + length);
            in = connection.getInputStream();
            try {
                out = new FileOutputStream(part, done > 0);
            } catch (IOException e) {
                changeStatus(entity, STATUS_STORAGE_ERROR);
                return;
            }
            byte[] buffer = new byte[8192];
            long lastReport = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                try {
                    out.write(buffer, 0, n);
                } catch (IOException e) {
                    changeStatus(entity, STATUS_STORAGE_ERROR);
                    return;
                }
                done += n;
                entity.setDownloadedLength(done);
                long now = System.currentTimeMillis();
                if (now - lastReport >= PROGRESS_INTERVAL_MILLIS) {
                    lastReport = now;
                    notifyProgress(entity);
                }
            }
            out.close();
            out = null;
            if (entity.getContentLength() < 0) {
                entity.setContentLength(done);
            }
            notifyProgress(entity);
            if (target.exists()) {
                target.delete();
            }
            if (!part.renameTo(target)) {
                changeStatus(entity, STATUS_STORAGE_ERROR);
                return;
            }
            changeStatus(entity, STATUS_SUCCESSFUL);
            changeStatus(entity, STATUS_FINISHED);
            notifyCompleted(entity);
        } catch (IOException e) {
            Log.w(TAG, "download failed: " + entity.getUrl() + ": " + e);
            if (!Thread.currentThread().isInterrupted()) {
                changeStatus(entity, STATUS_NETWORK_ERROR);
            }
        } finally {
            closeQuietly(out);
            closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void changeStatus(DownloadEntity entity, int status) {
        int old = entity.getStatus();
        entity.setStatus(status);
        if (entities.containsKey(entity.getId())) {
            save();
        }
        updateNotification(entity);
        notifyStatus(entity.getId(), old, status);
    }

    // ------------------------------------------------------------------ events

    private void notifyStatus(long id, int oldStatus, int newStatus) {
        final DownloadStatusChange change = new DownloadStatusChange(id, oldStatus, newStatus);
        main.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : listeners) {
                    l.onDownloadStatusChange(change);
                    l.onStatusChanged(change);
                }
            }
        });
    }

    private void notifyProgress(DownloadEntity entity) {
        final List<DownloadProgress> list = Collections.singletonList(
                new DownloadProgress(entity.getId(), entity.getDownloadedLength(), entity.getContentLength()));
        updateNotification(entity);
        main.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : listeners) {
                    l.onDownloadProgressChange(list);
                    l.onProgressChanged(list);
                }
            }
        });
    }

    private void notifyCompleted(final DownloadEntity entity) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : listeners) {
                    l.onDownloadCompleted(entity.getId());
                    l.onDownloadEvent(entity.getId());
                }
            }
        });
    }

    // ------------------------------------------------------------------ notification

    private void updateNotification(DownloadEntity entity) {
        if (!entity.isShowNotification()) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26 && nm.getNotificationChannel(CHANNEL_ID) == null) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        String name = Uri.parse(entity.getUrl()).getLastPathSegment();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(name == null ? entity.getUrl() : name);
        int status = entity.getStatus();
        if (status == STATUS_RUNNING || status == STATUS_PENDING) {
            long total = entity.getContentLength();
            int percent = total > 0 ? (int) (entity.getDownloadedLength() * 100 / total) : 0;
            builder.setOngoing(true).setProgress(100, percent, total <= 0).setContentText("正在下载:" + percent + "%");
        } else if (status == STATUS_SUCCESSFUL || status == STATUS_FINISHED) {
            builder.setSmallIcon(android.R.drawable.stat_sys_download_done).setAutoCancel(true).setContentText("下载完成");
        } else {
            builder.setAutoCancel(true).setContentText("下载失败");
        }
        nm.notify((int) entity.getId(), builder.build());
    }

    private void cancelNotification(DownloadEntity entity) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel((int) entity.getId());
        }
    }

    // ------------------------------------------------------------------ records

    private File defaultFile(String url, long id) {
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || name.length() == 0) {
            name = "download";
        }
        return new File(dir, id + "_" + name);
    }

    private synchronized long nextId() {
        SharedPreferences sp = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        long id = sp.getLong("next_id", 1L);
        sp.edit().putLong("next_id", id + 1).apply();
        return id;
    }

    private void load() {
        String json = context.getSharedPreferences(STORE, Context.MODE_PRIVATE).getString("entities", null);
        if (json == null) {
            return;
        }
        try {
            for (DownloadEntity e : JSON.parseArray(json, DownloadEntity.class)) {
                // A download still under way when the process ended was stopped by the system.
                if (e.getStatus() == STATUS_PENDING || e.getStatus() == STATUS_RUNNING) {
                    e.setStatus(STATUS_KILLED_BY_SYS);
                }
                entities.put(e.getId(), e);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot read download records: " + e);
        }
    }

    private synchronized void save() {
        context.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit()
                .putString("entities", JSON.toJSONString(new ArrayList<>(entities.values()))).apply();
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // closing only
            }
        }
    }
}
