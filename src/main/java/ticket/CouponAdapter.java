/*
 * Shows coupons in a RecyclerView in which the selected row is marked by its entity's expand flag,
 * and getItemViewType turns that flag into the view type that picks the checked or unchecked
 * layout. setData copies the entries in, preselects the first and reports it to the listener.
 * Tapping another row moves the flag, refreshes every row, reports the new choice and records the
 * click through CalmetecUtils.OrderConfirm. selectedCoupon and the flags must stay in step,
 * because clicks compare against the field while rendering reads the flag.
 */
package ticket;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.DimenUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.coupon.data.CouponEntity;
import cn.callalin.calmetec.utils.CalmetecUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter-owned list: setData copies references into it, so the caller's list can change later
     * without shifting positions here, but the entities are shared and their expand flags are
     * changed in place.
     */
    private List<CouponEntity> list = new ArrayList<>();
    private final Context context;
    private CouponSelectListener selectListener;
    /**
     * Entry currently holding the expand flag, compared by reference in the click handler; null
     * until setData receives a non-empty list.
     */
    private CouponEntity selectedCoupon;

    public interface CouponSelectListener {
        void onCouponSelected(@Nullable CouponEntity coupon);
    }

    public CouponAdapter(Context context, CouponSelectListener selectListener) {
        this.context = context;
        this.selectListener = selectListener;
    }

    public void setData(List<CouponEntity> list) {
        // A null or empty list is ignored, keeping the old rows and selection. Incoming entries'
        // flags are not reset; only the first one is set.
        if (!CollectionUtils.isEmpty(list)) {
            this.list.clear();
            this.list.addAll(list);
            // For entries [A, B], A is expanded and selected, the rows are refreshed, and then
            // onCouponSelected(A) fires.
            this.list.get(0).setExpand(true);
            selectedCoupon = this.list.get(0);
            notifyDataSetChanged();
            if (selectListener != null) {
                selectListener.onCouponSelected(selectedCoupon);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.calmetec__layout_pay_coupon_item_check;
        // View type -1 means not selected; any other value, in practice 1, gets the checked
        // layout.
        if (viewType == -1) {
            layoutId = R.layout.calmetec__layout_pay_coupon_item_not_check;
        }
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CouponViewHolder) holder).bind(list.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Because the type follows the flag, toggling it makes RecyclerView use a holder with the
        // other layout after notifyDataSetChanged.
        boolean expand = list.get(position).isExpand();
        if (expand) {
            return 1;
        }
        return -1;
    }

    public CouponEntity getCoupon(int position) {
        // Positions outside 0 to size-1, such as -1 or getItemCount(), return null instead of
        // throwing.
        if (position < list.size() && position >= 0) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class CouponViewHolder extends RecyclerView.ViewHolder {
        private TextView couponNameView;
        private TextView amountView;
        private TextView expireView;

        /**
         * One holder class serves both layouts, so each layout must contain these three ids.
         */
        public CouponViewHolder(View itemView) {
            super(itemView);
            couponNameView = (TextView) itemView.findViewById(R.id.tv_coupon_name);
            amountView = (TextView) itemView.findViewById(R.id.tv_amount);
            expireView = (TextView) itemView.findViewById(R.id.tv_expire);
        }

        private void bind(final CouponEntity couponEntity) {
            couponNameView.setText(couponEntity.getCouponName());

            //设置面额数字大小
            amountView.setText(couponEntity.getAmount());
            expireView.setText(couponEntity.getTerm());
            // Amounts of three or more characters are shown at 9sp, and shorter, null or empty
            // ones at 15sp: "100" gives 9 and "50" gives 15. Both branches set the size because
            // holders are reused across rows.
            if (StringUtils.isNotEmpty(couponEntity.getAmount())
                    && couponEntity.getAmount().length() >= 3) {
                amountView.setTextSize(9f);
            } else {
                amountView.setTextSize(15f);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the row that is already selected does nothing: no refresh, no
                    // listener call and no click record.
                    if (selectedCoupon != couponEntity) {
                        if (selectedCoupon != null) {
                            selectedCoupon.setExpand(false);
                        }
                        couponEntity.setExpand(true);
                        selectedCoupon = couponEntity;
                        // The whole list is refreshed because two rows change view type at once.
                        notifyDataSetChanged();
                        if (selectListener != null) {
                            selectListener.onCouponSelected(couponEntity);
                        }
                        CalmetecUtils.OrderConfirm.clickCoupon();
                    }
                }
            });
        }
    }
}
