/*
 * Lets the user enter a start and an end, pick bus, car or walking, and run the matching search on
 * the shared MKSearch object. Each successful reply is stored in a public static result field, and
 * the POI screen is opened with a type code; the detail screen later reads those same static
 * fields. A reply with error code 4 leads to choice dialogs of candidate places for each endpoint
 * that has no point, and other errors show a toast. pendingStart and pendingEnd let another screen
 * hand in endpoints, which onCreate takes over once and clears.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import cn.callalin.android.common.util.NetUtils;
import cn.callalin.kaka.android.map.GeoUtils;
import cn.callalin.kaka.android.map.MapManager;
import cn.callalin.kaka.android.map.MapSearchListener;

import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKRouteAddrResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;

/**
 * 路线搜索
 */
public class RouteSearch extends Activity implements View.OnClickListener, MapSearchListener {
    /**
     * Endpoints handed in before this screen opens; onCreate consumes and nulls them, so each
     * hand-off is used by a single launch.
     */
    public static MKPlanNode pendingStart;
    public static MKPlanNode pendingEnd;

    EditText fromEdit;
    EditText toEdit;
    /**
     * The edit field that shows the user's own position in the highlight colour, or null when
     * neither does; the swap button moves it between the two fields.
     */
    EditText myLocationEdit;
    private Button carButton;
    private Button busButton;
    private Button walkButton;
    /**
     * Nodes the searches use; the swap in onClick exchanges them, and handleAddressResult passes
     * them to the choice dialogs.
     */
    MKPlanNode startNode;
    MKPlanNode endNode;

    /**
     * Result type codes passed to the POI screen and read back by RoutePlanDetail to pick which
     * static result to show.
     */
    public static final int __TRANSIT_ROUTE_DETAIL_DATA__ = 2000;
    public static final int __DRIVING_ROUTE_DETAIL_DATA__ = 2001;
    public static final int __WALKING_ROUTE_DETAIL_DATA__ = 2002;

    /**
     * Created with the activity on the main thread, so toasts posted through it run there even
     * when they are asked for from a search callback.
     */
    Handler handler = new Handler();

    /**
     * Last successful result of each kind, shared with other screens through these static fields
     * and overwritten by the next search of that kind.
     */
    public static MKDrivingRouteResult drivingResult;
    public static MKWalkingRouteResult walkingResult;
    public static MKTransitRouteResult transitResult;
    private ProgressDialog progressDialog;
    private TextWatcher fromWatcher;
    private TextWatcher toWatcher;
    /**
     * Car is the mode used until a mode button is tapped.
     */
    private TravelMode travelMode = TravelMode.CAR;

    /**
     * 搜索路线
     */
    final void searchRoute() {
        // An endpoint counts as given when it has a name or a point. A start with only a point and
        // an end with only a name is accepted, while an end with neither gives the toast and no
        // search runs.
        boolean valid = (startNode.name != null || startNode.pt != null)
                && (endNode.name != null || endNode.pt != null);
        if (!valid) {
            showToast("起始地或目的地都不能为空！");
        } else {
            MKSearch mkSearch = MapManager.getSearch();
            // The message includes the selected mode's label; whichever reply callback fires
            // dismisses the dialog.
            progressDialog.setMessage("正在搜索" + travelMode.label + "的线路，请稍侯...");
            progressDialog.show();

            switch (travelMode) {
                case BUS:
                    // 设置公共交通的乘车策略
                    mkSearch.setTransitPolicy(3);
                    mkSearch.transitSearch(GeoUtils.getCityName(), startNode, endNode);
                break;
                case CAR:
                    // 设置驾车的规划策略
                    mkSearch.setDrivingPolicy(1);
                    mkSearch.drivingSearch(GeoUtils.getCityName(), startNode, GeoUtils.getCityName(), endNode);
                break;
                case WALK:
                    mkSearch.walkingSearch(GeoUtils.getCityName(), startNode, GeoUtils.getCityName(), endNode);
                break;
            }
        }
    }

    /**
     * 打开POI列表，以便查看路线信息
     *
     * @param searchType 路线结果类型
     */
    private void openPoiSearch(int searchType) {
        Intent intent = new Intent(this, PoiSearch.class);
        // Tells the POI screen it was opened from here (the value 1000) and which static result to
        // use.
        intent.putExtra("__from__", 1000);
        intent.putExtra("__result_type__", searchType);
        startActivity(intent);
    }

    @Override
    public final void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
        progressDialog.dismiss();

        if (error == 0) {
            // Saved before the POI screen opens, since that screen and the detail screen read it
            // from this static field.
            drivingResult = result;
            openPoiSearch(__DRIVING_ROUTE_DETAIL_DATA__);
        } else if (error == 4) {
            MKRouteAddrResult info = result.getAddrResult();
            handleAddressResult(info);
        } else {
            // Other codes are turned into text by GeoUtils and shown as a toast.
            showToast(GeoUtils.getErrorMessage(error));
        }
    }

    @Override
    public final void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
        progressDialog.dismiss();

        if (error == 0) {
            // Same handling as the driving reply, but storing the transit result.
            transitResult = result;
            openPoiSearch(__TRANSIT_ROUTE_DETAIL_DATA__);
        } else if (error == 4) {
            MKRouteAddrResult info = result.getAddrResult();
            handleAddressResult(info);
        } else {
            showToast(GeoUtils.getErrorMessage(error));
        }
    }

    @Override
    public final void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
        progressDialog.dismiss();

        if (error == 0) {
            // Same handling as the driving reply, but storing the walking result.
            walkingResult = result;
            openPoiSearch(__WALKING_ROUTE_DETAIL_DATA__);
        } else if (error == 4) {
            MKRouteAddrResult info = result.getAddrResult();
            handleAddressResult(info);
        } else {
            showToast(GeoUtils.getErrorMessage(error));
        }
    }

    private void handleAddressResult(MKRouteAddrResult info) {
        PoiChoiceGroup originGroup = null;
        PoiChoiceGroup destinationGroup = null;

        // Only an endpoint without a point gets a choice group, holding its node, its candidate
        // list and a label.
        if (startNode.pt == null) {
            originGroup = new PoiChoiceGroup();
            originGroup.node = startNode;
            originGroup.poiList = info.mStartPoiList;
            originGroup.label = "起点";
        }

        if (endNode.pt == null) {
            destinationGroup = new PoiChoiceGroup();
            destinationGroup.node = endNode;
            destinationGroup.poiList = info.mEndPoiList;
            destinationGroup.label = "终点";

            // Groups are linked through next: with both, the chain runs start then end; with only
            // the end, the end group becomes the head.
            if (originGroup == null) {
                originGroup = destinationGroup;
            } else {
                originGroup.next = destinationGroup;
            }
        }

        // When both endpoints already have points the head stays null, and showPoiChoice answers
        // with the not-found toast.
        showPoiChoice(originGroup);
    }

    private void showToast(String text) {
        // Posted through the handler rather than shown directly, so the search callbacks can call
        // it too.
        handler.post(new ErrorToastTask(this, text));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.route_search_transfer: {
                // The watchers are detached while the swapped names are written, so these setText
                // calls do not reach them, and are attached again right after.
                fromEdit.removeTextChangedListener(fromWatcher);
                toEdit.removeTextChangedListener(toWatcher);
                MKPlanNode temp = startNode;
                startNode = endNode;
                endNode = temp;

                fromEdit.setText(startNode.name);
                toEdit.setText(endNode.name);

                fromEdit.addTextChangedListener(fromWatcher);
                toEdit.addTextChangedListener(toWatcher);

                // If one field showed the user's position, the marking moves to the other field:
                // the old one goes back to black and the new one gets the highlight colour.
                if (myLocationEdit != null) {
                    if (fromEdit == myLocationEdit) {
                        myLocationEdit = toEdit;
                        fromEdit.setTextColor(Color.BLACK);
                    } else {
                        myLocationEdit = fromEdit;
                        toEdit.setTextColor(Color.BLACK);
                    }

                    myLocationEdit.setTextColor(-15041859);
                }
            }
            break;
            case R.id.route_search_bus://公交路线
                travelMode = TravelMode.BUS;
                highlightModeButton(busButton, R.drawable.jtlx_bus_btn_s);
            break;
            case R.id.route_search_car://驾车路线
                travelMode = TravelMode.CAR;
                highlightModeButton(carButton, R.drawable.jtlx_car_btn_s);
            break;
            case R.id.route_search_walk://步行路线
                travelMode = TravelMode.WALK;
                highlightModeButton(walkButton, R.drawable.jtlx_bx_btn_s);
            break;
            case R.id.route_search_btn://搜索路线
                searchRoute();
            break;
        }
    }

    /**
     * 高亮选中的出行方式按钮
     *
     * @param button   选中的按钮
     * @param bgRscId  选中状态的背景
     */
    private void highlightModeButton(Button button, int bgRscId) {
        // Every button first gets its unselected background, so exactly one shows the selected
        // state afterwards.
        busButton.setBackgroundResource(R.drawable.jtlx_bus_btn);
        carButton.setBackgroundResource(R.drawable.jtlx_car_btn);
        walkButton.setBackgroundResource(R.drawable.jtlx_bx_btn);
        button.setBackgroundResource(bgRscId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_search);

        // A handed-in endpoint is used as is; otherwise an empty node is created, which
        // searchRoute rejects until it gets a name or a point.
        if (pendingStart != null) {
            startNode = pendingStart;
            pendingStart = null;
        } else {
            startNode = new MKPlanNode();
        }

        if (pendingEnd != null) {
            endNode = pendingEnd;
            pendingEnd = null;
        } else {
            endNode = new MKPlanNode();
        }

        MapManager.addSearchListener(this);
        progressDialog = new ProgressDialog(this);

        fromEdit = (EditText) findViewById(R.id.route_search_from);
        toEdit = (EditText) findViewById(R.id.route_search_to);
        carButton = (Button) findViewById(R.id.route_search_car);
        busButton = (Button) findViewById(R.id.route_search_bus);
        walkButton = (Button) findViewById(R.id.route_search_walk);
        Button searchButton = (Button) findViewById(R.id.route_search_btn);

        carButton.setOnClickListener(this);
        busButton.setOnClickListener(this);
        walkButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        findViewById(R.id.route_search_transfer).setOnClickListener(this);

        if (startNode != null) {
            fromEdit.setText(startNode.name);
            // A node named "我的位置" gets the highlight colour on its field, and the field is
            // recorded for the swap button.
            if ("我的位置".equals(startNode.name)) {
                fromEdit.setTextColor(-15041859);
                myLocationEdit = fromEdit;
            }

            // Selecting the text lets typing replace the prefilled name at once.
            fromEdit.selectAll();
        }

        if (endNode != null) {
            toEdit.setText(endNode.name);
            if ("我的位置".equals(endNode.name)) {
                toEdit.setTextColor(-15041859);
                myLocationEdit = toEdit;
            }
            toEdit.selectAll();
        }

        // Focus listeners and text watchers are set after the prefilled text is written, so
        // filling the fields above does not reach the watchers.
        fromEdit.setOnFocusChangeListener(new OriginFocusListener(this));
        toEdit.setOnFocusChangeListener(new DestinationFocusListener(this));

        // Kept in fields so the swap in onClick can detach and reattach them.
        fromWatcher = new OriginTextWatcher(this);
        toWatcher = new DestinationTextWatcher(this);

        fromEdit.addTextChangedListener(fromWatcher);
        toEdit.addTextChangedListener(toWatcher);

        findViewById(R.id.top_back).setOnClickListener(new RouteSearchBackListener(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so search replies stop reaching this screen after it is destroyed.
        MapManager.removeSearchListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 处理搜索的地址
     *
     * @param group 待选择的起点/终点候选位置
     */
    private void showPoiChoice(final PoiChoiceGroup group) {
        // A null head and an empty candidate list both end in the not-found toast.
        if (group == null || NetUtils.isEmptyList(group.poiList)) {
            showToast("未找到相关的位置，请重新输入！");
        } else {
            Dialog dialog = new Dialog(this);
            dialog.setTitle("请选择" + group.label + "的具体位置");
            ListView listView = new ListView(this);
            listView.setAdapter(new PoiChoiceAdapter(this, group));
            // The click listener receives this dialog together with the group whose candidates it
            // lists.
            listView.setOnItemClickListener(new PoiChoiceClickListener(this, dialog, group));
            dialog.setContentView(listView);
            dialog.show();
        }
    }
}
