/*
 * Binds a TopEntranceItem row that holds four tappable text entries (red package, change,
 * calculator, pickup car) and forwards each tap to the StepFiveClickListener given at
 * construction. The holder looks up the four views once. Each bind then attaches one shared click
 * handler, which tells the views apart by reference. The item's contents are never read.
 */
package app.buycar.step5;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.pelmevan.TopEntranceItem;

import me.drakeet.multitype.ItemViewBinder;

public class StepFiveTopEntranceAdapter extends ItemViewBinder<TopEntranceItem, StepFiveTopEntranceAdapter.StepFiveHolder> {

  /**
   * Caches the entry views so binding does not search the layout each time. Each id must exist in
   * the inflated layout, or its field stays null and setOnClickListener in bind throws
   * NullPointerException.
   */
  static class StepFiveHolder extends RecyclerView.ViewHolder {
    private TextView redPackageView;
    private TextView changeView;
    private TextView calculatorView;
    private TextView pickupCarView;

    public StepFiveHolder(View itemView) {
      super(itemView);
      redPackageView = (TextView) itemView.findViewById(R.id.tv_buy_car_guide_step_five_red_package);
      changeView = (TextView) itemView.findViewById(R.id.tv_buy_car_guide_step_five_change);
      calculatorView = (TextView) itemView.findViewById(R.id.tv_buy_car_guide_step_five_calculator);
      pickupCarView = (TextView) itemView.findViewById(R.id.tv_buy_car_guide_step_five_pickup_car);
    }
  }

  public interface StepFiveClickListener {
    void onRedPackageClick();

    void onChangeClick();

    void onCalculatorClick();

    void onPickupCarClick();
  }

  /**
   * May be null, in which case taps are ignored instead of failing.
   */
  private StepFiveClickListener listener;

  public StepFiveTopEntranceAdapter(StepFiveClickListener listener) {
    this.listener = listener;
  }

  @NonNull
  @Override
  protected StepFiveHolder onCreateViewHolder(@NonNull LayoutInflater LayoutInflater, @NonNull ViewGroup ViewGroup) {
    // Passing false for attachToRoot lets RecyclerView attach the row itself, while the parent
    // still supplies layout params.
    return new StepFiveHolder(LayoutInflater.inflate(R.layout.mcbd__buy_car_guide_three_five_entrance,
        ViewGroup, false));
  }

  @Override
  protected void onBindViewHolder(@NonNull final StepFiveHolder holder, @NonNull TopEntranceItem item) {
    // A new handler is built on each bind and captures this holder. Because it matches the clicked
    // view against the holder's fields by identity, it still dispatches correctly after the holder
    // is reused for another item.
    View.OnClickListener onClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          if (v == holder.redPackageView) {
            listener.onRedPackageClick();
          } else if (v == holder.changeView) {
            listener.onChangeClick();
          } else if (v == holder.calculatorView) {
            listener.onCalculatorClick();
          } else if (v == holder.pickupCarView) {
            listener.onPickupCarClick();
          }
        }
      }
    };
    // All four views share the one handler, so adding a fifth entry needs both a new branch above
    // and its own setOnClickListener call here.
    holder.redPackageView.setOnClickListener(onClickListener);
    holder.changeView.setOnClickListener(onClickListener);
    holder.calculatorView.setOnClickListener(onClickListener);
    holder.pickupCarView.setOnClickListener(onClickListener);
  }
}
