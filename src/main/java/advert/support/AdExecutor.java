/*
 * Runs advert background work on one lazily created, process-wide cached thread pool whose threads
 * are named AdThread. Callers use execute directly, or runSafely to have exceptions caught. After
 * release, every further task is dropped without error.
 */
package advert.support;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdExecutor {

    private static AdExecutor instance;
    private boolean released;
    private ExecutorService executorService = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            final Thread thread = new Thread(runnable);
            thread.setName("AdThread");
            return thread;
        }
    });

    private AdExecutor() {
    }

    public static synchronized AdExecutor getInstance() {
        if (instance == null) {
            instance = new AdExecutor();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        // Once released, the pool is gone and the singleton is never replaced, so every later task
        // is discarded silently.
        if (released || executorService == null) {
            return;
        }
        executorService.execute(runnable);
    }

    public static void runSafely(final Runnable task) {
        if (task == null) {
            return;
        }
        getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Deprecated
    public static void runLegacy(final Runnable task) {
        runSafely(task);
    }

    public void release() {
        if (executorService != null) {
            released = true;
            // shutdownNow interrupts tasks that are running; the field is then cleared so execute
            // sees null as well as the flag.
            executorService.shutdownNow();
            executorService = null;
        }
    }
}
