/*
 * Bottom dialog offering share targets for a video. newInstance stores the title, content, video
 * id and target URL in the arguments. init reads them, creates a VideoForwardPresenter and a
 * ShareCallback, and registers the dialog as the click listener for a close button and five
 * channel buttons. A channel click builds webpage share parameters, starts the share through
 * ShareManager and dismisses the dialog. The callback later records the forward through the
 * presenter, tells the OnShareListener and shows a toast.
 */
package video.comment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.framework.video.lib.R;
import cn.callalin.android.framework.video.lib.base.BaseDialogFragment;
import cn.callalin.android.share.refactor.ShareChannel;
import cn.callalin.android.share.refactor.ShareManager;
import cn.callalin.android.share.refactor.ShareType;
import sharecallback.ShareCallback;
import sharesdk.ShareClient;

/**
 * 视频分享
 */
public class VideoShareDialog extends BaseDialogFragment implements View.OnClickListener {

    public static VideoShareDialog newInstance(String shareTitle, String shareContent, long videoId, String targetUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("shareTitle", shareTitle);
        bundle.putString("shareContent", shareContent);
        bundle.putLong("videoId", videoId);
        bundle.putString("shareUrl", targetUrl);
        VideoShareDialog videoShareDialog = new VideoShareDialog();
        videoShareDialog.setArguments(bundle);
        return videoShareDialog;
    }

    /**
     * Optional listener, set through setListener and checked for null before use in the completion
     * callback.
     */
    private OnShareListener listener;
    private VideoForwardPresenter forwardPresenter;
    private String shareTitle;
    private String shareContent;
    private long videoId;
    private String shareUrl;
    private ShareCallback shareListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.core__base_dialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super so the window exists. The window wraps its content in height, spans the
        // full screen width, sits at the bottom, and is cancelled by an outside touch.
        WindowManager.LayoutParams localLayoutParams = getDialog().getWindow().getAttributes();
        localLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        localLayoutParams.width = getResources().getDisplayMetrics().widthPixels;
        localLayoutParams.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(localLayoutParams);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video__share_pop_up_view, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    private void init(View view) {
        forwardPresenter = new VideoForwardPresenter();
        // Created once per view. On completion it records the forward with the video id, notifies
        // the listener and shows a toast, while error, cancel and parameter-error events only show
        // a toast.
        shareListener = new ShareCallback() {
            @Override
            public void onComplete(ShareClient shareClient) {
                forwardPresenter.forwardVideo(videoId);
                if (listener != null) {
                    listener.onShared(videoId);
                }
                MainThreadUtils.toast("分享成功");
            }

            @Override
            public void onError(ShareClient shareClient, int code, Throwable error) {
                MainThreadUtils.toast("分享失败");

            }

            @Override
            public void onCancel(ShareClient shareClient) {
                MainThreadUtils.toast("分享取消");
            }

            @Override
            public void onParamsError(ShareManager.Params params, Throwable error) {
                MainThreadUtils.toast("分享失败");
            }
        };
        // Without arguments all four fields stay null or 0, but onClick needs a non-null
        // shareContent.
        if (getArguments() != null) {
            shareTitle = getArguments().getString("shareTitle");
            shareContent = getArguments().getString("shareContent");
            videoId = getArguments().getLong("videoId");
            shareUrl = getArguments().getString("shareUrl");
        }

        // The close button and the five share channels all route to onClick, which tells them
        // apart by view id.
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.share_comment).setOnClickListener(this);
        view.findViewById(R.id.share_wx).setOnClickListener(this);
        view.findViewById(R.id.share_qq).setOnClickListener(this);
        view.findViewById(R.id.share_sina).setOnClickListener(this);
        view.findViewById(R.id.share_qq_zone).setOnClickListener(this);
    }

    @Override
    public String getStatName() {
        return "视频分享弹窗页";
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Content longer than 50 characters is cut to its first 47 plus "...", e.g. 60 characters
        // become 50. The field itself is overwritten, so a later click finds exactly 50 characters
        // and leaves it unchanged.
        if (shareContent.length() > 50) {
            String string = shareContent.substring(0, 47);
            string += "...";
            shareContent = string;
        }
        ShareManager.Params params = new ShareManager.Params(null);
        params.setShareType(ShareType.SHARE_WEBPAGE);
        params.setShareTitle(shareTitle);
        params.setShareContent(shareContent);
        params.setShareUrl(shareUrl);
        // Each registered share button maps to one ShareChannel. Close dismisses and returns
        // before anything is shared, even though the parameters were already built.
        if (id == R.id.share_comment) {
            params.setShareChannel(ShareChannel.WEIXIN_MOMENT);
        } else if (id == R.id.share_wx) {
            params.setShareChannel(ShareChannel.WEIXIN);
        } else if (id == R.id.share_sina) {
            params.setShareChannel(ShareChannel.SINA);
        } else if (id == R.id.share_qq) {
            params.setShareChannel(ShareChannel.QQ);
        } else if (id == R.id.share_qq_zone) {
            params.setShareChannel(ShareChannel.QQ_ZONE);
        } else if (id == R.id.close) {
            dismiss();
            return;
        }

        // The dialog is dismissed right after the share starts. The result arrives later through
        // shareListener, which still holds the video id and the presenter.
        ShareManager.getInstance().share(params, shareListener);
        dismiss();
    }

    /**
     * Receives the video id once a share completes.
     */
    public interface OnShareListener {
        void onShared(long videoId);
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public VideoShareDialog setListener(OnShareListener listener) {
        this.listener = listener;
        return this;
    }
}
