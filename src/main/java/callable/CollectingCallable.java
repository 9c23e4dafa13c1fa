package callable;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * A statistics parameter whose value goes into the event's parameter list in its own way (for
 * example one entry per element), instead of as one toString() entry.
 */
public interface CollectingCallable<T> extends Callable<T> {

    /** Adds the entries for result (never null) to results. */
    void addResult(List<String> results, T result);
}
