package cn.callalin.android.saturn.user;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.saturn.api.data.list.TopicListJsonData;

/** A row of a topic: title and its reply count. */
public class TopicItemView extends LinearLayout {
    private final TextView title;
    private final TextView count;

    public TopicItemView(Context context) {
        super(context);
        setPadding(24, 12, 24, 12);
        title = new TextView(context);
        count = new TextView(context);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(count);
    }

    public void setData(TopicListJsonData data) {
        title.setText(data.getTitle());
        count.setText(data.getCommentCount() + "回复");
    }
}
