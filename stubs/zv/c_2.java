/*
 * Stand-in for the Huawei HMS push SDK, which no registry serves. Only the members the app
 * calls. Getting the token makes one per install and hands it to the app's PushReceiver.
 */
package zv;

/** Result of switching push messages on or off (obfuscated HMS handler name, kept as called). */
public interface c_2 {
    void onResult(int rst);
}
