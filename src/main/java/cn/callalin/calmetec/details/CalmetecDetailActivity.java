/*
 * Hosts the violation detail screen. onCreate checks the source type and payload extras, copies
 * them into a Bundle for a CalmetecDetailFragment, shows it, and wires the title bar: the left
 * button closes the screen, and the right "分享" button asks the fragment to share. Both the left
 * button and the system back key record the clickBack statistic.
 */
package cn.callalin.calmetec.details;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.callalin.calmetec.activities.WeizhangActivity;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.calmetec.views.TitleView;

/**
 * 违章详情界面
 */
public class CalmetecDetailActivity extends WeizhangActivity {

    /** 来自戳戳**/
    public static final int FROM_RECORD = 1;
    /** 来自附近违章详情**/
    public static final int FROM_WEIZHANG = 2;
    /** 来自区域热点**/
    public static final int FROM_RANK = 3;

    /**
     * These keys are reused unchanged as the fragment's argument keys. EXTRA_RANK_DATA carries the
     * main payload for all three sources, not only the rank source.
     */
    public static final String EXTRA_FROM_ACTIVITY = "from_activity";
    public static final String EXTRA_RANK_DATA = "rank_data";
    public static final String EXTRA_WEIZHANG_DATA = "weizhang_data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment();
    }

    private void initFragment() {
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        // 1 表示戳戳记录列表
        // 2 表示附近列表
        // 3 表示城市排行列表
        int from_activity = intent.getIntExtra(EXTRA_FROM_ACTIVITY, -1);
        // A missing source type defaults to -1, so it is rejected just like any value outside
        // FROM_RECORD..FROM_RANK, and the screen closes without a fragment.
        if (from_activity < 1 || from_activity > 3) {
            finish();
        } else {
            // The main payload is required. EXTRA_WEIZHANG_DATA is optional and is passed on even
            // when null.
            if (intent.getSerializableExtra(EXTRA_RANK_DATA) == null) {
                finish();
            } else {
                bundle.putInt(EXTRA_FROM_ACTIVITY, from_activity);
                bundle.putSerializable(EXTRA_RANK_DATA, intent.getSerializableExtra(EXTRA_RANK_DATA));
                bundle.putSerializable(EXTRA_WEIZHANG_DATA, intent.getSerializableExtra(EXTRA_WEIZHANG_DATA));
                final CalmetecDetailFragment fragment = (CalmetecDetailFragment) Fragment.instantiate(this,
                        CalmetecDetailFragment.class.getName(), bundle);
                showFragment(fragment);
                // The title listener keeps this exact fragment instance, so the share button
                // always reaches the fragment that was just shown.
                bindTitleActions(fragment);
            }
        }
    }

    private void bindTitleActions(final CalmetecDetailFragment fragment) {
        titleView.setRightText("分享");
        titleView.setOnTitleClickListener(new TitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                // The statistic is recorded after finish(); the back key path below records the
                // same event after super.onBackPressed().
                finish();
                CalmetecUtils.ViolationDetail.clickBack();
            }

            @Override
            public void onRightClick() {
                // 分享
                fragment.onShareRequested();
            }
        });
    }

    @Override
    protected String getTitleText() {
        return "违章详情页";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CalmetecUtils.ViolationDetail.clickBack();
    }

    @Override
    public String getStatName() {
        return "违章详情页";
    }

}
