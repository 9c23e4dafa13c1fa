/*
 * An image for a car-vote option that, after running any click listener set on it, opens a reply
 * screen prefilled with the supported car's name. setData must be called with the vote before
 * showComment can do anything.
 */
package cn.callalin.android.saturn.topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.saturn.api.data.topic.CarVote;
import cn.callalin.android.saturn.topic.reply.ReplyActivityChooser;

public class VoteImageView extends ImageView {
    public VoteImageView(Context context) {
        super(context);
    }

    public VoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoteImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onClick(v);
                }
                showComment();
            }
        });
    }

    final void showComment() {
        // Needs both vote data and a signed-in account; without them a click does nothing beyond
        // the caller's listener.
        if (data != null && AccountManager.getInstance().getCurrentAccount() != null) {
            ReplyActivityChooser.start("",
                    "您支持了" + data.getCarName() + "，说说原因吧",
                    "我支持了" + data.getCarName() + "！\r\n",
                    data.getTopicId(),
                    103,
                    -1L);
        }
    }

    private CarVote data;

    public void setData(CarVote data) {
        this.data = data;
    }
}
