package presenter;

import com.alibaba.fastjson.JSONObject;
import com.solvino.qichebaojia.lib.model.entity.CarEntity;
import com.solvino.qichebaojia.lib.model.entity.ConfigurationGroupEntity;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.SimpleApiRequester;

import java.util.ArrayList;
import java.util.List;

import view.ConfigurationView;

/**
 * The parameter table of compared cars (or of a serial's models):
 * GET /api/open/v3/car/configuration.htm?carIds=a,b&serialId → {carList:[CarEntity],
 * groupList:[{groupName, itemList, valueList}]}. Keeps the car list; adding, replacing or
 * removing a car loads the table again; "hide same" drops rows whose values are all equal.
 */
public class ConfigurationPresenter {

    /** Id of the trailing "添加车型" cell. */
    private static final long ADD_CAR_ID = -111;

    private final ConfigurationView view;
    private final List<String> carIdList = new ArrayList<>();
    private final long serialId;
    private final List<CarEntity> cars = new ArrayList<>();
    private List<ConfigurationGroupEntity> allGroups = new ArrayList<>();
    private boolean hideSame;

    public ConfigurationPresenter(ConfigurationView view, List<String> carIdList, long serialId) {
        this.view = view;
        if (carIdList != null) {
            this.carIdList.addAll(carIdList);
        }
        this.serialId = serialId;
    }

    public void loadData() {
        load(-1);
    }

    /** @param changedOffset the position of the car that changed, or -1 for a first load */
    private void load(final int changedOffset) {
        StringBuilder ids = new StringBuilder();
        for (String id : carIdList) {
            ids.append(ids.length() > 0 ? "," : "").append(id);
        }
        new SimpleApiRequester<JSONObject>("/api/open/v3/car/configuration.htm",
                SimpleApiRequester.query("carIds", ids.toString(), "serialId", serialId),
                JSONObject.class).request(new ApiCallback<JSONObject>() {
            @Override
            public void onApiSuccess(JSONObject data) {
                List<CarEntity> loaded = data == null || data.getJSONArray("carList") == null ? null
                        : data.getJSONArray("carList").toJavaList(CarEntity.class);
                if (loaded == null || loaded.isEmpty()) {
                    view.onNoData();
                    return;
                }
                cars.clear();
                cars.addAll(loaded);
                if (carIdList.isEmpty()) {
                    for (CarEntity car : loaded) {
                        carIdList.add(String.valueOf(car.getId()));
                    }
                }
                if (view.isFooterAddCar()) {
                    CarEntity add = new CarEntity();
                    add.setId(ADD_CAR_ID);
                    cars.add(add);
                }
                allGroups = data.getJSONArray("groupList") == null ? new ArrayList<ConfigurationGroupEntity>()
                        : data.getJSONArray("groupList").toJavaList(ConfigurationGroupEntity.class);
                if (changedOffset >= 0) {
                    view.onDataChanged(cars, getGroups(), changedOffset);
                } else {
                    view.onCarsLoaded(cars);
                    view.onConfigurationsLoaded(getGroups());
                }
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                view.onLoadError();
            }

            @Override
            public void onNetError(String message) {
                view.onLoadError();
            }
        });
    }

    public void enableHideSame() {
        hideSame = true;
        view.onConfigurationsLoaded(getGroups());
    }

    public void disableHideSame() {
        hideSame = false;
        view.onConfigurationsLoaded(getGroups());
    }

    /** The groups shown: with "hide same", only rows whose values differ between cars. */
    public List<ConfigurationGroupEntity> getGroups() {
        if (!hideSame) {
            return allGroups;
        }
        List<ConfigurationGroupEntity> result = new ArrayList<>();
        for (ConfigurationGroupEntity group : allGroups) {
            ConfigurationGroupEntity copy = new ConfigurationGroupEntity();
            copy.setGroupName(group.getGroupName());
            List<String> items = new ArrayList<>();
            List<List<String>> values = new ArrayList<>();
            for (int i = 0; group.getItemList() != null && i < group.getItemList().size(); i++) {
                List<String> row = group.getValueList() != null && i < group.getValueList().size()
                        ? group.getValueList().get(i) : null;
                if (row != null && new java.util.HashSet<>(row).size() > 1) {
                    items.add(group.getItemList().get(i));
                    values.add(row);
                }
            }
            if (!items.isEmpty()) {
                copy.setItemList(items);
                copy.setValueList(values);
                result.add(copy);
            }
        }
        return result;
    }

    /** The table position of a group's header row (the catalogue menu jumps there). */
    public int getGroupPosition(ConfigurationGroupEntity entity) {
        int position = 0;
        for (ConfigurationGroupEntity group : getGroups()) {
            if (group == entity || (group.getGroupName() != null && group.getGroupName().equals(entity.getGroupName()))) {
                return position;
            }
            position += 1 + (group.getItemList() == null ? 0 : group.getItemList().size());
        }
        return -1;
    }

    public boolean hasCar(CarEntity car) {
        return carIdList.contains(String.valueOf(car.getId()));
    }

    public void addCar(CarEntity car, boolean reload) {
        if (hasCar(car)) {
            return;
        }
        carIdList.add(String.valueOf(car.getId()));
        if (reload) {
            load(carIdList.size() - 1);
        }
    }

    public void replaceCar(CarEntity car, boolean reload, int position) {
        if (position < 0 || position >= carIdList.size()) {
            return;
        }
        carIdList.set(position, String.valueOf(car.getId()));
        if (reload) {
            load(position);
        }
    }

    /**
     * Removes the car at {@code position} (the delete button); true when it was removed. The table
     * is loaded again when asked.
     */
    public boolean updateCar(CarEntity car, int position, boolean reload) {
        if (position < 0 || position >= carIdList.size()
                || !carIdList.get(position).equals(String.valueOf(car.getId()))) {
            return false;
        }
        carIdList.remove(position);
        if (reload) {
            if (carIdList.isEmpty()) {
                cars.clear();
                view.onNoData();
            } else {
                load(position);
            }
        }
        return true;
    }
}
