package cn.callalin.android.saturn.topic.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.List;

import cn.callalin.android.saturn.api.data.topic.CarVote;

/** The cars of a car-vote topic (from its extra data), each with its votes. */
public class CarVoteViewHolderHelper {
    private final ViewGroup parent;
    private LinearLayout layout;

    public CarVoteViewHolderHelper(ViewGroup parent) {
        this.parent = parent;
    }

    /** The vote section, or null when the topic carries no cars. */
    public View update(TopicViewFrame.TopicViewFrameData data, Context context, boolean playAnimation, boolean updateImage) {
        List<CarVote> cars;
        try {
            cars = JSON.parseArray(data.getExtraData(), CarVote.class);
        } catch (Exception e) {
            cars = null;
        }
        if (cars == null || cars.isEmpty()) {
            return null;
        }
        if (layout == null) {
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            parent.addView(layout);
        }
        layout.removeAllViews();
        for (CarVote car : cars) {
            car.setTopicId(data.getTopicId());
            VoteImageView vote = new VoteImageView(context);
            vote.setData(car);
            layout.addView(vote);
            TextView count = new TextView(context);
            count.setText(car.getCarName() + "  " + car.getVoteCount() + "票");
            layout.addView(count);
        }
        return layout;
    }
}
