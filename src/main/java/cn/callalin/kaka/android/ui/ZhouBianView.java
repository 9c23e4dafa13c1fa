package cn.callalin.kaka.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.kaka.android.PoiSearch;
import cn.callalin.kaka.android.R;

/**
 * "周边": the kinds of places near the car (加油站, 停车场, 洗车店, 4S店, 维修, 交管局, 美容, 配件);
 * each opens the map search for that keyword.
 */
public class ZhouBianView extends LinearLayout {

    static final String[] KEYWORDS = {"加油站", "停车场", "洗车店", "4S店", "维修", "交管局", "美容", "配件"};
    static final int[] ITEMS = {R.id.zhoubian_item_1, R.id.zhoubian_item_2, R.id.zhoubian_item_3,
            R.id.zhoubian_item_4, R.id.zhoubian_item_5, R.id.zhoubian_item_6, R.id.zhoubian_item_7,
            R.id.zhoubian_item_8};

    public ZhouBianView(final Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        View view = View.inflate(activity, R.layout.zhou_bian, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.findViewById(R.id.top_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        for (int i = 0; i < ITEMS.length; i++) {
            final String keyword = KEYWORDS[i];
            TextView item = (TextView) view.findViewById(ITEMS[i]);
            item.setText(keyword);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PoiSearch.class);
                    intent.putExtra("__title__", keyword);
                    intent.putExtra("__keywords__", keyword);
                    activity.startActivity(intent);
                }
            });
        }
    }
}
