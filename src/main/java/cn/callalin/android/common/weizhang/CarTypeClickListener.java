package cn.callalin.android.common.weizhang;

import android.content.Intent;
import android.view.View;

/** Opens the brand picker (request code 101). */
class CarTypeClickListener implements View.OnClickListener {
    private final EditCar owner;

    CarTypeClickListener(EditCar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner, SelectCar.class);
        intent.putExtra("__step__", 1);
        intent.putExtra("__title__", "选择品牌");
        owner.startActivityForResult(intent, 101);
    }
}
