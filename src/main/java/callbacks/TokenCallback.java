package callbacks;

/** The answer of a one-key login token request (OneKeyLoginManager, TelecomLoginManager). */
public interface TokenCallback {


    void onSuccess(String token);
    void onFail();
}
