package cn.callalin.android.saturn.topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.callalin.android.saturn.data.Video;
import cn.callalin.android.saturn.ui.VideoDialogFragment;
import cn.callalin.android.saturn.utils.ImageUtils;

/** The video of a topic: its screenshot; a tap plays it. */
public class TopicVideoExtraView extends ImageView implements View.OnClickListener {
    private Video video;

    public TopicVideoExtraView(Context context) {
        this(context, null);
    }

    public TopicVideoExtraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        setOnClickListener(this);
    }

    public void update(Video video) {
        this.video = video;
        ImageUtils.displayImage(this, video.getScreenshot() != null ? video.getScreenshot().getUrl() : null);
    }

    @Override
    public void onClick(View v) {
        if (video != null) {
            VideoDialogFragment.show(video, null);
        }
    }
}
