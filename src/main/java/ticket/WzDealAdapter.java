/*
 * Shows one row per vehicle with its plate, violation count, score, fine and whether the deal can
 * be handled, on top of BaseListAdapter. createView inflates a row and stores a WzDealViewHolder
 * as its tag. fillView forwards to bindView, which reads that tag, fills the text and sets a click
 * listener. A click hands the row's model to dealListener through DealDispatcher.
 */
package ticket;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adapter.BaseListAdapter;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.ticket.model.WzDealModel;
import cn.callalin.calmetec.utils.DealDispatcher;
import cn.callalin.calmetec.utils.ResultConsumer;

public class WzDealAdapter extends BaseListAdapter<WzDealModel> {

    /**
     * Read when a row is clicked, not when it is bound, so calling setDealListener also affects
     * rows already on screen.
     */
    private ResultConsumer<WzDealModel> dealListener;

    @Override
    protected void fillView(int itemType, WzDealModel data, View convertView) {
        bindView(itemType, data, convertView);
    }

    public WzDealAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(int itemType, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.calmetec__item_wz_deal, viewGroup, false);
        // bindView casts this tag, so every convertView that reaches fillView must have come from
        // createView.
        view.setTag(new WzDealViewHolder(view));
        return view;
    }

    protected void bindView(int position, final WzDealModel model, View convertView) {
        WzDealViewHolder holder = (WzDealViewHolder) convertView.getTag();
        holder.bind(model);

        // The listener is replaced on every bind, so a reused row reports the model it currently
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 将点击的违章记录交给已设置的监听器处理
                DealDispatcher.Companion.dispatchIfPresent(dealListener, new ResultConsumer<ResultConsumer<WzDealModel>>() {
                    @Override
                    public void accept(ResultConsumer<WzDealModel> listener) {
                        listener.accept(model);
                    }
                });
            }
        });
    }

    public void setDealListener(ResultConsumer<WzDealModel> dealListener) {
        this.dealListener = dealListener;
    }

    public class WzDealViewHolder {

        private TextView carNoView;
        private TextView countView;
        private TextView scoreView;
        private TextView fineView;
        private TextView wzDealView;

        public WzDealViewHolder(View itemView) {
            carNoView = (TextView) itemView.findViewById(R.id.tv_car_no);
            countView = (TextView) itemView.findViewById(R.id.tv_count);
            scoreView = (TextView) itemView.findViewById(R.id.tv_score);
            fineView = (TextView) itemView.findViewById(R.id.tv_fine);

            wzDealView = (TextView) itemView.findViewById(R.id.tv_wz_deal);
        }

        public void bind(WzDealModel model) {
            carNoView.setText(model.getCarNo());
            countView.setText(String.valueOf(model.getCount()));
            scoreView.setText(String.valueOf(model.getScore()));
            // The fine is shown with a ¥ prefix.
            fineView.setText(String.valueOf("¥" + model.getFine()));

            // Each branch sets background, colour and text together, because a reused view may
            // still carry the other state.
            if (model.isCanDeal()) {
                wzDealView.setBackgroundResource(R.drawable.calmetec__bg_btn_stoke_blue_r3);
                wzDealView.setTextColor(Color.parseColor("#08b0f4"));
                wzDealView.setText("可代缴");
            } else {
                wzDealView.setBackgroundResource(R.drawable.calmetec__bg_btn_stoke_gray_r3);
                wzDealView.setTextColor(Color.parseColor("#CCCCCC"));
                wzDealView.setText("不可代缴");
            }
        }

    }

}
