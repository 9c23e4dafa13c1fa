package cn.callalin.mishu.android.ui.common;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.callalin.mishu.android.util.AppUtils;

import java.util.List;

/** The sections of a content page, each title opening or closing its text. */
public class PanelAdapter extends ScrollView {

    public PanelAdapter(Context context, List sections) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (Object o : sections) {
            if (o == null) {
                continue;
            }
            PanelSection section = (PanelSection) o;
            TextView title = new TextView(context);
            title.setText(section.getTitle());
            title.setTextSize(17);
            title.setTextColor(0xFF2F4F6F);
            title.setPadding(AppUtils.dipToPx(12), AppUtils.dipToPx(10), AppUtils.dipToPx(12), AppUtils.dipToPx(10));
            final TextView body = new TextView(context);
            StringBuilder sb = new StringBuilder();
            for (String line : section.getLines()) {
                sb.append(sb.length() > 0 ? "\n" : "").append(line);
            }
            body.setText(sb.toString());
            body.setTextColor(0xFF555555);
            body.setPadding(AppUtils.dipToPx(16), 0, AppUtils.dipToPx(12), AppUtils.dipToPx(10));
            body.setVisibility(View.GONE);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    body.setVisibility(body.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                }
            });
            list.addView(title);
            list.addView(body);
        }
        addView(list);
    }
}
