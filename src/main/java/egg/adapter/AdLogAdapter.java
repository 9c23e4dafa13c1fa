/*
 * Binds a list of log models to rows by pairing a view and a presenter for each item type.
 * getItemViewType turns each model's type into its enum ordinal. The base adapter passes that
 * number back to createView and createPresenter, which both turn it into the same enum constant.
 * createPresenter casts the view it receives to the class createView built for that type, so the
 * two switches must map each type the same way. The listener stored by setListener goes only to
 * presenters for id-mapping rows.
 */
package egg.adapter;

import android.support.annotation.RestrictTo;
import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.sdk.advert.egg.model.AdLogBaseModel;
import cn.callalin.android.sdk.advert.egg.view.AdImageDataView;
import cn.callalin.android.sdk.advert.egg.view.AdLogDetailView;
import cn.callalin.android.sdk.advert.egg.view.AdLogGroupView;
import cn.callalin.android.sdk.advert.egg.view.AdTextDataView;
import cn.callalin.android.ui.framework.mvp.MvpPresenter;
import cn.callalin.android.ui.framework.mvp.MvpView;

import presenter.ImageDataPresenter;
import presenter.IdMappingPresenter;
import presenter.LogCountPresenter;
import presenter.LogDetailPresenter;
import presenter.LogGroupPresenter;
import presenter.TextDataPresenter;

import list.BaseListAdapter;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdLogAdapter extends BaseListAdapter<AdLogBaseModel> {

    /**
     * Passed into each IdMappingPresenter when it is created, so a later setListener call does not
     * reach presenters already built.
     */
    private IdMappingPresenter.IdMappingListener listener;

    // The view type is the ordinal of the item's type.
    @Override
    public int getItemViewType(int position) {
        return data.get(position).getType().ordinal();
    }

    @Override
    protected MvpView createView(ViewGroup parent, int viewType) {
        // Reverses getItemViewType. For a GROUP model, its ordinal comes back here and selects
        // GROUP, which gives an AdLogGroupView.
        AdLogBaseModel.ItemType type = AdLogBaseModel.ItemType.values()[viewType];

        MvpView mvpView = null;
        switch (type) {
            case LOG:
                mvpView = new AdLogDetailView(parent.getContext());
                break;
            case GROUP:
                mvpView = new AdLogGroupView(parent.getContext());
                break;
            case AD_IMAGE_DATA:
                mvpView = new AdImageDataView(parent.getContext());
                break;
            case AD_TEXT_DATA:
                mvpView = new AdTextDataView(parent.getContext());
                break;
            // Id-mapping and log-count rows reuse the text data view; only their presenters
            // differ, and the casts in createPresenter depend on this.
            case AD_ID_MAPPING:
                mvpView = new AdTextDataView(parent.getContext());
                break;
            case Ad_LOG_COUNT:
                mvpView = new AdTextDataView(parent.getContext());
                break;
            // Any type not listed leaves the result null.
            default:
                break;
        }

        return mvpView;
    }

    @Override
    protected MvpPresenter createPresenter(View view, int viewType) {
        AdLogBaseModel.ItemType type = AdLogBaseModel.ItemType.values()[viewType];

        MvpPresenter presenter = null;
        switch (type) {
            case LOG:
                presenter = new LogDetailPresenter((AdLogDetailView) view);
                break;
            case GROUP:
                presenter = new LogGroupPresenter((AdLogGroupView) view);
                break;
            case AD_TEXT_DATA:
                presenter = new TextDataPresenter((AdTextDataView) view);
                break;
            case AD_IMAGE_DATA:
                presenter = new ImageDataPresenter((AdImageDataView) view);
                break;
            case AD_ID_MAPPING:
                // The adapter's listener must already be set when rows of this type are created,
                // because its value is copied here.
                IdMappingPresenter mappingPresenter = new IdMappingPresenter((AdTextDataView) view);
                mappingPresenter.setListener(listener);
                presenter = mappingPresenter;
                break;
            case Ad_LOG_COUNT:
                presenter = new LogCountPresenter((AdTextDataView) view);
                break;
            default:
                break;
        }

        return presenter;
    }

    public void setListener(IdMappingPresenter.IdMappingListener listener) {
        this.listener = listener;
    }
}
