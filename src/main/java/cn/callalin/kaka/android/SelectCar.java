/*
 * Lists cars to choose from in one of two steps picked by the intent. Step 1 shows all brands plus
 * a horizontal row of hot brand logos, and step 2 shows the series loaded for a key and title.
 * Results that come back for request codes 1234 and 1235 are repackaged and returned to this
 * screen's caller, and the screen then finishes, so a choice made deeper down travels back up in
 * one pass.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.callalin.android.common.config.CallalinConfig;
import cn.callalin.android.common.util.NetUtils;
import cn.callalin.kaka.android.car.CarBrandLoader;
import cn.callalin.kaka.android.data.CarBrand;

import java.util.List;

/**
 * 选择车辆
 */
public class SelectCar extends Activity {
    /**
     * Which list to show (1 for brands, 2 for series), read from the intent with 1 as default;
     * maxStep defaults to 2.
     */
    int step;
    int maxStep;
    /**
     * Raw list handed to CarListAdapter; it stays null when step is neither 1 nor 2.
     */
    List carList;
    String title;
    String defaultImagePath;
    /**
     * Read when a 1235 result returns; the caller gets these values rather than any type or image
     * from the returned data.
     */
    private String carType;
    private String carImagePath;
    boolean carSelected;

    /**
     * 把下一级页面的选择结果返回给调用方
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and other request codes are ignored, and this screen stays open.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1234) {
                // A 1234 reply is passed through with its brand, image and default image path
                // under the same keys.
                String image = data.getStringExtra("__select_car_image__");
                String brand = data.getStringExtra("__select_car_brand__");
                String defaultImage = data.getStringExtra("default_car_image_path");
                Intent intent = new Intent();
                intent.putExtra("__select_car_brand__", brand);
                intent.putExtra("__select_car_image__", image);
                intent.putExtra("default_car_image_path", defaultImage);
                setResult(RESULT_OK, intent);
                finish();
            } else if (requestCode == 1235) {
                // A 1235 reply supplies only the description; the type and image come from this
                // screen's own fields.
                String year = data.getStringExtra("__select_car_desc__");
                Intent intent = new Intent();
                intent.putExtra("__select_car_type__", carType);
                intent.putExtra("__select_car_desc__", year);
                intent.putExtra("__select_car_image__", carImagePath);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_car);

        Intent intent = getIntent();
        // This local title only feeds the header, after NetUtils.truncate with 7; the field of the
        // same name is set only in step 2.
        String title = intent.getStringExtra("__title__");

        if (!NetUtils.isEmptyString(title)) {
            title = NetUtils.truncate(title, 7);
            TextView view = (TextView) findViewById(R.id.select_city_title);
            view.setText(title);
        }
        defaultImagePath = intent.getStringExtra("default_car_image_path");
        step = intent.getIntExtra("__step__", 1);
        maxStep = intent.getIntExtra("__max_step__", 2);

        // Step 1 loads all brands (flag false) and step 2 the series for the key and title; any
        // other step loads nothing.
        switch (step) {
            case 1:
                carList = CarBrandLoader.loadBrands(false);
            break;
            case 2:
                String key = intent.getStringExtra("_key__");
                this.title = intent.getStringExtra("__title__");
                carList = CarBrandLoader.loadSeries(key, this.title);
        }

        if (step == 1) {
            View view = findViewById(R.id.select_car_hot_brand);
            view.setVisibility(View.VISIBLE);

            LinearLayout panel = (LinearLayout) findViewById(R.id.select_car_horizontal_panel);
            // Cleared first so the hot brand row holds only the logos added below.
            panel.removeAllViews();
            // The true flag loads the hot brands, each shown as a clickable logo that gets its own
            // brand listener.
            List<CarBrand> hotBrands = CarBrandLoader.loadBrands(true);
            for (CarBrand brand : hotBrands) {
                ImageView imageView = new ImageView(this);
                // Each logo is 40dp square inside a 50dp panel with 5dp of margin on each side, so
                // one item takes 60dp of the row's width.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(NetUtils.dip2px(40), NetUtils.dip2px(40));
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageDrawable(CallalinConfig.getDrawableOfAssets(brand.getLogoPath()));
                LinearLayout itemPanel = new LinearLayout(this);
                itemPanel.setBackgroundResource(R.drawable.logo_bg);
                itemPanel.setGravity(Gravity.CENTER);
                itemPanel.addView(imageView);
                itemPanel.setOnClickListener(new CarBrandClickListener(this, brand));

                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(NetUtils.dip2px(50), NetUtils.dip2px(50));
                itemParams.leftMargin = NetUtils.dip2px(5);
                itemParams.rightMargin = NetUtils.dip2px(5);
                panel.addView(itemPanel, itemParams);
            }
        }

        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setDividerHeight(0);
        // The adapter gets the activity, the loaded list and the list view; with a null list from
        // an unknown step it still gets null.
        listView.setAdapter(new CarListAdapter(this, this, carList, listView));
        listView.setFastScrollEnabled(true);
        listView.setOnItemClickListener(new CarListItemClickListener(this));
        ((Button) findViewById(R.id.top_back)).setOnClickListener(new SelectCarBackListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
