package presenters;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.app.base.BasePresenter;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.model.entity.SerialGroupEntity;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.SimpleApiRequester;

import java.util.ArrayList;
import java.util.List;

import views.SerialListView;

/**
 * The serials of a brand, grouped by maker: GET /api/open/v3/serial/group-list.htm?brandId →
 * [SerialGroupEntity]. A limited first load shows at most 10 serials with "查看全部"; the guess-like
 * header: GET /api/open/v3/serial/guess-like.htm?brandId → [SerialEntity].
 */
public class SerialPresenter extends BasePresenter<SerialListView> {
    private static final int LIMIT = 10;
    private List<SerialGroupEntity> allGroups;

    public SerialPresenter(SerialListView view) {
        attachView(view);
    }

    public void loadSerials(String brandId, final boolean limited, boolean showLoading) {
        if (showLoading) {
            getView().showLoading();
        }
        new SimpleApiRequester<List<SerialGroupEntity>>("/api/open/v3/serial/group-list.htm",
                SimpleApiRequester.query("brandId", brandId),
                new TypeReference<List<SerialGroupEntity>>() {
                }.getType()).request(new ApiCallback<List<SerialGroupEntity>>() {
            @Override
            public void onApiSuccess(List<SerialGroupEntity> data) {
                allGroups = data;
                if (data == null || data.isEmpty()) {
                    getView().showEmpty();
                    return;
                }
                if (!limited) {
                    getView().showSerialGroupsAll(data);
                    return;
                }
                List<SerialGroupEntity> shown = new ArrayList<>();
                int count = 0;
                boolean more = false;
                for (SerialGroupEntity group : data) {
                    List<SerialEntity> serials = group.getSerialList() == null ? new ArrayList<SerialEntity>() : group.getSerialList();
                    if (count + serials.size() > LIMIT) {
                        SerialGroupEntity part = new SerialGroupEntity();
                        part.setGroupId(group.getGroupId());
                        part.setGroupName(group.getGroupName());
                        part.setSerialList(new ArrayList<>(serials.subList(0, LIMIT - count)));
                        if (!part.getSerialList().isEmpty()) {
                            shown.add(part);
                        }
                        more = true;
                        break;
                    }
                    shown.add(group);
                    count += serials.size();
                }
                getView().showSerialGroups(shown, more);
                if (!more) {
                    getView().onNoMoreData();
                }
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                getView().showError();
            }

            @Override
            public void onNetError(String message) {
                getView().showError();
            }
        });
    }

    /**
     * Shows every serial of the brand ("查看全部").
     */
    public void loadAllSerials() {
        if (allGroups != null) {
            getView().showSerialGroupsAll(allGroups);
            getView().onNoMoreData();
        }
    }

    public void loadHeaderSerials(long brandId) {
        new SimpleApiRequester<List<SerialEntity>>("/api/open/v3/serial/guess-like.htm",
                SimpleApiRequester.query("brandId", brandId),
                new TypeReference<List<SerialEntity>>() {
                }.getType()).request(new ApiCallback<List<SerialEntity>>() {
            @Override
            public void onApiSuccess(List<SerialEntity> data) {
                getView().showHeaderSerials(data);
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
            }

            @Override
            public void onNetError(String message) {
            }
        });
    }
}
