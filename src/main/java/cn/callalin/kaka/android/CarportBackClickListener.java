package cn.callalin.kaka.android;

import android.view.View;

/** Back of the garage. */
final class CarportBackClickListener implements View.OnClickListener {

    private final Carport carport;

    CarportBackClickListener(Carport carport) {
        this.carport = carport;
    }

    @Override
    public void onClick(View v) {
        carport.finish();
    }
}
