package cn.callalin.android.saturn.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.saturn.activity.CarVerifyUploadActivity;
import cn.callalin.android.saturn.api.CarVerifyApi;
import cn.callalin.android.saturn.data.CarVerifyListJsonData;

/** The user's cars with their verification state; a tap opens the upload page of that car. */
public class CarVerifyFragment extends BaseSaturnFragment {
    private final List<CarVerifyListJsonData> cars = new ArrayList<CarVerifyListJsonData>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                CarVerifyUploadActivity.start(cars.get(position));
            }
        });
        load();
        return list;
    }

    private void load() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<CarVerifyListJsonData> data = null;
                try {
                    data = new CarVerifyApi().getCarVerifyList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final List<CarVerifyListJsonData> result = data;
                final android.app.Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        if (result == null) {
                            android.widget.Toast.makeText(getActivity(), "车辆列表加载失败", android.widget.Toast.LENGTH_SHORT).show();
                            return;
                        }
                        cars.clear();
                        cars.addAll(result);
                        adapter.clear();
                        for (CarVerifyListJsonData car : result) {
                            adapter.add(car.getCarName() + "  " + car.getCarNo() + "  " + CarVerifyApi.statusText(car.getStatus()));
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public String getStatName() {
        return "车主认证";
    }
}
