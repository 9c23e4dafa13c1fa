/*
 * Picks a car brand and then a type, one list level per launch: step 1 lists the CarTypeHelper
 * brands, and step 2 lists the types for the "_key__" and "__title__" extras. Each level is shown
 * through CarListAdapter, and CarItemClickListener handles taps. Results from activities started
 * under request codes 1234 or 1235 are copied into this activity's own result before it finishes,
 * so a choice passes back up the chain of levels.
 */
package cn.callalin.android.common.weizhang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.callalin.android.common.utils.CheckUtils;
import cn.callalin.android.common.weizhang.helper.CarTypeHelper;
import cn.callalin.android.common.weizhangres.Ids;
import cn.callalin.android.common.weizhangres.Layouts;

import java.util.List;

public class SelectCar extends Activity {
    private String carType;
    private String carImage;
    /**
     * Read from __max_step__ and defaults to 2. step defaults to 1.
     */
    int maxStep;
    int step;
    String title;
    String defaultImagePath;
    List items;
    boolean hasChanged;

    static void markChanged(SelectCar selectCar) {
        selectCar.hasChanged = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // These keys match the ones EditCar reads for request 101, so a brand choice passes
            // through unchanged.
            if (requestCode == 1234) { // 选择的结果在这儿表现。
                String carImage = data.getStringExtra("__select_car_image__");
                String carBrand = data.getStringExtra("__select_car_brand__");
                String bigIcon = data.getStringExtra("default_car_image_path");

                Intent in = new Intent();
                in.putExtra("__select_car_brand__", carBrand);
                in.putExtra("__select_car_image__", carImage);
                in.putExtra("default_car_image_path", bigIcon);
                this.setResult(RESULT_OK, in);
                finish();
            } else if (requestCode == 1235) {
                final String desc_ = data.getStringExtra("__select_car_desc__");
                Intent in = new Intent();
                in.putExtra("__select_car_type__", carType);
                in.putExtra("__select_car_desc__", desc_);
                in.putExtra("__select_car_image__", carImage);
                this.setResult(RESULT_OK, in);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.select_car);

        Intent in = this.getIntent();

        final String title = in.getStringExtra("__title__");
        // The title is shortened by CheckUtils.ellipsize with a limit of 7 before display.
        if (!CheckUtils.isEmpty(title)) {
            ((TextView)findViewById(Ids.select_car_title)).setText(
                    CheckUtils.ellipsize(title, 7));
        }

        step = in.getIntExtra("__step__", 1);

        this.defaultImagePath = in.getStringExtra("default_car_image_path");
        maxStep = in.getIntExtra("__max_step__", 2);

        // Any step value other than 1 to 3 leaves items null, and step 3 throws a
        // RuntimeException.
        switch (step) {
            case 1:
                this.items = CarTypeHelper.getBrands();
                break;
            case 2:
                final String carTypeName = in.getStringExtra("_key__");
                // Only step 2 stores the title in the field, because the local variable above
                // shadows it.
                this.title = in.getStringExtra("__title__");
                this.items = CarTypeHelper.getTypes(carTypeName, this.title);
                break;
            case 3:
                throw new RuntimeException("The third data list is null!");
        }

        ListView list = (ListView) findViewById(
                Ids.car_list);
        list.setDividerHeight(0);
        list.setFocusable(false);
        CarListAdapter adapter = new CarListAdapter(this, this, items,
                list);

        list.setAdapter(adapter);
        list.setFastScrollEnabled(true);
        list.setFocusable(false);
        list.setOnItemClickListener(new CarItemClickListener(this));

        Button cancel = (Button) findViewById(Ids.title_left_button);
        cancel.setOnClickListener(
                new SelectCarBackListener(this));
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
