/*
 * Shows the step list and distance of one route found by the route search screen. It reads
 * RouteSearch's static driving, walking or transit result, picked by the intent's result type,
 * plan index and route index. For driving, three bottom buttons each map to a driving policy, and
 * a tapped button either reuses its cached result or starts a new driving search between the same
 * start and end. The answer arrives in onGetDrivingRouteResult, which files it in the slot of the
 * button that started the search. It redraws only if that button is still selected, and
 * searchButton and selectedButton are the shared state that tie request to reply.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.callalin.android.common.util.NetUtils;
import cn.callalin.kaka.android.map.GeoUtils;
import cn.callalin.kaka.android.map.MapManager;
import cn.callalin.kaka.android.map.MapSearchListener;

import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKRoute;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKTransitRoutePlan;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;

/**
 * 路线详情Activity(驾车、公交、步行)
 */
public class RoutePlanDetail extends Activity implements View.OnClickListener, MapSearchListener {
    /**
     * The route whose steps and distance are shown; it is replaced when another driving plan is
     * chosen and then redisplayed by refreshRouteInfo.
     */
    MKRoute route;
    /**
     * Button under the highlight bar; it is null until the first moveHighlight call and is
     * compared against searchButton when a driving answer arrives.
     */
    private View selectedButton;
    // The button whose search is running; its answer goes to that button's slot.
    private View searchButton;
    private Button planButton1;
    private Button planButton2;
    private Button planButton3;
    /**
     * Cached driving results, one per button; null means that button's policy has not been fetched
     * yet. firstResult is seeded in onCreate with the result already on hand.
     */
    private MKDrivingRouteResult firstResult;
    private MKDrivingRouteResult secondResult;
    private MKDrivingRouteResult thirdResult;
    private RouteDetailAdapter adapter;
    private int planIndex;
    private int routeIndex;
    private ProgressDialog progressDialog;
    private int routeResultType;

    /**
     * 刷新路线信息
     */
    private void refreshRouteInfo() {
        // Asks the list to redraw, then rewrites the distance line from the current route, so
        // route must be set before this is called.
        adapter.notifyDataSetChanged();

        TextView textView = (TextView) findViewById(R.id.route_plan_detail_text3);
        textView.setText("路程距离：" + GeoUtils.formatDistance((float) route.getDistance()));
    }

    /**
     * 执行动画让高亮条做出移动效果
     *
     * @param target 被选中的按钮
     */
    private void moveHighlight(View target) {
        ImageView hilight = (ImageView) findViewById(R.id.route_plan_detail_hilight);
        // Reselecting the current button skips the animation, but onClick still goes on to reuse
        // or fetch that button's route.
        if (target == selectedButton) {
            return;
        }

        int fromX = 0;
        // The bar starts from where the previous button centred it, or from 0 when nothing was
        // selected yet; fillAfter below keeps it resting at that spot between animations.
        if (null != selectedButton) {
            fromX = selectedButton.getLeft() + (selectedButton.getWidth() - hilight.getWidth()) / 2;
        }

        // Centres the bar under the target: for a button at left 100 and width 120 with a 60 wide
        // bar, toX is 100 + (120 - 60) / 2 = 130.
        int toX = target.getLeft() + (target.getWidth() - hilight.getWidth()) / 2;
        // When called from onCreate the views are not laid out yet, so the left edge and widths
        // are 0 and toX comes out 0; a fixed 22dp offset is used instead.
        if (toX == 0) {
            toX = NetUtils.dip2px(22);
        }

        TranslateAnimation anim = new TranslateAnimation(fromX, toX, 0, 0);
        anim.setFillAfter(true);
        anim.setInterpolator(new DecelerateInterpolator(1));
        anim.setDuration(200);
        // Recorded before the animation starts, so a driving answer arriving later is compared
        // against the newly chosen button.
        selectedButton = target;

        hilight.startAnimation(anim);
        // All three buttons get the normal colour state list back before the target alone turns
        // white.
        planButton1.setTextColor(getResources().getColorStateList(R.color.route_detail_bottom_text_color));
        planButton2.setTextColor(getResources().getColorStateList(R.color.route_detail_bottom_text_color));
        planButton3.setTextColor(getResources().getColorStateList(R.color.route_detail_bottom_text_color));
        ((Button) target).setTextColor(Color.WHITE);
    }

    @Override
    public final void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
        // The dialog is dismissed on every reply. On a nonzero error nothing else happens, so the
        // slot stays null and a later tap searches again.
        progressDialog.dismiss();

        if (error == 0) {
            if (searchButton == planButton1) {
                firstResult = result;
            } else if (searchButton == planButton2) {
                secondResult = result;
            } else if (searchButton == planButton3) {
                thirdResult = result;
            }
            // An answer that comes after another plan was picked is only kept for its own button.
            if (searchButton == selectedButton) {
                // Shows the first route of the first plan of the new result, not the planIndex and
                // routeIndex pair from the intent.
                route = result.getPlan(0).getRoute(0);
                refreshRouteInfo();
            }
        }
    }

    @Override
    public final void onGetTransitRouteResult(MKTransitRouteResult result, int error) {

    }

    @Override
    public final void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {

    }

    @Override
    public void onClick(View v) {
        // Set only when the tapped button's slot is empty; otherwise the cached route is shown at
        // once.
        boolean fetchRoute = false;

        moveHighlight(v);

        // The shared search object's driving policy is changed before the search call below uses
        // it; each button sets its own value (1, 0 and 2).
        MKSearch mkSearch = MapManager.getSearch();
        switch (v.getId()) {
            case R.id.route_plan_detail_btn1: {
                // Because onCreate fills firstResult, the first button reuses that result instead
                // of searching.
                if (firstResult == null) {
                    mkSearch.setDrivingPolicy(1);
                    fetchRoute = true;
                } else {
                    route = firstResult.getPlan(0).getRoute(0);
                }
            }
            break;
            case R.id.route_plan_detail_btn2: {
                if (secondResult == null) {
                    mkSearch.setDrivingPolicy(0);
                    fetchRoute = true;
                } else {
                    route = secondResult.getPlan(0).getRoute(0);
                }
            }
            break;
            case R.id.route_plan_detail_btn3: {
                if (thirdResult == null) {
                    mkSearch.setDrivingPolicy(2);
                    fetchRoute = true;
                } else {
                    route = thirdResult.getPlan(0).getRoute(0);
                }
            }
            break;
        }
        if (fetchRoute) {
            progressDialog.setMessage("正在获取信息，请稍侯...");
            progressDialog.show();
            // Remembered before searching, so the reply is stored in this button's slot even if
            // the user picks another button in the meantime.
            searchButton = v;

            // The new search reuses the start and end nodes of the driving result held by the
            // route search screen.
            MKPlanNode start = RouteSearch.drivingResult.getStart();
            MKPlanNode end = RouteSearch.drivingResult.getEnd();
            mkSearch.drivingSearch(GeoUtils.getCityName(), start, GeoUtils.getCityName(), end);
        } else {
            refreshRouteInfo();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_plan_detail);
        Intent intent = getIntent();

        // Without a result type the default -1 matches no case below, so no title, distance or
        // adapter is set.
        this.routeResultType = intent.getIntExtra("__result_type__", -1);
        this.planIndex = intent.getIntExtra("__plan_index__", 0);
        this.routeIndex = intent.getIntExtra("__route_index__", 0);

        // Registered so driving replies reach this screen; it is removed again in onDestroy.
        MapManager.addSearchListener(this);

        TextView titleView = (TextView) findViewById(R.id.route_plan_detail_text1);
        TextView subView = (TextView) findViewById(R.id.route_plan_detail_text2);
        TextView distanceView = (TextView) findViewById(R.id.route_plan_detail_text3);
        ListView listView = (ListView) findViewById(R.id.my_list_view);

        listView.setDividerHeight(0);
        switch (routeResultType) {
            case RouteSearch.__TRANSIT_ROUTE_DETAIL_DATA__:
                // Transit plans use their own adapter and leave the adapter field null. The bottom
                // buttons are never wired in this mode, so refreshRouteInfo is not reached.
                MKTransitRoutePlan plan = RouteSearch.transitResult.getPlan(planIndex);
                titleView.setText("换乘方案");
                subView.setText(RouteSearch.transitResult.getStart().name + "->" + RouteSearch.transitResult.getEnd().name);
                distanceView.setText("路程距离：" + GeoUtils.formatDistance((float) plan.getDistance()));
                listView.setAdapter(new TransitPlanAdapter(this, plan, RouteSearch.transitResult.getStart(), RouteSearch.transitResult.getEnd()));
            break;
            case RouteSearch.__DRIVING_ROUTE_DETAIL_DATA__: {
                View bottomPanel = findViewById(R.id.panel_bottom);
                // Only the driving mode makes the bottom panel with the three policy buttons
                // visible.
                bottomPanel.setVisibility(View.VISIBLE);
                planButton1 = (Button) bottomPanel.findViewById(R.id.route_plan_detail_btn1);
                planButton2 = (Button) bottomPanel.findViewById(R.id.route_plan_detail_btn2);
                planButton3 = (Button) bottomPanel.findViewById(R.id.route_plan_detail_btn3);
                planButton1.setOnClickListener(this);
                planButton2.setOnClickListener(this);
                planButton3.setOnClickListener(this);
                // Puts the highlight under the first button before layout, which is the case
                // moveHighlight handles with its fixed offset.
                moveHighlight(planButton1);

                route = RouteSearch.drivingResult.getPlan(planIndex).getRoute(routeIndex);

                // The result already found counts as the first button's answer, so only the other
                // two buttons trigger searches.
                firstResult = RouteSearch.drivingResult;

                titleView.setText("驾车方案");
                subView.setText(RouteSearch.drivingResult.getStart().name + "->" + RouteSearch.drivingResult.getEnd().name);
                distanceView.setText("路程距离：" + GeoUtils.formatDistance((float) route.getDistance()));

                adapter = new RouteDetailAdapter(this, RouteSearch.drivingResult.getStart(), RouteSearch.drivingResult.getEnd());
                listView.setAdapter(adapter);
            }
            break;
            case RouteSearch.__WALKING_ROUTE_DETAIL_DATA__:
                // Walking shows a single route with no policy buttons, using the same detail
                // adapter as driving.
                route = RouteSearch.walkingResult.getPlan(planIndex).getRoute(routeIndex);

                titleView.setText("步行方案");
                subView.setText(RouteSearch.walkingResult.getStart().name + "->" + RouteSearch.walkingResult.getEnd().name);
                distanceView.setText("路程距离：" + GeoUtils.formatDistance((float) route.getDistance()));
                adapter = new RouteDetailAdapter(this, RouteSearch.walkingResult.getStart(), RouteSearch.walkingResult.getEnd());
                listView.setAdapter(adapter);
                break;
        }

        listView.setOnItemClickListener(new RoutePlanItemClickListener(this));
        findViewById(R.id.top_back).setOnClickListener(new RoutePlanBackListener(this));
        // Used by onClick and the driving callback; it exists before any tap, since clicks are
        // delivered only after onCreate returns.
        progressDialog = new ProgressDialog(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so search replies stop reaching this screen once it is destroyed.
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
}
