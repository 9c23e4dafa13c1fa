/*
 * Lists the rules that apply to a violation under a fixed header, and stays hidden until setRules
 * gives it a non-empty list. setRules copies the given rules into the view's own list, and
 * refreshRules rebuilds the adapter's data from that copy.
 */
package cn.callalin.calmetec.details.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.ui.framework.mvp.MvpView;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.details.RuleAdapter;
import cn.callalin.calmetec.entity.WeiZhangRule;
import cn.callalin.calmetec.views.ScrollListView;

import java.util.ArrayList;
import java.util.List;

public class WeiZhangTypeView extends ScrollListView implements MvpView {
    private RuleAdapter adapter;
    private List<WeiZhangRule> rules;

    public WeiZhangTypeView(Context context) {
        super(context);
    }

    public WeiZhangTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The list must exist before setRules runs, since setRules clears it.
        rules = new ArrayList<>();
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        adapter = new RuleAdapter(getContext());
        // The header is added before the adapter is set; it stays in place even when there are no
        // rules, but the whole view is hidden then.
        addHeaderView(inflater.inflate(R.layout.calmetec__address_info_header, this, false));
        setAdapter(adapter);
        setVisibility(GONE);
    }

    @Override
    public View getView() {
        return this;
    }

    public void setRules(List<WeiZhangRule> rules) {
        this.rules.clear();
        adapter.getDataList().clear();

        // A null or empty argument leaves the copy empty, which hides the view.
        if (CollectionUtils.isNotEmpty(rules)) {
            this.rules.addAll(rules);
        }
        refreshRules();
    }

    private void refreshRules() {
        adapter.getDataList().clear();
        // The adapter is filled only from the copy, so later changes to the caller's list do not
        // change what is shown.
        if (CollectionUtils.isEmpty(rules)) {
            setVisibility(GONE);
        } else {
            adapter.getDataList().addAll(rules);
            adapter.notifyDataSetChanged();
            setVisibility(VISIBLE);
        }
    }
}
