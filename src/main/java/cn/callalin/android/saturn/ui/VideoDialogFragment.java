/*
 * Plays a local video full screen inside a FragmentContainerActivity. show() packs the Video and
 * local path into arguments and starts the container. onCreateView restores them from saved state
 * or arguments, shows the screenshot as a cover and sizes the SurfaceView to screen width at the
 * screenshot's aspect ratio. Once the surface exists, a fresh MediaPlayer prepares the path
 * asynchronously, then starts looping and hides the cover 300 ms later. The player is released on
 * pause, surface loss and dismiss; stopping, errors, a tap and missing parameters all finish the
 * host activity.
 */
package cn.callalin.android.saturn.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.callalin.android.common.ui.util.ScreenUtils;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.config.StatFragment;
import cn.callalin.android.core.ui.ToastUtils;
import cn.callalin.android.core.utils.ImageLoaderUtils;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.activity.FragmentContainerActivity;
import cn.callalin.android.saturn.data.Video;

import java.io.IOException;

/**
 * 视频播放器 使用Activity承载
 */
public class VideoDialogFragment extends StatFragment
        implements
        DialogInterface.OnDismissListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback {

    /**
     * Keys shared by show, initParams and onSaveInstanceState.
     */
    public static final String EXTRA_VIDEO_DATA = "__video_data__";
    public static final String EXTRA_LOCAL_VIDEO_PATH = "__video_local_path__";

    private Video videoExtra;
    private String localPath;

    /**
     * Does nothing without a live current activity. The container is titled "视频". A null
     * localVideoPath makes the fragment toast and finish.
     */
    public static void show(Video extra, String localVideoPath) {
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        Bundle args = new Bundle();
        args.putSerializable(EXTRA_VIDEO_DATA, extra);
        args.putString(EXTRA_LOCAL_VIDEO_PATH, localVideoPath);
        FragmentContainerActivity.start(activity, VideoDialogFragment.class, "视频", args);
    }

    /**
     * The player is released as soon as the fragment pauses, and onStop then finishes the host, so
     * leaving the screen ends playback rather than pausing it.
     */
    @Override
    public void onPause() {
        super.onPause();
        destroy();
    }

    /**
     * Null until surfaceCreated, and set back to null by destroy.
     */
    private MediaPlayer mediaPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the host window to full screen before any view is created.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        doDismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing data shows a toast, finishes the host and returns no view.
        if (!initParams(savedInstanceState)) {
            ToastUtils.showToast("参数不足！");
            doDismiss();
            return null;
        }

        ViewGroup wp = (ViewGroup) inflater.inflate(R.layout.saturn__fragment__video_dialog, null);
        cover = (ImageView) wp.findViewById(R.id.cover);

        cover.setVisibility(View.VISIBLE);
        // A URL starting with "http" goes to the image loader. Anything else is decoded as a file
        // path, and a file that fails to decode leaves the cover empty.
        if (videoExtra.getScreenshot().getUrl().startsWith("http")) {
            ImageLoaderUtils.getImageLoader().displayImage(videoExtra.getScreenshot().getUrl(), cover);
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(videoExtra.getScreenshot().getUrl());
            if (bitmap != null) {
                cover.setImageBitmap(bitmap);
            }
        }

        surfaceView = (SurfaceView) wp.findViewById(R.id.surface);
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(this);
        int width = ScreenUtils.getScreenWidth();
        // The height follows the screenshot's ratio: a 1280x720 shot is 0.5625, so a 1080 px wide
        // screen gives a height of 607.
        float rate = 1.0f * videoExtra.getScreenshot().getHeight() / videoExtra.getScreenshot().getWidth();
        int height = (int) (width * rate);
        surfaceView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

        // A tap anywhere on the root closes the player.
        wp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDismiss();
            }
        });
        return wp;
    }

    ImageView cover;
    private SurfaceView surfaceView;

    final void doDismiss() {
        getActivity().finish();
    }

    /**
     * Saved state takes precedence over arguments. Both the video and the path must be non-null.
     */
    private boolean initParams(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            videoExtra = (Video) savedInstanceState.getSerializable(EXTRA_VIDEO_DATA);
            localPath = savedInstanceState.getString(EXTRA_LOCAL_VIDEO_PATH);
        } else if (getArguments() != null) {
            videoExtra = (Video) getArguments().getSerializable(EXTRA_VIDEO_DATA);
            localPath = getArguments().getString(EXTRA_LOCAL_VIDEO_PATH);
        }
        return videoExtra != null && localPath != null;
    }

    /**
     * Saves both values so a recreated fragment finds them in savedInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (videoExtra != null) {
            outState.putSerializable(EXTRA_VIDEO_DATA, videoExtra);
        }
        if (localPath != null) {
            outState.putString(EXTRA_LOCAL_VIDEO_PATH, localPath);
        }
    }

    /**
     * Returning true marks the error handled, so MediaPlayer does not go on to call onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ToastUtils.showToast("播放失败");
        doDismiss();
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
        // The cover stays visible for 300 ms after playback starts, then is hidden on the posted
        // runnable.
        CallalinConfig.postDelayed(new Runnable() {
            @Override
            public void run() {
                cover.setVisibility(View.GONE);
            }
        }, 300L);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Returning false leaves every info event unhandled.
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Releases any earlier player first, so a recreated surface never leaves two players
        // alive.
        destroy();
        prepare();
    }

    /**
     * prepareAsync returns at once, and the player later calls onPrepared or onError. An
     * IOException from setDataSource shows a toast and finishes the host.
     */
    private void prepare() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setDisplay(surfaceView.getHolder());
        try {
            mediaPlayer.setDataSource(localPath);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToast("播放失败");
            doDismiss();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Without a surface the player has nowhere to draw, so it is released.
        destroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        destroy();
    }

    /**
     * stop throws IllegalStateException when the player is not yet prepared. That is caught so
     * reset and release still run. Nulling the field makes repeated calls no-ops.
     */
    private void destroy() {
        try {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getStatName() {
        return "视频弹窗";
    }
}
