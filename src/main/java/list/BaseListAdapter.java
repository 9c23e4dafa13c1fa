package list;

import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.ui.framework.mvp.BaseModel;
import cn.callalin.android.ui.framework.mvp.MvpPresenter;
import cn.callalin.android.ui.framework.mvp.MvpView;

/**
 * MVP list adapter: a row view is an MvpView created for its view type, with a presenter kept
 * on the view; binding hands the row's model to the presenter.
 */
public abstract class BaseListAdapter<T extends BaseModel> extends DataAdapter<T> {
    /**
     * View types are small numbers (an enum's ordinals) below this limit.
     */
    private static final int MAX_VIEW_TYPES = 8;

    protected abstract MvpView createView(ViewGroup parent, int viewType);

    protected abstract MvpPresenter createPresenter(View view, int viewType);

    @Override
    public int getViewTypeCount() {
        return MAX_VIEW_TYPES;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        MvpPresenter presenter = view == null ? null
                : (MvpPresenter) view.getTag(cn.callalin.android.advert_sdk.R.id.adsdk__list_presenter);
        if (view == null || presenter == null) {
            MvpView mvpView = createView(parent, getItemViewType(position));
            view = mvpView.getView();
            presenter = createPresenter(view, getItemViewType(position));
            view.setTag(cn.callalin.android.advert_sdk.R.id.adsdk__list_presenter, presenter);
        }
        if (presenter != null) {
            presenter.bind(getItem(position));
        }
        return view;
    }
}
