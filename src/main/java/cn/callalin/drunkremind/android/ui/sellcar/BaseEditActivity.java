/*
 * Base for list screens whose entries can be deleted one at a time or cleared all together.
 * onCreate inflates the shared edit layout, wires a clear action on the title bar and a long-click
 * listener on the list, then starts the loading view. When the loading view reports status 1, the
 * subclass's loadData runs. Subclasses supply the adapter and implement loading, reloading and
 * deletion, then call updateEmptyState to sync the empty view, the delete hint and the clear
 * button with the adapter's count.
 */
package cn.callalin.drunkremind.android.ui.sellcar;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.optimus.lib.R;
import cn.callalin.android.optimus.lib.adapter.BaseListAdapter;
import cn.callalin.android.optimus.lib.fragment.AlertDialogFragment;
import cn.callalin.android.optimus.lib.views.LoadingView;
import cn.callalin.android.optimus.lib.views.TitleBar;

public abstract class BaseEditActivity<T> extends CallalinActivity implements LoadingView.OnLoadingStatusChangeListener {

    protected LoadingView loadingView;
    protected TitleBar titleBar;
    public ListView listView;
    /**
     * True only while the loading view's latest status is 1.
     */
    protected boolean loading;
    protected boolean hasData;
    protected View deleteInfoView;
    public BaseListAdapter<T> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.optimus__my_edit_activity);
        titleBar = (TitleBar) findViewById(R.id.edit_topbar);
        titleBar.setOnRightClickedListener(new ClearClickListener(this));
        deleteInfoView = findViewById(R.id.delete_info);
        listView = (ListView) findViewById(R.id.edit_list);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        loadingView.setOnLoadingStatusChangeListener(this);
        loadingView.startLoading();
    }

    /**
     * The adapter must be assigned first; an empty list switches the loading view to empty, hides
     * the delete hint and removes the clear text, while a non-empty one shows both.
     */
    public void updateEmptyState() {
        boolean hasData = adapter.getCount() > 0;
        if (!hasData) {
            this.hasData = false;
            loadingView.onLoadEmpty();
        } else {
            this.hasData = true;
        }
        deleteInfoView.setVisibility(!hasData ? View.GONE : View.VISIBLE);
        titleBar.setRightText(this.hasData ? "清空" : null);
    }

    /**
     * 确认是否删除某一条数据
     */
    final void confirmDelete(final int position) {
        AlertDialogFragment dialog = AlertDialogFragment.newInstance("确定删除该条信息?", "确定", "取消");
        dialog.setListener(new DeleteConfirmListener(this, position));
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * 要求用户确定是否清空数据
     */
    public void confirmClearAll() {
        AlertDialogFragment dialog = AlertDialogFragment.newInstance("确定清空数据?", "是", "否");
        dialog.setListener(new ClearConfirmListener(this));
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onLoadingStatusChanged(LoadingView loader, int status) {
        if (status == 1) {    // 正在加载
            loading = true;
            loadData();
        } else {
            loading = false;
        }
    }

    public abstract void loadData();

    public abstract void reloadData();

    public abstract void deleteItem(int position);
}
