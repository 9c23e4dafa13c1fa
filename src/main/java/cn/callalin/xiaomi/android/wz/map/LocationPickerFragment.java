/*
 * Shows a map picker seeded with a point and address from the fragment arguments, and returns the
 * user's confirmed choice to the hosting activity. init reads the arguments, finds the
 * ChoiceLocationView, then wires a LocationPresenter to a BaiduModel built from those values. When
 * the view's confirm callback fires, the activity finishes with RESULT_OK and both values stored
 * under the same keys used for input.
 */
package cn.callalin.xiaomi.android.wz.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.callalin.xiaomi.android.wz.R;
import cn.callalin.xiaomi.android.wz.map.mvp.model.BaiduModel;
import cn.callalin.xiaomi.android.wz.map.mvp.view.impl.ChoiceLocationView;

import com.baidu.mapapi.model.LatLng;

import base.BaseFragment;
import presenter.LocationPresenter;

public class LocationPickerFragment extends BaseFragment {
    private ChoiceLocationView locationView;
    private LatLng latLng;
    private String address;

    @Override
    protected void init(View contentView, Bundle savedInstanceState) {
        // Arguments must be read first, because setupLocationView builds the model from latLng and
        // address, which are still null before this call.
        initIntent();
        bindViews(contentView);

        setupLocationView();
    }

    private void bindViews(View contentView) {
        locationView = (ChoiceLocationView) contentView.findViewById(R.id.view_choice_location);
    }

    private void setupLocationView() {
        LocationPresenter presenter = new LocationPresenter(locationView);
        presenter.bind(new BaiduModel(latLng, address, 1));

        locationView.setOnLocationChangedListener(new ChoiceLocationView.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(LatLng latLng, String address) {
                returnResult(latLng, address);
            }

        });
    }

    private void returnResult(LatLng latLng, String address) {
        Intent intent = new Intent();

        // The result reuses the launch keys, so the caller reads the picked point and address back
        // with the same constants it used to start the picker.
        intent.putExtra(SelectLocationActivity.LOCATION_EXTRA_KEY, latLng);
        intent.putExtra(SelectLocationActivity.ADDRESS_EXTRA_KEY, address);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }


    private void initIntent() {
        Bundle bundle = getArguments();
        latLng = bundle.getParcelable(SelectLocationActivity.LOCATION_EXTRA_KEY);
        address = bundle.getString(SelectLocationActivity.ADDRESS_EXTRA_KEY);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.wz__fragment_select_location;
    }

    @Override
    public String getStatName() {
        return "地图选点";
    }
}
