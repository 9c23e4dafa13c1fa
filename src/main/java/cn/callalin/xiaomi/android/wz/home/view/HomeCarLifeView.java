package cn.callalin.xiaomi.android.wz.home.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.callalin.xiaomi.android.wz.R;
import cn.callalin.xiaomi.android.wz.provider.AdProvider;

/**
 * Car-life card of the home list: the two service adverts (slots 89 and 90) side by side.
 */
public class HomeCarLifeView extends LinearLayout {
    private final ViewGroup leftContainer;
    private final ViewGroup rightContainer;
    private boolean loaded;

    public HomeCarLifeView(Context context) {
        super(context);
        View.inflate(context, R.layout.wz__view_home_car_life, this);
        leftContainer = (ViewGroup) findViewById(R.id.wz__home_car_life_left);
        rightContainer = (ViewGroup) findViewById(R.id.wz__home_car_life_right);
    }

    /**
     * Loads the adverts the first time the card is bound; later binds keep them.
     */
    public void updateView() {
        if (loaded) {
            return;
        }
        loaded = true;
        AdProvider.createHomeAd89(leftContainer, null);
        AdProvider.createHomeAd90(rightContainer, null);
    }
}
