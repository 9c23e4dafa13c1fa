/*
 * Puts each subclass screen under a shared top bar. The base layout is set as content, the layout
 * from getLayoutId is inflated into its root LinearLayout, and the bar then gets a default adapter
 * titled with the activity title.
 */
package cn.callalin.android.feedback.lib;

import cn.callalin.android.feedback.lib.R;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.callalin.android.feedback.lib.customview.topbarview.DefaultTopBarAdapter;
import cn.callalin.android.feedback.lib.customview.topbarview.TopBarView;

public abstract class BaseTopBarActivity extends BaseActivity {
    private TopBarView topBar;
    private LayoutInflater mInflater;

    @Override
    protected void initLayout() {
        setContentView(R.layout.feedback_md_base_activity_layout);
        mInflater = LayoutInflater.from(this.getApplicationContext());
        LinearLayout rootview = (LinearLayout) findViewById(R.id.base_root_layout);
        mInflater.inflate(getLayoutId(), rootview, true);
        initTopBar();
    }

    protected void initTopBar() {
        topBar = (TopBarView) findViewById(R.id.feedback_base_top_bar_layout);
        topBar.setAdapter(new DefaultTopBarAdapter());
        ((DefaultTopBarAdapter) topBar.getAdapter()).setTitleText(this.getTitle() + "");
        // setAdapter leaves the bar with no children, so its slot views appear only once this
        // change notice reaches it.
        topBar.getAdapter().notifyDataSetChanged();
    }

    public TopBarView getTopBar() {
        return topBar;
    }
}
