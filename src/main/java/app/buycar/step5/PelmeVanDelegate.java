package app.buycar.step5;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.common.car.CarDetailActivity;
import com.solvino.qichebaojia.lib.model.entity.CarEntity;
import com.solvino.qichebaojia.lib.userbehavior.StatProvider;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker;
import com.solvino.qichebaojia.lib.utils.PriceFormatter;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 购车步骤5 购车方案：每个车型的全款价（裸车价+购置税+保险）与首付
 */
public class PelmeVanDelegate extends ItemViewBinder<CarPriceBreakdown, PelmeVanDelegate.ViewHolder> {

    private final StatProvider statProvider;

    public PelmeVanDelegate(StatProvider statProvider) {
        this.statProvider = statProvider;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.mcbd__buy_car_guide_five_model_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull CarPriceBreakdown item) {
        final CarEntity car = item.getCarPrice() == null ? null : item.getCarPrice().getModel();
        holder.nameView.setText(car == null ? "" : car.getSerialName() + " " + car.getYear() + "款 " + car.getName());
        holder.fullPriceView.setText("全款价：" + PriceFormatter.formatPrice(item.getFullPrice()) + "万");
        holder.downPaymentView.setText("首付：" + PriceFormatter.formatPrice(item.getDownPayment()) + "万");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (car != null) {
                    UserBehaviorTracker.logEvent(statProvider, "点击车型");
                    CarDetailActivity.launch(v.getContext(), car);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView fullPriceView;
        final TextView downPaymentView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_buy_car_guide_step_five_item_name);
            fullPriceView = (TextView) itemView.findViewById(R.id.tv_buy_car_guide_step_five_item_full_price);
            downPaymentView = (TextView) itemView.findViewById(R.id.tv_buy_car_guide_step_five_item_down_payment);
        }
    }
}
