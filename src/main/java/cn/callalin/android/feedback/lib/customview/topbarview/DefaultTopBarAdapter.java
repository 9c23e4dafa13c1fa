package cn.callalin.android.feedback.lib.customview.topbarview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** A back arrow that closes the screen, the title in the middle, nothing on the right. */
public class DefaultTopBarAdapter extends TopBarAdapter {
    private String titleText = "";

    public void setTitleText(String titleText) {
        this.titleText = titleText == null ? "" : titleText;
    }

    public String getTitleText() {
        return titleText;
    }

    @Override
    public View getLeftView(View convertView, final TopBarView parent) {
        TextView back = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        back.setText("返回");
        back.setTextColor(Color.DKGRAY);
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = parent.getContext();
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        return back;
    }

    @Override
    public View getCenterView(View convertView, TopBarView parent) {
        TextView title = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        title.setText(titleText);
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        return title;
    }

    @Override
    public View getRightView(View convertView, TopBarView parent) {
        return null;
    }
}
