/*
 * Binds a BarItem to a row inflated from the guide bar layout, showing the item's title in its
 * text view. onCreateViewHolder and onBindViewHolder only delegate to protected hooks, so a
 * subclass can swap the layout or the binding without touching the adapter contract.
 */
package app.buycar.guide;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.model.entity.BarItem;

import me.drakeet.multitype.ItemViewBinder;

public class BarItemViewBinder extends ItemViewBinder<BarItem, BarItemViewBinder.BarViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull BarViewHolder viewHolder, @NonNull BarItem item) {
        bindBarItem(viewHolder, item);
    }

    @NonNull
    @Override
    protected BarViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createBarViewHolder(inflater, parent);
    }

    @NonNull
    protected BarViewHolder createBarViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing false keeps the inflated row out of the parent, since RecyclerView attaches the
        // view itself.
        return new BarViewHolder(inflater.inflate(R.layout.mcbd__guide_bar_item, parent, false));
    }

    protected void bindBarItem(@NonNull BarViewHolder holder, @NonNull BarItem item) {
        holder.tvTitle.setText(item.getTitle());
    }

    static class BarViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;

        BarViewHolder(@NonNull View itemView) {
            super(itemView);
            // The title view is looked up once per holder, so bindBarItem can reuse it on every
            // recycle without searching again.
            tvTitle = (TextView) itemView.findViewById(R.id.tv_bar_title);
        }
    }
}
