package cn.callalin.kaka.android.ui.common;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.kaka.android.R;

/**
 * One numbered step of the claim guide: its title row, and its text shown while the step is
 * open. Tapping the title tells the select listener.
 */
public class ClaimItemView extends LinearLayout {

    /** Told when a step's title is tapped. */
    public interface OnItemSelectListener {
        void onItemSelected(ClaimItemView item);
    }

    private final TextView contentText;
    private OnItemSelectListener listener;
    private boolean collapsed = true;

    public ClaimItemView(Context context, int number, String title, String content, boolean first, boolean last) {
        super(context);
        setOrientation(VERTICAL);
        View view = View.inflate(context, R.layout.claim_item, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ((TextView) view.findViewById(R.id.claim_item_number)).setText(String.valueOf(number));
        ((TextView) view.findViewById(R.id.claim_item_title)).setText(title);
        contentText = (TextView) view.findViewById(R.id.claim_item_content);
        contentText.setText(content);
        contentText.setVisibility(GONE);
        view.findViewById(R.id.claim_item_line_top).setVisibility(first ? INVISIBLE : VISIBLE);
        view.findViewById(R.id.claim_item_line_bottom).setVisibility(last ? INVISIBLE : VISIBLE);
        view.findViewById(R.id.claim_item_title).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(ClaimItemView.this);
                }
            }
        });
    }

    public void setItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        contentText.setVisibility(collapsed ? GONE : VISIBLE);
    }
}
