/*
 * Stand-in for the QQ / third-party sign-in client of the share SDK, which no registry serves.
 * Signing in asks the user for the nickname to sign in with (a plain dialog on the current
 * screen) and answers with that user; the open id is derived from platform and nickname.
 */
package share;

public class OtherShareClient extends ShareClient {
    @Override
    protected String platform() {
        return "other";
    }
}
