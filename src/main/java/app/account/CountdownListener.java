/*
 * Callback for CountdownTimer, receiving seconds remaining and a final finish.
 */
package app.account;

public interface CountdownListener {

    void onTick(int remain);

    void onFinish();
}
