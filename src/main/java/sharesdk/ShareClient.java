package sharesdk;

import cn.callalin.android.share.refactor.ShareChannel;

/**
 * The platform a share went to, as its result reports it.
 */
public class ShareClient {
    private final ShareChannel channel;

    public ShareClient(ShareChannel channel) {
        this.channel = channel;
    }

    /**
     * Null when the share was cancelled before a channel was picked.
     */
    public ShareChannel getShareChannel() {
        return channel;
    }
}
