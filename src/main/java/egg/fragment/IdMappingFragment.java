/*
 * Lists the stored id replacements and lets the user add one. The fragment's add button opens a
 * dialog whose two fields are parsed as ids. A valid pair is saved through DebugSettings, and the
 * list is then reloaded through the fetcher, which asks AdLogLoader for the mappings. The adapter
 * also gets a listener, so a mapping row's presenter can trigger the same reload.
 */
package egg.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.RestrictTo;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.core.ui.ToastUtils;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.NumberUtils;
import cn.callalin.android.sdk.advert.egg.model.AdLogBaseModel;
import cn.callalin.android.ui.framework.fetcher.DataFetcher;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import ad.debug.DebugSettings;
import egg.adapter.AdLogAdapter;
import loader.AdLogLoader;
import page.PagingListFragment;
import presenter.IdMappingPresenter;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class IdMappingFragment extends PagingListFragment<AdLogBaseModel> {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddIdDialog();
            }
        });
    }

    private void showAddIdDialog() {
        // Inflated without a parent because AlertDialog.setView supplies the container. The
        // dialog's own add button lives in this view, not in the fragment's layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.adsdk__egg_dialog_add_id_mapping, null);
        final EditText origin = (EditText) view.findViewById(R.id.origin);
        final EditText mapping = (EditText) view.findViewById(R.id.mapping);

        final Dialog dialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .show();

        view.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer originId = NumberUtils.parseInteger(origin.getText().toString().trim());
                Integer mappingId = NumberUtils.parseInteger(mapping.getText().toString().trim());

                // Both ids must be positive numbers
                if (originId != null && originId > 0 && mappingId != null && mappingId > 0) {
                    DebugSettings.getInstance().setReplacement(originId, mappingId);
                    ToastUtils.showToast("长按可删除");
                } else {
                    ToastUtils.showToast("啥玩意儿Id");
                    return;
                }

                // Dismissing and reloading happen only after a successful save, so the re-fetch
                // sees the new replacement.
                dialog.dismiss();
                reload();
            }
        });
    }

    @Override
    protected DataFetcher<AdLogBaseModel> createFetcher() {
        return new DataFetcher<AdLogBaseModel>() {
            @Override
            protected List<AdLogBaseModel> fetchData(PageModel pageModel) {
                // Ignores the page model and returns all mappings at once.
                List<AdLogBaseModel> models = AdLogLoader.loadIdMappings();
                if (CollectionUtils.isEmpty(models)) {
                    DebugSettings.showErrorToast("无数据");
                }
                return models;
            }
        };
    }

    @Override
    protected int getPageSize() {
        return 1000;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.adsdk__egg_fragment_id_mapping;
    }

    @Override
    protected list.DataAdapter<AdLogBaseModel> createAdapter() {
        AdLogAdapter adapter = new AdLogAdapter();
        // An IdMappingPresenter calls this, and the reload refreshes the list after a mapping is
        // copied. It must be set here, before any rows exist, because the adapter hands it to
        // presenters only as they are created.
        adapter.setListener(new IdMappingPresenter.IdMappingListener() {
            @Override
            public void onMappingCopied() {
                IdMappingFragment.this.reload();
            }
        });
        return adapter;
    }

    @Override
    protected PageModel.PageMode getPageMode() {
        return PageModel.PageMode.CURSOR;
    }

}
