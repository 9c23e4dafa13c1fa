package cn.callalin.kaka.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.callalin.kaka.android.data.MyApplication;

/** A violation of the list: its details. */
final class ListItemClickListener implements AdapterView.OnItemClickListener {

    private final WeizhangList list;

    ListItemClickListener(WeizhangList list) {
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(list, QueryResultDetail.class);
        intent.putExtra(QueryResultDetail.INTENT_RESULT_ITEM, (java.io.Serializable) list.weizhangList.get(position));
        intent.putExtra(QueryResultDetail.INTENT_CAR_NUMBER, list.car.getFullCarNumber());
        intent.putExtra(QueryResultDetail.INTENT_CITY_NAME, list.car.getJiaoGuanJu() != null
                ? list.car.getJiaoGuanJu() : MyApplication.getInstance().getCityManager().getCityName());
        list.startActivity(intent);
    }
}
