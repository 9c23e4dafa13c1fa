package cn.callalin.android.select.car.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Opens the car picker ({@link SelectCarActivity}) for a result and reads the car it hands back.
 */
public class SelectCarHelper {

    static final String EXTRA_PARAM = "select_car_param";
    static final String EXTRA_RESULT = "select_car_result";

    protected SelectCarHelper() {
    }

    public static Intent createIntent(Context context, AscSelectCarParam param) {
        Intent intent = new Intent(context, SelectCarActivity.class);
        intent.putExtra(EXTRA_PARAM, param != null ? param : AscSelectCarParam.create());
        return intent;
    }

    public static void selectCar(Activity activity, AscSelectCarParam param, int requestCode) {
        activity.startActivityForResult(createIntent(activity, param), requestCode);
    }

    public static void selectCar(Fragment fragment, AscSelectCarParam param, int requestCode) {
        fragment.startActivityForResult(createIntent(fragment.getContext(), param), requestCode);
    }

    public static boolean hasResult(Intent data) {
        return data != null && data.getSerializableExtra(EXTRA_RESULT) instanceof AscSelectCarResult;
    }

    public static boolean hasSelectResult(Intent data) {
        return hasResult(data);
    }

    /** The picked car, or null when the data holds none. */
    public static AscSelectCarResult parseResult(Intent data) {
        return hasResult(data) ? (AscSelectCarResult) data.getSerializableExtra(EXTRA_RESULT) : null;
    }

    public static AscSelectCarResult parseSelectResult(Intent data) {
        return parseResult(data);
    }
}
