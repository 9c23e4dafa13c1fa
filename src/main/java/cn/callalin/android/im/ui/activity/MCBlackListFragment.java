/*
 * Shows the user's black list and lets each entry be removed after confirmation. afterViews wires
 * the adapter to the list and asks MuImClient for the list; the callback fills the adapter and
 * switches between the list and the empty view. A removal goes through ConformDialog and calls
 * removeFromBlackList on confirm. On success it drops the row locally; on failure it shows a
 * toast. setLayout keeps exactly one of listView and emptyView visible.
 */
package cn.callalin.android.im.ui.activity;

import android.view.View;
import android.widget.ListView;

import cn.callalin.android.core.annotation.AfterViews;
import cn.callalin.android.core.annotation.ContentView;
import cn.callalin.android.core.annotation.ViewById;
import cn.callalin.android.core.config.StatFragment;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.im.manager.MuImClient;
import cn.callalin.android.im.manager.OperationCallback;
import cn.callalin.android.im.manager.ResultCallback;
import cn.callalin.android.im.ui.adapter.MCBlackListAdapter;
import cn.callalin.android.im.ui.views.ConformDialog;

@ContentView(resName = "mcim__fragment_black_list")
public class MCBlackListFragment extends StatFragment implements MCBlackListAdapter.OnRemoveClickListener {

    @Override
    public String getStatName() {
        return "Black list";
    }

    @ViewById
    private ListView listView;
    @ViewById
    private View emptyView;
    MCBlackListAdapter adapter;

    @AfterViews
    public void afterViews() {
        // The adapter also gets the list view and this fragment as its remove listener, so a tap
        // on a row's remove control reaches onRemove with that row's id.
        adapter = new MCBlackListAdapter(getActivity(), listView);
        adapter.setOnRemoveClickListener(this);
        listView.setAdapter(adapter);
        getBlackList();
    }

    @Override
    public void onRemove(final String id) {
        ConformDialog dialog = new ConformDialog();
        dialog.setOnDialogClickListener(new ConformDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                MuImClient.getInstance().removeFromBlackList(id, new OperationCallback() {
                    @Override
                    public void onSuccess() {
                        // Only the local row is dropped; the list is not fetched again from
                        // MuImClient after a successful removal.
                        adapter.removeItemById(id);
                        // Visibility is recomputed from the remaining count, so removing the last
                        // entry switches to the empty view.
                        setLayout(adapter.getCount() > 0);
                    }

                    @Override
                    public void onError(int i) {
                        MiscUtils.showToast("取消失败，请重试");
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show(getFragmentManager(), "im_confirm");
        setLayout(adapter.getCount() > 0);
    }

    private void getBlackList() {
        MuImClient.getInstance().getBlackList(new ResultCallback<String[]>() {
            @Override
            public void onSuccess(String[] list) {
                adapter.setData(list);
                // A null or empty array counts as no data, but the adapter still receives it
                // unchanged.
                setLayout(list != null && list.length > 0);
            }

            @Override
            public void onError(int i) {
                // On failure the adapter is cleared and the empty view is shown, exactly as for an
                // empty list.
                adapter.setData(null);
                setLayout(false);
            }
        });
    }

    final void setLayout(boolean hasData) {
        emptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
        listView.setVisibility(hasData ? View.VISIBLE: View.GONE);
    }
}
