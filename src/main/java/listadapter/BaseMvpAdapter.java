package listadapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.callalin.android.ui.framework.mvp.BaseModel;
import cn.callalin.android.ui.framework.mvp.MvpPresenter;
import cn.callalin.android.ui.framework.mvp.MvpView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter in MVP form: each row is an MvpView created for its view type, with a
 * presenter created once for that holder; binding a row hands its model to the presenter.
 */
public abstract class BaseMvpAdapter<T extends BaseModel> extends RecyclerView.Adapter<BaseMvpAdapter.MvpViewHolder> {
    protected List<T> dataList = new ArrayList<>();

    protected abstract MvpView createView(ViewGroup parent, int viewType);

    /**
     * The presenter of a new holder; {@code viewType} is the holder's view type.
     */
    protected abstract MvpPresenter createPresenter(MvpView view, int viewType);

    public List<T> getData() {
        return dataList;
    }

    public void setData(List<T> data) {
        this.dataList = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public MvpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MvpView view = createView(parent, viewType);
        return new MvpViewHolder(view, createPresenter(view, viewType));
    }

    @Override
    public void onBindViewHolder(MvpViewHolder holder, int position) {
        if (holder.presenter != null) {
            holder.presenter.bind(dataList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public static class MvpViewHolder extends RecyclerView.ViewHolder {
        final MvpView mvpView;
        final MvpPresenter presenter;

        MvpViewHolder(MvpView mvpView, MvpPresenter presenter) {
            super(mvpView.getView());
            this.mvpView = mvpView;
            this.presenter = presenter;
        }
    }
}
