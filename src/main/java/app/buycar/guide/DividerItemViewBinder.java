/*
 * Binds a DividerItem to a spacer row whose height comes from the item rather than from the
 * layout. The holder keeps the row's root view, and each bind rewrites that view's layout height
 * from the item's divider height converted with DimenUtils.dip2px. As in the bar binder, the
 * framework overrides only delegate to protected hooks.
 */
package app.buycar.guide;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.core.utils.DimenUtils;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.model.entity.DividerItem;

import me.drakeet.multitype.ItemViewBinder;

public class DividerItemViewBinder extends ItemViewBinder<DividerItem, DividerItemViewBinder.DividerViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull DividerViewHolder viewHolder, @NonNull DividerItem item) {
        bindDivider(viewHolder, item);
    }

    @NonNull
    @Override
    protected DividerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createDividerViewHolder(inflater, parent);
    }

    @NonNull
    protected DividerViewHolder createDividerViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new DividerViewHolder(inflater.inflate(R.layout.mcbd__divider_item, parent, false));
    }

    protected void bindDivider(@NonNull DividerViewHolder holder, @NonNull DividerItem item) {
        // The existing layout params are edited in place and set back, which makes the view
        // request a new layout with the new height; only the height changes.
        ViewGroup.LayoutParams params = holder.rootView.getLayoutParams();
        params.height = DimenUtils.dip2px(item.getDividerHeight());
        holder.rootView.setLayoutParams(params);
    }

    static class DividerViewHolder extends RecyclerView.ViewHolder {
        private View rootView;

        DividerViewHolder(@NonNull View itemView) {
            super(itemView);
            // The height is applied to this child view, not to itemView, so whatever the layout
            // wraps around it is left as inflated.
            rootView = itemView.findViewById(R.id.root_view);
        }
    }
}
