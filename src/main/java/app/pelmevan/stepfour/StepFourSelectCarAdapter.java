/*
 * Binds a SelectCarItem row whose only interactive part is an add-car view and forwards taps on it
 * to a listener set through setListener. The item's contents are not read, so every such row
 * behaves the same.
 */
package app.pelmevan.stepfour;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.pelmevan.SelectCarItem;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 描述：购车指南第四步 添加车型入口
 */

public class StepFourSelectCarAdapter extends ItemViewBinder<SelectCarItem, StepFourSelectCarAdapter.StepFourSelectHolder> {

  /**
   * Package-private, so only code in this package can implement it and register through
   * setListener.
   */
  interface StepFourSelectListener {
    void onAddCarClick();
  }

  static class StepFourSelectHolder extends RecyclerView.ViewHolder {
    View addCarView;

    StepFourSelectHolder(View view) {
      super(view);
      addCarView = view.findViewById(R.id.v_buy_car_guide_step_four_add_car);
    }
  }

  /**
   * Null until setListener is called, and taps before then are ignored. A later call takes effect
   * without rebinding, because the handler reads this field at click time.
   */
  private StepFourSelectListener listener;

  public void setListener(StepFourSelectListener listener) {
    this.listener = listener;
  }

  @NonNull
  @Override
  protected StepFourSelectHolder onCreateViewHolder(@NonNull LayoutInflater LayoutInflater, @NonNull ViewGroup ViewGroup) {
    return new StepFourSelectHolder(LayoutInflater.inflate(R.layout.mcbd__buy_car_guide_four_select_car_item, ViewGroup, false));
  }

  @Override
  protected void onBindViewHolder(@NonNull final StepFourSelectHolder holder, @NonNull SelectCarItem item) {
    // A fresh handler is attached on each bind, replacing the one left over from the holder's
    // previous item.
    holder.addCarView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onAddCarClick();
        }
      }
    });
  }
}
