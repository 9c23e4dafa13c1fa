package cn.callalin.android.saturn.topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The line above a topic: club, location and how long ago. */
public class TopicTitleView extends LinearLayout {
    /** Shares the shown topic. */
    public interface ShareCallback {
        void doShare();
    }

    /** What the line shows of a topic. */
    public static class TopicTitleData {
        private final TopicViewFrame.TopicViewFrameData data;
        private boolean finishAfterDeleted;

        public TopicTitleData(TopicViewFrame.TopicViewFrameData data) {
            this.data = data;
        }

        public TopicViewFrame.TopicViewFrameData getData() {
            return data;
        }

        public boolean isFinishAfterDeleted() {
            return finishAfterDeleted;
        }

        public void setFinishAfterDeleted(boolean finishAfterDeleted) {
            this.finishAfterDeleted = finishAfterDeleted;
        }
    }

    private TextView clubView;
    private TextView locationView;
    private TextView timeFromTextView;

    public TopicTitleView(Context context) {
        super(context);
        init();
    }

    public TopicTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        clubView = new TextView(getContext());
        locationView = new TextView(getContext());
        locationView.setPadding(16, 0, 16, 0);
        timeFromTextView = new TextView(getContext());
        addView(clubView);
        addView(locationView);
        addView(timeFromTextView);
    }

    public void update(TopicTitleData titleData, ShareCallback shareCallback, boolean clickClubNameFinish) {
        clubView.setText(titleData.getData().getClubName());
    }

    public void setLocation(String location) {
        locationView.setText(location == null ? "" : location);
        locationView.setVisibility(location == null || location.length() == 0 ? GONE : VISIBLE);
    }

    public TextView getTimeFromTextView() {
        return timeFromTextView;
    }

    /** "刚刚", "5分钟前", "3小时前", "2天前" or the date. */
    public void updateFromNow(long time) {
        long diff = System.currentTimeMillis() - time;
        String text;
        if (time <= 0) {
            text = "";
        } else if (diff < 60000L) {
            text = "刚刚";
        } else if (diff < 3600000L) {
            text = diff / 60000L + "分钟前";
        } else if (diff < 86400000L) {
            text = diff / 3600000L + "小时前";
        } else if (diff < 30L * 86400000L) {
            text = diff / 86400000L + "天前";
        } else {
            text = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date(time));
        }
        timeFromTextView.setText(text);
    }
}
