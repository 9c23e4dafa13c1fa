package adapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.callalin.calmetec.R;
import cn.callalin.calmetec.details.CalmetecDetailActivity;
import cn.callalin.calmetec.entity.VehicleCityEntity;
import cn.callalin.calmetec.utils.ResultConsumer;
import cn.callalin.calmetec.weizhang.model.WeizhangRecordModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 违章记录列表：时间、地点、行为、罚款、扣分；点击打开违章详情，"代缴"按钮回调 onDealClickListener（参数为被点的View）
 */
public class WeiZhangRecordAdapter extends BaseAdapter {

    private final Fragment host;
    private final List<WeizhangRecordModel> dataList = new ArrayList<>();
    private boolean showDeal;
    private ResultConsumer onDealClickListener;

    public WeiZhangRecordAdapter(Fragment host) {
        this.host = host;
    }

    public void setShowDeal(boolean showDeal) {
        this.showDeal = showDeal;
        notifyDataSetChanged();
    }

    public void setData(List<WeizhangRecordModel> data) {
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<WeizhangRecordModel> getDataList() {
        return dataList;
    }

    public void setOnDealClickListener(ResultConsumer listener) {
        this.onDealClickListener = listener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public WeizhangRecordModel getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.calmetec__item_weizhang_record, parent, false);
        }
        final WeizhangRecordModel record = getItem(position);
        ((TextView) view.findViewById(R.id.record_time)).setText(record.getTime());
        ((TextView) view.findViewById(R.id.record_address)).setText(record.getAddress());
        ((TextView) view.findViewById(R.id.record_reason)).setText(record.getReason());
        ((TextView) view.findViewById(R.id.record_fine)).setText(record.getFine() < 0 ? "罚款未知" : "罚款" + record.getFine() + "元");
        ((TextView) view.findViewById(R.id.record_score)).setText(record.getScore() < 0 ? "扣分未知" : "扣" + record.getScore() + "分");
        TextView dealView = (TextView) view.findViewById(R.id.record_deal);
        dealView.setVisibility(showDeal && record.isWzDeal() ? View.VISIBLE : View.GONE);
        dealView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDealClickListener != null) {
                    onDealClickListener.accept(v);
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(v, record);
            }
        });
        return view;
    }

    private void openDetail(View v, WeizhangRecordModel record) {
        if (host != null && !host.isAdded()) {
            return;
        }
        VehicleCityEntity city = new VehicleCityEntity();
        city.setCarno(record.getCarNo());
        city.setCarType(record.getCarType());
        city.setCityCode(record.getCityCode());
        city.setCityName(record.getWeizhangCity());
        Intent intent = new Intent(v.getContext(), CalmetecDetailActivity.class);
        intent.putExtra(CalmetecDetailActivity.EXTRA_FROM_ACTIVITY, CalmetecDetailActivity.FROM_RECORD);
        intent.putExtra(CalmetecDetailActivity.EXTRA_RANK_DATA, record);
        intent.putExtra(CalmetecDetailActivity.EXTRA_WEIZHANG_DATA, city);
        v.getContext().startActivity(intent);
    }
}
