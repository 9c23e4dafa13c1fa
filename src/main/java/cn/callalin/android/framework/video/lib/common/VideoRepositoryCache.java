/*
 * Keeps VideoListRepository objects in one process-wide map under a numeric token, so a repository
 * can be handed from one screen to another by passing only the token. store returns the token,
 * take returns the entry and removes it, and peek reads it without removing it.
 */
package cn.callalin.android.framework.video.lib.common;

import android.util.LongSparseArray;

import cn.callalin.android.framework.video.lib.api.VideoListRepository;

public class VideoRepositoryCache {

    /**
     * volatile together with the second null check inside the lock makes sure that concurrent
     * first calls create a single instance, and that other threads see it fully built.
     */
    private static volatile VideoRepositoryCache instance;
    /**
     * LongSparseArray is not synchronized, and the methods below do not lock, so calls are
     * expected to come from one thread.
     */
    private final LongSparseArray<VideoListRepository> repositories = new LongSparseArray<>(3);


    public static VideoRepositoryCache getInstance() {
        if (instance == null) {
            synchronized (VideoRepositoryCache.class) {
                if (instance == null) {
                    instance = new VideoRepositoryCache();
                }
            }
        }
        return instance;
    }

    /** 暂时缓存视频列表数据
     * @return token
     * */
    public long store(VideoListRepository repository) {
        // The token is the repository's hashCode widened to long. Storing the same object again
        // returns the same token, and a different repository with an equal hash replaces the
        // earlier entry.
        int key = repository.hashCode();
        repositories.put(key, repository);
        return key;
    }

    /**
     * 获取缓存的数据
     * 不存在，则返回的 {@link VideoListRepository} 为空
     */
    public VideoListRepository take(long key) {
        // One-shot: the entry is removed, so a second take with the same key returns null.
        VideoListRepository repository = repositories.get(key);
        repositories.remove(key);
        return repository;
    }

    public VideoListRepository peek(long key) {
        // Leaves the entry in place, so it stays cached until take is called.
        return repositories.get(key);
    }
}
