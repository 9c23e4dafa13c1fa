package cn.callalin.android.sdk.advert.ad;

import android.content.Context;
import android.view.View;

import com.google.android.exoplayer2.ui.PlayerView;

import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.priv.video.TextureVideoView;
import cn.callalin.android.sdk.advert.priv.video.VideoAdPresenter;
import cn.callalin.android.sdk.advert.priv.video.VideoContainer;
import cn.callalin.android.sdk.advert.view.AdImageView;

/**
 * Startup page for a tall video item: the first frame over the whole page, then the video plays
 * over it (VideoAdPresenter) while the page shows.
 */
public class AdItemStartUpLargeVideoViewImpl extends AdItemStartUpViewImpl implements VideoContainer {
    private VideoAdPresenter presenter;

    public AdItemStartUpLargeVideoViewImpl(Context context) {
        super(context);
    }

    @Override
    protected void onLayoutBound(View layout, Ad ad, AdItem adItem, AdOptions adOptions) {
        // Only an item with a video stream plays; the default image and image items keep their picture.
        if (presenter == null && adItem != null && adItem.getContent() != null && adItem.getContent().getMedia() != null
                && StringUtils.isNotEmpty(adItem.getContent().getMedia().getUrl())) {
            presenter = new VideoAdPresenter(getAdItemHandler(), this, (TextureVideoView) layout.findViewById(R.id.textureVideoView));
            if (isAttachedToWindow()) {
                presenter.display();
            }
        }
    }

    /** The presenter that plays this page's video; null when the item has none. */
    public VideoAdPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (presenter != null) {
            presenter.display();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (presenter != null) {
            presenter.onWindowVisibilityChanged(visibility);
        }
    }

    @Override
    public void release() {
        super.release();
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public Context context() {
        return getContext();
    }

    @Override
    public PlayerView getPlayerView() {
        return (PlayerView) findViewById(R.id.playerView);
    }

    @Override
    public AdImageView getCoverImageView() {
        return (AdImageView) findViewById(R.id.imageView);
    }

    @Override
    public View getMuteLayoutView() {
        return null;
    }

    @Override
    public View getMuteView() {
        return null;
    }
}
