package app.buycar.step3;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.pelmevan.SelectCarItem;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 描述：购车指南第三步 添加车型入口
 */
public class SelectCarBinder extends ItemViewBinder<SelectCarItem, SelectCarBinder.SelectCarHolder> {

  public interface SelectCarClickListener {
    void onAddCarClicked();
  }

  static class SelectCarHolder extends RecyclerView.ViewHolder {
    final View addCarView;

    SelectCarHolder(View itemView) {
      super(itemView);
      addCarView = itemView.findViewById(R.id.tv_buy_car_guide_step_three_add_car);
    }
  }

  private SelectCarClickListener selectCarClickListener;

  public void setSelectCarClickListener(SelectCarClickListener selectCarClickListener) {
    this.selectCarClickListener = selectCarClickListener;
  }

  @NonNull
  @Override
  protected SelectCarHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return new SelectCarHolder(inflater.inflate(R.layout.mcbd__buy_car_guide_three_select_car_item, parent, false));
  }

  @Override
  protected void onBindViewHolder(@NonNull SelectCarHolder holder, @NonNull SelectCarItem item) {
    holder.addCarView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (selectCarClickListener != null) {
          selectCarClickListener.onAddCarClicked();
        }
      }
    });
  }
}
