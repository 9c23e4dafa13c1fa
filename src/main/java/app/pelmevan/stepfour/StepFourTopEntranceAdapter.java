/*
 * Binds the top TopEntranceItem row, which has four tool entries (pickup car, PK, calculator, red
 * package), and routes each tap to the StepFourTopListener passed to the constructor. The holder
 * looks up the views once. Each bind installs one shared handler that picks the listener method by
 * comparing the clicked view with the holder's fields. The item argument carries no data used
 * here.
 */
package app.pelmevan.stepfour;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.pelmevan.TopEntranceItem;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 描述：购车指南第四步 顶部工具入口
 */

public class StepFourTopEntranceAdapter extends ItemViewBinder<TopEntranceItem, StepFourTopEntranceAdapter.StepFourTopHolder> {

  /**
   * Implementers must supply all four methods, and exactly one of them is called per tap.
   */
  public interface StepFourTopListener {
    void onRedPackageClick();

    void onCalculatorClick();

    void onPickupCarClick();

    void onPkClick();
  }

  /**
   * Each id must exist in the inflated layout. A missing id leaves its field null, and the
   * setOnClickListener call in bind then throws.
   */
  static class StepFourTopHolder extends RecyclerView.ViewHolder {
    private TextView pickupCarView;
    private TextView pkView;
    private TextView calculatorView;
    private TextView redPackageView;

    public StepFourTopHolder(View itemView) {
      super(itemView);
      pickupCarView = (TextView) itemView.findViewById(R.id.tv_buy_car_guide_step_four_pickup_car);
      pkView = (TextView) itemView.findViewById(R.id.tv_buy_car_guide_step_four_pk);
      calculatorView = (TextView) itemView.findViewById(R.id.tv_buy_car_guide_step_four_calculator);
      redPackageView = (TextView) itemView.findViewById(R.id.tv_buy_car_guide_step_four_red_package);
    }
  }

  /**
   * Set only in the constructor and may be null, in which case taps do nothing.
   */
  private StepFourTopListener listener;

  public StepFourTopEntranceAdapter(StepFourTopListener listener) {
    this.listener = listener;
  }

  @NonNull
  @Override
  protected StepFourTopHolder onCreateViewHolder(@NonNull LayoutInflater LayoutInflater, @NonNull ViewGroup ViewGroup) {
    // With attachToRoot false, RecyclerView adds the row itself and the parent supplies only
    // layout params.
    return new StepFourTopHolder(LayoutInflater.inflate(R.layout.mcbd__buy_car_guide_four_top_entrance, ViewGroup, false));
  }

  @Override
  protected void onBindViewHolder(@NonNull final StepFourTopHolder holder, @NonNull TopEntranceItem item) {
    // The handler captures this holder and matches views by reference, so a reused holder still
    // dispatches correctly. A new entry needs a branch here plus a setOnClickListener call below.
    View.OnClickListener onClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          if (v == holder.pickupCarView) {
            listener.onPickupCarClick();
          } else if (v == holder.pkView) {
            listener.onPkClick();
          } else if (v == holder.calculatorView) {
            listener.onCalculatorClick();
          } else if (v == holder.redPackageView) {
            listener.onRedPackageClick();
          }
        }
      }
    };
    holder.pickupCarView.setOnClickListener(onClickListener);
    holder.pkView.setOnClickListener(onClickListener);
    holder.calculatorView.setOnClickListener(onClickListener);
    holder.redPackageView.setOnClickListener(onClickListener);
  }
}
