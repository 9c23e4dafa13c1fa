package cn.callalin.android.common.weizhang;

import android.content.Intent;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.common.activity.SelectCity;
import cn.callalin.android.common.util.FileUtils;
import android.view.View;

/** Opens the city picker for the traffic bureau (request code 103). */
class JiaoGuanJuClickListener implements View.OnClickListener {
    private final EditCar owner;

    JiaoGuanJuClickListener(EditCar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner, SelectCity.class);
        intent.putExtra("__selected_key__", owner.car.getJiaoGuanJu());
        intent.putExtra("__selected_level_", 1);
        intent.putExtra("__title__", "选择交管局");
        intent.putParcelableArrayListExtra("__data_list__", new ArrayList<Parcelable>((List) FileUtils.loadCitySets()));
        owner.startActivityForResult(intent, 103);
    }
}
