package cn.callalin.calmetec.weizhang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.callalin.calmetec.activities.WeizhangActivity;

import calmetec.weizhang.ui.WeizhangHistoryFragment;

/**
 * 已处理违章（历史记录）页
 */
public class WeizhangHistoryActivity extends WeizhangActivity {

    private static final String EXTRA_CAR_NO = "car_no";
    private static final String EXTRA_CAR_TYPE = "car_type";

    public static void start(Context context, String carNo, String carType) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WeizhangHistoryActivity.class);
        intent.putExtra(EXTRA_CAR_NO, carNo);
        intent.putExtra(EXTRA_CAR_TYPE, carType);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = new Bundle();
        args.putString(EXTRA_CAR_NO, getIntent().getStringExtra(EXTRA_CAR_NO));
        args.putString(EXTRA_CAR_TYPE, getIntent().getStringExtra(EXTRA_CAR_TYPE));
        replaceFragment(new WeizhangHistoryFragment(), args, false);
    }

    @Override
    protected String getTitleText() {
        return "已处理违章";
    }
}
