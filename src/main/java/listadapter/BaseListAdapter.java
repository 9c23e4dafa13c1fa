package listadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.callalin.android.ui.framework.mvp.BaseModel;
import cn.callalin.android.ui.framework.mvp.MvpPresenter;
import cn.callalin.android.ui.framework.mvp.MvpView;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter in MVP form: a row view is created once per recycled view as an MvpView,
 * wrapped in a presenter kept on the view, and each bind hands the row's model to it.
 */
public abstract class BaseListAdapter<T extends BaseModel> extends BaseAdapter {
    protected List<T> data = new ArrayList<>();

    protected abstract MvpView createItemHolder(ViewGroup parent, int viewType);

    protected abstract MvpPresenter wrapItemHolder(View view, int viewType);

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        View view = convertView;
        MvpPresenter presenter = view == null ? null : (MvpPresenter) view.getTag(cn.callalin.android.advert_sdk.R.id.adsdk__list_presenter);
        if (view == null || presenter == null) {
            MvpView holder = createItemHolder(parent, viewType);
            view = holder.getView();
            presenter = wrapItemHolder(view, viewType);
            view.setTag(cn.callalin.android.advert_sdk.R.id.adsdk__list_presenter, presenter);
        }
        if (presenter != null) {
            presenter.bind(getItem(position));
        }
        return view;
    }
}
