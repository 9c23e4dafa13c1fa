package cn.callalin.android.saturn.topic.my;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.saturn.topic.view.TopicViewFrame;

/** A favourite topic row; in delete mode a "delete" button removes it. */
public class MyFavorView extends LinearLayout {
    /** Removes a favourite. */
    public interface DeleteListener {
        void onDelete(TopicViewFrame.TopicViewFrameData data);
    }

    private final TopicViewFrame frame;
    private final TextView deleteButton;
    private TopicViewFrame.TopicViewFrameData data;
    private DeleteListener deleteListener;

    public MyFavorView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        frame = new TopicViewFrame(context);
        addView(frame, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        deleteButton = new TextView(context);
        deleteButton.setText("删除");
        deleteButton.setPadding(24, 24, 24, 24);
        deleteButton.setVisibility(GONE);
        addView(deleteButton);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (deleteListener != null && data != null) {
                    deleteListener.onDelete(data);
                }
            }
        });
    }

    public void bind(TopicViewFrame.TopicViewFrameData data, boolean deleteMode, DeleteListener listener) {
        this.data = data;
        this.deleteListener = listener;
        TopicViewFrame.Config config = new TopicViewFrame.Config();
        config.setPageName("我的收藏");
        frame.update(data, null, config);
        deleteButton.setVisibility(deleteMode ? VISIBLE : GONE);
    }
}
