/*
 * Runs a map screen that searches nearby points of interest by keyword and shows route results
 * passed in by intent. UI actions, the first location fix and map moves all go through
 * requestSearch, which hands a SearchTask to a single worker thread through pendingTask under
 * lock. Worker-side code reports back only through the main-thread handler (toasts, POI results),
 * so UI objects are touched on the main thread. Map state read by the static helpers (zoomLevel,
 * searchCenter, lastMapCenter, resultOverlay) is shared between listeners and the worker. onCreate
 * must run first, since it builds the overlays, dialog and worker that every other method uses.
 */
package cn.callalin.kaka.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.callalin.android.common.utils.LogUtils;
import cn.callalin.android.common.utils.NetUtils;
import cn.callalin.kaka.android.map.GeoUtils;
import cn.callalin.kaka.android.map.MapManager;
import cn.callalin.kaka.android.map.PoiOverlay;
import cn.callalin.kaka.android.map.PoiSearchCallback;
import cn.callalin.kaka.android.data.MyApplication;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.RouteOverlay;
import com.baidu.mapapi.TransitOverlay;

public class PoiSearch extends MapActivity implements View.OnClickListener,
		PoiSearchCallback, LocationListener, Runnable {

	/**
	 * Returns false, so the map library is told that no route is shown, even while a route overlay
	 * from handleIntent is on the map.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Created when the activity is constructed on the main thread, so runnables posted here run on
	 * the UI thread even when posted from the worker.
	 */
	private Handler handler = new Handler();

	MapView mapView;

	private MyLocationOverlay myLocationOverlay;
	ProgressDialog progressDialog;
	/**
	 * Volatile because location callbacks may arrive on a thread other than the one that reads it;
	 * only the first fix centers the map and starts a search.
	 */
	private volatile boolean firstLocation = true;

	private BMapManager mapManager;
	/**
	 * The last zoom level seen, compared against the map's current level in doMapMoveFinish to
	 * tell a zoom from a pan.
	 */
	int zoomLevel = 15;
	float downX;
	float downY;
	boolean popLayerShown;
	PoiOverlay poiOverlay;
	private Button detailButton;
	/**
	 * The single route or transit overlay currently on the map, or null; while it is set,
	 * pan-triggered searches are skipped and the detail button is shown.
	 */
	ItemizedOverlay resultOverlay;

	/**
	 * Set from the progress dialog's cancel path; the worker's retry loop checks it between
	 * attempts.
	 */
	volatile boolean searchCancelled;
	volatile boolean mapMoving;
	volatile boolean panelsHidden;

	/**
	 * Call after the POI or route overlays change, so the map redraws and the detail button
	 * matches whether a route is shown.
	 */
	final void refreshOverlay() {
		this.poiOverlay.refresh();
		mapView.invalidate();
		if (resultOverlay != null) {
			this.detailButton.setVisibility(View.VISIBLE);
		} else {
			this.detailButton.setVisibility(View.GONE);
		}
		LogUtils.debug("HadesLee", "refreshOverlay.............");
	}

	private void handleIntent(Intent intent) {
		// Each caller of this activity marks itself with a code; unknown or missing codes (-1)
		// fall through the switch and change nothing.
		int from = intent.getIntExtra("__from__", -1);
		switch (from) {
			case 1001:
				// Only stored here; onResume taps this item on the POI overlay and then resets the
				// index to -1.
				this.selectedIndex = intent.getIntExtra(
						"__selected_index__", -1);
				break;
			case 1002:
				this.selectedIndex = intent.getIntExtra(
						"__selected_index__", -1);
				break;
			case 1000: {
				this.resultType = intent.getIntExtra(
						"__result_type__", -1);
				this.planIndex = intent.getIntExtra(
						"__plan_index__", 0);
				this.routeIndex = intent.getIntExtra(
						"__route_index__", 0);
				GeoPoint startPt = null;
				// Removes the previous route overlay first, so at most one route result is on the
				// map at a time.
				if (this.resultOverlay != null) {
					this.mapView.getOverlays().remove(this.resultOverlay);
					this.resultOverlay = null;
				}
				// 2000 is transit, 2001 driving and 2002 walking, each read from the static
				// results in RouteSearch; any other type leaves resultOverlay null and nothing is
				// added.
				switch (this.resultType) {
					case 2000: {
						TransitOverlay transitOverlay = new TransitOverlay(this,
								mapView);
						transitOverlay.setData(RouteSearch.transitResult
								.getPlan(this.planIndex));
						startPt = RouteSearch.transitResult.getStart().pt;
						this.resultOverlay = transitOverlay;
						break;
					}
					case 2001: {
						RouteOverlay routeOverlay = new RouteOverlay(this,
								mapView);
						routeOverlay.setData(RouteSearch.drivingResult
								.getPlan(this.planIndex).getRoute(
										this.routeIndex));
						startPt = RouteSearch.drivingResult.getStart().pt;
						this.resultOverlay = routeOverlay;
						break;

					}
					case 2002: {
						RouteOverlay routeOverlay = new RouteOverlay(this,
								mapView);
						routeOverlay.setData(RouteSearch.walkingResult.getPlan(
								this.planIndex).getRoute(this.routeIndex));
						startPt = RouteSearch.walkingResult.getStart().pt;
						this.resultOverlay = routeOverlay;
						break;
					}
				}
				if (this.resultOverlay != null) {
					this.mapView.getOverlays().add(this.resultOverlay);
					this.mapView.invalidate();
					// startPt is the route's start point, so the camera moves to where the route
					// begins.
					this.mapView.getController().animateTo(startPt);
				}
				break;
			}
			case 1003:
				// Local value, separate from the selectedIndex field; it is only used to pan to
				// that item of the current route overlay.
				int selectedIndex = intent.getIntExtra(
						"__selected_index__", -1);
				// Bounds check keeps getItem from being called with a stale or missing index.
				if (this.resultOverlay != null && selectedIndex >= 0
						&& selectedIndex < this.resultOverlay.size()) {
					this.mapView.getController().animateTo(
							this.resultOverlay.getItem(selectedIndex).getPoint());
				}
				break;
		}
	}

	// Searches again when the map was zoomed out or moved far away from the last search center
	static void doMapMoveFinish(PoiSearch search) {
		LogUtils.debug("HadesLee", "doMapMoveFinish.........");
		int currentZoom = search.mapView.getZoomLevel();
		GeoPoint mapCenter = search.mapView.getMapCenter();
		// A zoom change only searches when the map zoomed out (previous level greater), because a
		// wider view may show places outside the last results; zooming in searches nothing.
		if (search.zoomLevel != currentZoom) {
			LogUtils.debug("HadesLee", "zoomChanged,previousZoom="
					+ search.zoomLevel + ",currentZoom=" + currentZoom);
			if (search.zoomLevel > currentZoom) {
				search.requestSearch(false);
			}
		} else if (search.searchCenter != null && search.lastMapCenter != null
				&& search.resultOverlay == null) {
			Point searchPoint = search.mapView.getProjection().toPixels(
					search.searchCenter, null);
			Point centerPoint = search.mapView.getProjection().toPixels(
					mapCenter, null);
			DisplayMetrics metrics = MyApplication.getInstance()
					.getDisplayMetrics();
			// The pan threshold is 80% of the screen, e.g. a 480x800 screen gives maxDx 384 and
			// maxDy 640 pixels between the old search center and the new map center.
			int maxDx = (int) (metrics.widthPixels * 0.8);
			int maxDy = (int) (metrics.heightPixels * 0.8);
			if (Math.abs(searchPoint.x - centerPoint.x) > maxDx
					|| Math.abs(searchPoint.y - centerPoint.y) > maxDy) {
				LogUtils.debug("HadesLee", "moved bigger than 0.8...");
				search.showMessage("正在搜索，请稍侯...");
				search.requestSearch(false);
			}
		}
		// Both values are recorded on every call, so the next call compares against this position,
		// not the one at the last search.
		search.zoomLevel = currentZoom;
		search.lastMapCenter = mapCenter;
		search.updateScaleRuler();
	}

	static void handleMapTouch(PoiSearch search, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			search.downX = event.getX();
			search.downY = event.getY();
			// Any touch on the map closes an open pop layer.
			if (search.popLayerShown) {
				search.togglePopLayer();
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float x = event.getX();
			float y = event.getY();
			// a short tap rather than a drag
			if (Math.abs(x - search.downX) < 20.0F
					&& Math.abs(y - search.downY) < 20.0F && !search.mapMoving) {
				if (search.panelsHidden) {
					search.togglePanels(false);
				}
				search.poiOverlay.onMapTapped();
			}
		}
	}

	// Runs on the worker thread; retries the search up to 10 times
	static void startToSearchPoi(PoiSearch search, String keyword, int radius) {
		GeoPoint mapCenter = search.mapView.getMapCenter();
		LogUtils.debug("HadesLee", "startToSearchPOI,center=" + mapCenter.toString());
		boolean succeeded = false;
		for (int attempt = 0; attempt < 10; attempt++) {
			// Each attempt searches around the same center captured before the loop, even if the
			// map moves during the retries.
			int result = MapManager.searchPoi(mapCenter, radius, keyword);
			LogUtils.debug("HadesLee", "poi.search.succ=" + result);
			// A result of 0 means the request was sent; the results themselves come back later
			// through onGetPoiResult.
			if (result == 0) {
				search.searchCenter = mapCenter;
				// lastMapCenter is only filled the first time, so a later pan is still measured
				// from where the user left the map.
				if (search.lastMapCenter == null) {
					search.lastMapCenter = mapCenter;
				}
				succeeded = true;
				break;
			}
			// Cancellation is checked after a failed attempt, so a cancelled search stops quietly,
			// with no failure toast.
			if (search.searchCancelled) {
				break;
			}
			try {
				// With 10 attempts and a one-second pause after each failure, a search can take
				// about ten seconds before giving up.
				Thread.sleep(1000L);
			} catch (Exception e) {
				e.printStackTrace();
				// Restores the interrupt flag and leaves without a toast, so onDestroy's interrupt
				// ends the search at once.
				Thread.currentThread().interrupt();
				return;
			}
		}
		// The failure toast and dismissing the dialog only happen when every attempt failed and
		// the user did not cancel.
		if (!succeeded && !search.searchCancelled) {
			search.showMessage("搜索失败，请稍侯重试！");
			search.progressDialog.dismiss();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The same intent codes handled in onCreate can arrive again while the activity is
		// running.
		handleIntent(intent);
	}

	private void searchKeyword(String keyword) {
		// title is also used for the list screen's heading, so it follows the last chosen keyword.
		title = keyword;
		this.keywords = keyword;
		TextView top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText(keyword);
		requestSearch(true);
	}

	final void togglePopLayer() {
		final View layout = findViewById(R.id.map_view_pop_layer);
		Animation animation;
		// popLayerShown flips at once, before the animation ends; on hide, the scale-out animation
		// gets a listener holding the layout.
		if (this.popLayerShown) {
			animation = AnimationUtils.loadAnimation(this,
					R.anim.map_view_pop_layout_scale_out);
			animation
					.setAnimationListener(new PopLayerAnimationListener(this,
							layout));
		} else {
			// The layout must be visible before the scale-in starts, or the animation would not be
			// seen.
			layout.setVisibility(View.VISIBLE);
			animation = AnimationUtils.loadAnimation(this,
					R.anim.map_view_pop_layout_scale_in);
		}
		layout.startAnimation(animation);
		this.popLayerShown = !this.popLayerShown;
	}

	private void togglePanels(final boolean hide) {
		final View topPanel = findViewById(R.id.panel_top);
		final View leftPanel = findViewById(R.id.map_view_left_panel);
		final View rightPanel = findViewById(R.id.map_view_right_panel);
		final View bottomPanel = findViewById(R.id.map_view_bottom_panel);
		Animation topA, leftA, rightA, bottomA;
		if (hide) {
			topA = AnimationUtils.loadAnimation(this, R.anim.top_panel_out);
			leftA = AnimationUtils.loadAnimation(this, R.anim.left_panel_out);
			rightA = AnimationUtils.loadAnimation(this, R.anim.right_panel_out);
			bottomA = AnimationUtils
					.loadAnimation(this, R.anim.bottom_panel_out);
		} else {
			topA = AnimationUtils.loadAnimation(this, R.anim.top_panel_in);
			leftA = AnimationUtils.loadAnimation(this, R.anim.left_panel_in);
			rightA = AnimationUtils.loadAnimation(this, R.anim.right_panel_in);
			bottomA = AnimationUtils.loadAnimation(this, R.anim.bottom_panel_in);
		}
		// Only the top panel's animation gets a listener, which is given all four panels and the
		// hide flag; the other three only animate.
		topA.setAnimationListener(new PanelAnimationListener(this, hide,
				bottomPanel, topPanel, leftPanel, rightPanel));
		topPanel.startAnimation(topA);
		leftPanel.startAnimation(leftA);
		rightPanel.startAnimation(rightA);
		bottomPanel.startAnimation(bottomA);
	}

	static void showPanels(PoiSearch search) {
		search.togglePanels(false);
	}

	private void showMessage(String message) {
		// Posted to the handler so it can be called from the worker thread, as startToSearchPoi
		// and doMapMoveFinish do.
		handler.post(new ToastRunnable(this, message));
	}

	static void cancelSearch(PoiSearch search) {
		// Only raises the flag; a request already sent is not stopped, but the retry loop stops at
		// its next check.
		search.searchCancelled = true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_search_gas:
				this.searchKeyword("加油站");
				break;
			case R.id.btn_search_park:
				this.searchKeyword("停车场");
				break;
			case R.id.btn_search_xiche:
				this.searchKeyword("洗车店");
				break;
			case R.id.btn_search_4s:
				this.searchKeyword("4S店");
				break;
			case R.id.btn_search_repair:
				this.searchKeyword("汽车维修");
				break;
			case R.id.btn_search_jiaoguanju:
				this.searchKeyword("交管局");
				break;
			case R.id.btn_search_auto_beauty:
				this.searchKeyword("汽车美容");
				break;
			case R.id.btn_search_auto_parts:
				this.searchKeyword("汽车配件");
				break;

			case R.id.btn_show_list:
				// Opens the list only when MapManager holds results; the list's choice comes back
				// in onActivityResult under the same request code.
				if (NetUtils.isEmpty(MapManager.getPoiResults())) {
					Toast.makeText(this, "当前没有列表数据！", Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(this, PoiList.class);
					intent.putExtra("_title__",
							this.title + "列表");
					this.startActivityForResult(intent,
							20120104);
				}
				break;
			case R.id.btn_full_screen:
				togglePanels(true);
				break;
			case R.id.btn_toggle_traffic:
				ImageButton toggleTraffic = (ImageButton) view;
				// The icon is set from the state before the toggle: if traffic is on, it shows the
				// off icon and then traffic is turned off.
				if (this.mapView.isTraffic()) {
					toggleTraffic.setImageResource(R.drawable.maptraffic_icon_off);
				} else {
					toggleTraffic.setImageResource(R.drawable.maptraffic_icon_on);
				}
				this.mapView.setTraffic(!this.mapView.isTraffic());
				break;
			case R.id.btn_location:
				GeoPoint location = this.myLocationOverlay.getMyLocation();
				// Falls back to the last search center when there is no location fix yet; with
				// neither, the map does not move.
				if (location == null) {
					location = this.searchCenter;
				}
				if (location != null) {
					this.mapView.getController().animateTo(location);
				}
				break;
			case R.id.top_back:
				this.finish();
				break;
			case R.id.btn_route:
				Intent intent = new Intent(this, RouteSearch.class);
				MKPlanNode mkPlanNode = new MKPlanNode();
				mkPlanNode.name = "我的位置";
				mkPlanNode.pt = myLocationOverlay.getMyLocation();
				// The start node is handed over through a static field on RouteSearch rather than
				// the intent; its point may be null before the first fix.
				RouteSearch.pendingStart = mkPlanNode;
				this.startActivity(intent);
				break;
			case R.id.top_title:
				togglePopLayer();
				// Returns early so the shared pop-layer close below does not undo this toggle.
				return;
			case R.id.btn_zoom_in:
				this.mapView.getController().zoomIn();
				// The runnable runs 1.2 seconds later, after the zoom animation has had time to
				// finish.
				handler.postDelayed(new ZoomInRunnable(this), 1200L);
				break;
			case R.id.btn_zoom_out:
				this.mapView.getController().zoomOut();
				handler.postDelayed(new ZoomOutRunnable(this), 1200L);
				break;
			case R.id.btn_route_detail:
				Intent route = new Intent(this, RoutePlanDetail.class);
				route.putExtra("__result_type__",
						this.resultType);
				route.putExtra("__plan_index__",
						this.planIndex);
				route.putExtra("__route_index__",
						this.routeIndex);
				this.startActivity(route);
				break;
		}
		// Any other click also closes an open pop layer.
		if (popLayerShown) {
			togglePopLayer();
		}
	}

	private int selectedIndex = -1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Check which request we're responding to
		if (requestCode == 20120104) {
			// Make sure the request was successful
			if (resultCode == RESULT_OK) {
				// onActivityResult runs before onResume, so the index chosen in the list is
				// applied to the overlay when this screen resumes.
				this.selectedIndex = data.getIntExtra(
						"__selected_index__", -1);
			}
		}
	}

	private String title;
	private TextView rulerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poi_search);
		this.mapManager = MyApplication.getInstance().getMapManager();
		this.initMapActivity(mapManager);
		this.findViewById(R.id.top_title).setOnClickListener(this);
		this.findViewById(R.id.top_back).setOnClickListener(this);
		this.findViewById(R.id.btn_full_screen).setOnClickListener(this);
		this.findViewById(R.id.btn_zoom_in).setOnClickListener(this);
		this.findViewById(R.id.btn_zoom_out).setOnClickListener(this);
		this.findViewById(R.id.btn_route).setOnClickListener(this);
		this.findViewById(R.id.btn_location).setOnClickListener(this);
		this.findViewById(R.id.btn_toggle_traffic).setOnClickListener(this);
		this.findViewById(R.id.btn_show_list).setOnClickListener(this);
		this.findViewById(R.id.btn_search_4s).setOnClickListener(this);
		this.findViewById(R.id.btn_search_auto_beauty).setOnClickListener(this);
		this.findViewById(R.id.btn_search_auto_parts).setOnClickListener(this);
		this.findViewById(R.id.btn_search_gas).setOnClickListener(this);
		this.findViewById(R.id.btn_search_jiaoguanju).setOnClickListener(this);
		this.findViewById(R.id.btn_search_park).setOnClickListener(this);
		this.findViewById(R.id.btn_search_repair).setOnClickListener(this);
		this.findViewById(R.id.btn_search_xiche).setOnClickListener(this);

		this.rulerView = (TextView) this.findViewById(R.id.map_ruler);
		this.detailButton = (Button) this.findViewById(R.id.btn_route_detail);
		this.detailButton.setOnClickListener(this);
		TextView tv = (TextView) this.findViewById(R.id.top_title);
		// A missing title falls back to a fixed default label.
		title = this.getIntent().getStringExtra("__title__");
		if (title == null) {
			title = "周边";
		}
		tv.setText(title);
		this.mapView = (MapView) this.findViewById(R.id.my_map_view);

		this.mapView.getController().setZoom(this.zoomLevel);
		this.mapView.setOnTouchListener(new MapTouchListener(this));
		this.mapView.regMapViewListener(this.mapManager,
				new MapViewListener(this));
		// Re-read from the map after setZoom, so later zoom comparisons in doMapMoveFinish start
		// from the map's actual level.
		this.zoomLevel = this.mapView.getZoomLevel();
		this.mapView.setDrawOverlayWhenZooming(true);
		this.mapView.setOnClickListener(new MapClickListener(PoiSearch.this));
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setMessage("正在获取当前的位置，请稍侯...");
		this.progressDialog.setCancelable(true);
		this.progressDialog.setOnCancelListener(new ProgressCancelListener(this));
		this.progressDialog.show();
		this.keywords = this.getIntent().getStringExtra(
				"__keywords__");
		// The dialog is shown first and closed right away when there is no network, so no location
		// wait is shown then.
		if (!NetUtils.isNetworkAvailable()) {
			this.progressDialog.dismiss();
		}
		MapManager.init();
		this.myLocationOverlay = new MyLocationOverlay(this, this.mapView);
		this.poiOverlay = new PoiOverlay(this, this.mapView);
		// My-location overlay is added before the POI overlay, so POI markers are drawn on top.
		this.mapView.getOverlays().add(this.myLocationOverlay);
		this.mapView.getOverlays().add(this.poiOverlay);
		this.mapManager.getLocationManager().requestLocationUpdates(this);
		this.myLocationOverlay.enableMyLocation();
		this.mapManager.start();
		// running must be true before the worker starts, or run() would exit at once.
		running = true;
		worker = new Thread(this);
		worker.start();
		// Handled last, because route results need mapView and its overlays to exist.
		this.handleIntent(this.getIntent());
	}

	private Thread worker;
	private volatile boolean running;
	GeoPoint searchCenter, lastMapCenter;
	private volatile Runnable pendingTask;
	String keywords;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MapManager.release();
		this.mapManager.getLocationManager().removeUpdates(this);
		this.myLocationOverlay.disableMyLocation();
		this.mapManager.stop();
		// Clearing running and interrupting wakes a worker blocked in lock.wait(); the loop then
		// sees running false and stops.
		this.running = false;
		this.worker.interrupt();
	}

	@Override
	public final void onGetPoiResult(MKPoiResult result, int error) {
		// Result callbacks are moved to the main thread before touching views.
		handler.post(new PoiResultPoster(this, error, result));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && this.popLayerShown) {
			this.togglePopLayer();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null && this.firstLocation) {
			this.firstLocation = false;
			GeoPoint geoPoint = GeoUtils.toGeoPoint(location);
			this.mapView.getController().setCenter(geoPoint);
			this.searchCenter = geoPoint;
			// Searches around the first fix with the progress dialog; later fixes only move the
			// location overlay.
			this.requestSearch(true);
		}
	}

	private void requestSearch(boolean showProgressDialog) {
		// With no keywords no search runs, and a dialog opened by this call's caller is closed.
		if (NetUtils.isNotEmpty(this.keywords)) {
			if (showProgressDialog) {
				this.progressDialog.setMessage("正在搜索" + this.keywords);
				this.progressDialog.show();
			}
			GeoPoint center = this.mapView.getMapCenter();
			GeoPoint leftTop = this.mapView.getProjection().fromPixels(0, 0);
			GeoPoint rightBottom = this.mapView.getProjection().fromPixels(
					this.mapView.getWidth(),
					this.mapView.getHeight());
			// 50,000 is the fallback radius when the projection gives no corners.
			int radius = 50000;
			if (leftTop != null && rightBottom != null) {
				// The radius is 1.8 times the screen diagonal, e.g. a diagonal of 2,000 meters
				// gives 3,600.
				radius = (int) (GeoUtils.distance(leftTop, rightBottom) * 1.8);
			}
			LogUtils.debug("HadesLee", "scope=" + radius);
			synchronized (this.lock) {
				// Replaces any task the worker has not taken yet, so only the latest search runs.
				this.pendingTask = new SearchTask(this, center, radius);
				lock.notifyAll();
			}
		} else {
			if (showProgressDialog && this.progressDialog.isShowing()) {
				this.progressDialog.dismiss();
			}
		}
	}

	private final Object lock = new Object();

	final void updateScaleRuler() {
		final String[] NAMES = new String[] { "50米", "100米", "200米", "500米",
				"1公里", "2公里", "5公里", "10公里",
				"20公里", "25公里", "50公里", "100公里", "200公里", "500公里", "1000公里",
				"2000公里" };
		int level = this.mapView.getZoomLevel();
		int scale = 16;
		// The index is 16 - (level - 2), e.g. level 15 gives 3, so the ruler shows 500 meters;
		// level 18 gives 0 (50 meters) and level 3 gives 15.
		int offset = level - 2;
		final int[] METERS = new int[] { 50, 100, 200, 500, 1000, 2000, 5000,
				10000, 20000, 25000, 50000, 100000, 200000, 500000, 1000000,
				2000000 };
		offset = (scale - offset);
		int meter = METERS[offset];
		// The ruler's pixel width is the chosen distance at the map's current scale, so its text
		// and width stay in step.
		int width = (int) this.mapView.getProjection().metersToEquatorPixels(
				meter);
		LogUtils.debug("HadesLee", "level=" + level + ",meter=" + meter + ",width=" + width);
		this.rulerView.getLayoutParams().width = width;
		this.rulerView.setText(NAMES[offset]);
		this.rulerView.setWidth(width);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Removed here and added back in onResume, so POI results are only delivered while this
		// screen is in front.
		MapManager.removeCallback(this);
	}

	@Override
	public void onResume() {
		MapManager.addCallback(this);
		this.refreshOverlay();
		if (this.selectedIndex != -1) {
			// Applies a pick from PoiList or an intent, then resets to -1 so it is not applied
			// again.
			this.poiOverlay.onTap(this.selectedIndex);
			this.selectedIndex = -1;
		}
		super.onResume();
		this.updateScaleRuler();
	}

	// Worker loop: runs the pending search task or waits until one is posted
	@Override
	public void run() {
		while (this.running) {
			Runnable task;
			// Takes and clears the task under the lock, so each posted task runs once.
			synchronized (lock) {
				task = this.pendingTask;
				this.pendingTask = null;
			}
			if (task != null) {
				task.run();
			} else {
				try {
					synchronized (lock) {
						// Re-checked under the lock, so a task posted between the take and this
						// wait is not missed.
						if (this.pendingTask == null) {
							lock.wait();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Each pass ends with a three-second pause, so a search posted right after another
			// waits at least that long.
			NetUtils.sleep(3000L);
		}
	}

	private int resultType;

	private int planIndex;

	private int routeIndex;
}
