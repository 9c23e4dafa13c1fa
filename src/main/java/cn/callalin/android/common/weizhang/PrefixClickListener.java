package cn.callalin.android.common.weizhang;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * On the plate editor it opens the prefix picker (request code 1999); on the prefix picker it is
 * the cancel button.
 */
class PrefixClickListener implements View.OnClickListener {
    private final Activity owner;

    PrefixClickListener(Activity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner instanceof EditCarNumber) {
            Intent intent = new Intent(owner, SelectCarNumerPrefix.class);
            intent.putExtra("__car_number_prefix__", ((EditCarNumber) owner).prefix);
            owner.startActivityForResult(intent, 1999);
        } else {
            owner.finish();
        }
    }
}
