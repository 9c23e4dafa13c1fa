/*
 * Shows a screen of popular search conditions as tags in a flow layout. On initData, TagPresenter
 * loads the tags. onTagsLoaded switches to the content or empty view and installs an adapter that
 * inflates each tag from one of three layouts, chosen at random. Tapping a tag routes to the
 * condition result page with the tag's id and label. Load errors show the error views, and retry
 * resets the screen and loads again. A menu entry routes to the search page.
 */
package com.solvino.qichebaojia.lib.app.conditionselectcar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.core.utils.CollectionUtils;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.base.BaseActivity;
import com.solvino.qichebaojia.lib.model.entity.SearchCarConditionEntity;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker;
import com.solvino.qichebaojia.lib.widget.flowlayout.FlowLayout;
import com.solvino.qichebaojia.lib.widget.flowlayout.TagFlowAdapter;
import com.solvino.qichebaojia.lib.widget.flowlayout.TagFlowLayout;

import java.util.List;
import java.util.Random;

import cn.callalin.android.core.activity.ActivityRouter;
import presenter.TagPresenter;
import view.TagView;

/**
 * 大家都在选
 *
 */
public class ConditionSelectCarTagActivity extends BaseActivity implements TagView {
    private TagFlowLayout tagLayout;
    private TagPresenter presenter;

    /**
     * Three tag styles; the layout chosen for each tag is an index into this array.
     */
    private int[] tagLayoutIds = new int[]{R.layout.mcbd__condition_select_car_tag_1,
            R.layout.mcbd__condition_select_car_tag_2,
            R.layout.mcbd__condition_select_car_tag_3};
    private Random random = new Random();
    /**
     * Starts at -1, which no random index can equal, so the first tag's style is purely random.
     */
    private int lastLayoutIndex = -1;

    public static void start(Context context) {
        Intent intent = new Intent(context, ConditionSelectCarTagActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.mcbd__condition_select_car_tag_activity;
    }

    @Override
    protected void parseArguments(Bundle bundle) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("大家都在选");
        tagLayout = (TagFlowLayout) findViewById(R.id.layout_condition_select_car_tag_container);
        presenter = new TagPresenter();
        presenter.attachView(this);
    }

    @Override
    protected void initData() {
        presenter.loadTags();
    }

    @Override
    protected boolean isTitleBarEnabled() {
        return true;
    }

    @Override
    protected void onRetry() {
        // The screen is reset before loading again, so a retry starts from a clean state.
        reset();
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mcbd__menu_condition_select_car_tag, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int id = item.getItemId();
        if (id == R.id.menu_condition_select_car_search) {
            // The search menu item is handled here and reported as consumed; other items go to the
            // superclass.
            ActivityRouter.navigate("http://toutiao.nav.carapp.example/search-result");
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean supportsRefresh() {
        return true;
    }

    @Override
    public String getStatName() {
        return "大家都在选页";
    }

    // ---------- TagView Begin

    @Override
    public void onTagNetworkError(String msg) {
        // 显示网络错误
        showNetErrorView();
    }

    @Override
    public void onTagError(int errorCode, String msg) {
        // 显示错误
        showErrorView();
    }

    @Override
    public void onTagsLoaded(final List<SearchCarConditionEntity> tags) {
        // The adapter is set even for an empty list, so old tags are replaced in both cases.
        if (CollectionUtils.isEmpty(tags)) {
            showEmptyView();
        } else {
            showContentView();
        }

        tagLayout.setAdapter(new TagFlowAdapter<SearchCarConditionEntity>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, final SearchCarConditionEntity item) {
                final int index = random.nextInt(3);
                // Avoids repeating the previous tag's style: if last was 2 and random gives 2, it
                // uses (2 + 1) % 3 = 0, and any other random value is kept.
                int layoutIndex = index == lastLayoutIndex ? (lastLayoutIndex + 1) % 3 : index;
                lastLayoutIndex = layoutIndex;
                TextView tv = (TextView) getLayoutInflater().inflate(tagLayoutIds[layoutIndex], tagLayout, false);
                tv.setText(item.label);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String title = item.label;
                        UserBehaviorTracker.onEvent(ConditionSelectCarTagActivity.this, "点击" + title);
                        // The target page receives the tag's id as labelId and its label as
                        // navTitle in the query string.
                        ActivityRouter.navigate("http://car.nav.callalin.cn/condition-select-car/result?labelId="
                                + item.id + "&navTitle=" + title);
                    }
                });
                return tv;
            }
        });
    }

    // ---------- TagView END
}
