package app.buycar.step3;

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
 * 描述：购车指南第三步 顶部工具入口（帮选车、车型对比、购车计算、参数概述）
 */
public class TopEntranceBinder extends ItemViewBinder<TopEntranceItem, TopEntranceBinder.TopEntranceHolder> {

  public interface TopEntranceListener {
    void onHelpIconClicked();

    void onCompareClicked();

    void onCalculatorClicked();

    void onParamOverviewClicked();
  }

  static class TopEntranceHolder extends RecyclerView.ViewHolder {
    private final TextView helpView;
    private final TextView compareView;
    private final TextView calculatorView;
    private final TextView paramOverviewView;

    TopEntranceHolder(View itemView) {
      super(itemView);
      helpView = (TextView) itemView.findViewById(R.id.tv_buy_car_guide_step_three_help);
      compareView = (TextView) itemView.findViewById(R.id.tv_buy_car_guide_step_three_compare);
      calculatorView = (TextView) itemView.findViewById(R.id.tv_buy_car_guide_step_three_calculator);
      paramOverviewView = (TextView) itemView.findViewById(R.id.tv_buy_car_guide_step_three_param_overview);
    }
  }

  private final TopEntranceListener listener;

  public TopEntranceBinder(TopEntranceListener listener) {
    this.listener = listener;
  }

  @NonNull
  @Override
  protected TopEntranceHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return new TopEntranceHolder(inflater.inflate(R.layout.mcbd__buy_car_guide_three_top_entrance, parent, false));
  }

  @Override
  protected void onBindViewHolder(@NonNull final TopEntranceHolder holder, @NonNull TopEntranceItem item) {
    View.OnClickListener onClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener == null) {
          return;
        }
        if (v == holder.helpView) {
          listener.onHelpIconClicked();
        } else if (v == holder.compareView) {
          listener.onCompareClicked();
        } else if (v == holder.calculatorView) {
          listener.onCalculatorClicked();
        } else if (v == holder.paramOverviewView) {
          listener.onParamOverviewClicked();
        }
      }
    };
    holder.helpView.setOnClickListener(onClickListener);
    holder.compareView.setOnClickListener(onClickListener);
    holder.calculatorView.setOnClickListener(onClickListener);
    holder.paramOverviewView.setOnClickListener(onClickListener);
  }
}
