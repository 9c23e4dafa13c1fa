package cn.callalin.android.saturn.user;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.saturn.api.data.list.CommentListJsonData;

/** A row of a reply: its text (the last row has no divider). */
public class CommentItemView extends LinearLayout {
    private final TextView content;
    private final View divider;

    public CommentItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        content = new TextView(context);
        content.setPadding(24, 12, 24, 12);
        addView(content);
        divider = new View(context);
        divider.setBackgroundColor(0xFFE0E0E0);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public void setData(CommentListJsonData data) {
        content.setText(data.getContent());
    }

    public void setLastItem() {
        divider.setVisibility(GONE);
    }
}
