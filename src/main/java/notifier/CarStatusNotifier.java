package notifier;

/**
 * Tells the home page that the violation status of the cars has changed.
 */
public class CarStatusNotifier {
    private static final CarStatusNotifier INSTANCE = new CarStatusNotifier();

    private StatusListener listener;

    public static CarStatusNotifier getInstance() {
        return INSTANCE;
    }

    private CarStatusNotifier() {
    }

    public void setListener(StatusListener listener) {
        this.listener = listener;
    }

    public void update() {
        StatusListener current = listener;
        if (current != null) {
            current.onStatusChanged();
        }
    }

    public interface StatusListener {
        void onStatusChanged();
    }
}
