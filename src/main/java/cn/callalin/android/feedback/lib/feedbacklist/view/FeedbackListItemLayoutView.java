package cn.callalin.android.feedback.lib.feedbacklist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.ui.framework.mvp.MvpView;
import cn.callalin.xiaomi.android.wz.R;

/**
 * A row of the user's feedback list: what was sent and when, and the reply when there is one.
 */
public class FeedbackListItemLayoutView extends LinearLayout implements MvpView {
    private TextView contentView;
    private TextView timeView;
    private TextView replyView;

    public FeedbackListItemLayoutView(Context context) {
        super(context);
    }

    public FeedbackListItemLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static FeedbackListItemLayoutView newInstance(ViewGroup parent) {
        return (FeedbackListItemLayoutView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feedback__item_feedback_list, parent, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = (TextView) findViewById(R.id.feedback__item_content);
        timeView = (TextView) findViewById(R.id.feedback__item_time);
        replyView = (TextView) findViewById(R.id.feedback__item_reply);
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getTimeView() {
        return timeView;
    }

    public TextView getReplyView() {
        return replyView;
    }

    @Override
    public View getView() {
        return this;
    }
}
