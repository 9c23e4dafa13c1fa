/*
 * Shows the query result for one car chosen by its full number: punish and score totals, car
 * details, and a list of WeizhangInfo entries or an empty or error view. onCreate finds the car,
 * registers broadcast actions, builds the views, and then either refreshes at once or renders the
 * result cached in the car. refreshData shows a progress dialog and starts RefreshThread;
 * handleQueryResult saves the outcome through WeizhangManager and posts UI work through handler,
 * and renderResult redraws the screen. The needReset flag, shared by these steps, decides when the
 * summary and result area must be cleared.
 */
package cn.callalin.android.common.weizhang;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.callalin.android.common.activity.MyWebView;
import cn.callalin.android.common.resource.LayoutIds;
import cn.callalin.android.common.resource.ViewIds;
import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.store.WeizhangInfo;
import cn.callalin.android.common.util.NetUtils;
import cn.callalin.android.common.util.WeizhangHelper;
import cn.callalin.android.common.weizhang.data.WeizhangManager;
import cn.callalin.android.common.weizhang.data.WeizhangQuery;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WeizhangList extends Activity {
	/**
	 * request code for edit car info 
	 */
	public static int requestCode = 11111;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private BroadcastReceiver receiver;
	
	/**
	 * 当前车
	 */
	Car car;
	
	/**
	 * 状态button
	 */
	private Button statusButton;
	
	/**
	 * 结果容器view
	 */
	LinearLayout resultContainer;
	
	/**
	 * 空view
	 */
	private View emptyView;
	
	/**
	 * 无法获得数据view
	 */
	private View errorView;
	
	/**
	 * 车辆违章列表
	 */
	List weizhangList = new ArrayList();
	
	/**
	 * 车辆违章列表view
	 */
	ListView weizhangListView;
	
	/**
	 * 违章列表adapter
	 */
	private WeizhangAdapter adapter;
	
	/**
	 * handler for ui thread
	 */
	Handler handler = new Handler();
	
	/**
	 * 是否需要重置列表
	 */
	boolean needReset;
	
	/**
	 * Zeroes the punish and score totals and shows the refresh prompt; weizhangList itself is left
	 * untouched.
	 */
	private void resetSummary() {
		TextView allPunish = (TextView) findViewById(ViewIds.weizhang_list_allpunish);
		TextView allScore = (TextView) findViewById(ViewIds.weizhang_list_allscore);
		TextView resultTxt = (TextView) findViewById(ViewIds.weizhang_list_result_txt);
		allPunish.setText("0");
		allScore.setText("0");
		resultTxt.setText("请刷新查看违章");
	}
	
	/**
	 * A query that still needs processing is turned into a new one by WeizhangHelper and fed back
	 * through this method with no dialog, and the dialog is dismissed after that nested call
	 * returns. Otherwise the result is saved and the screen work is posted to handler, so it runs
	 * on the thread that created the activity.
	 */
	void handleQueryResult(WeizhangQuery query, ProgressDialog dlg) {
		if (query == null) {
			// A null query posts a NullResultTask and leaves the car unchanged.
			handler.post(new NullResultTask(this));
		} else {
			if (query.needsProcessing()) {
				query = WeizhangHelper.processQuery(this, car, query);
				handleQueryResult(query, null);
				if (dlg != null) {
					dlg.dismiss();
				}
			} else {
				// The old list is read before saveResult puts the new one in the car.
				List orgList = car.getWeizhangList();
				WeizhangManager.getInstance().saveResult(car, query);
				String msg = null;
				if (query.isSuccess()) {
					List newList = query.getWeizhangList();
					// A different length reports the new count; an equal length falls through to
					// the pairwise comparison.
					if (orgList.size() != newList.size()) {
						msg = newList.size() + "条违章";
					} else {
						boolean sameInfo = true;
						// Entries are matched by index on time and place only, so the same entries
						// in another order count as changed. Example: old and new both hold two
						// entries with equal times and places in the same order, which gives the
						// no-new-info message.
						for (int i=0; i<orgList.size(); i++) {
							WeizhangInfo wi1 = (WeizhangInfo) orgList.get(i);
							WeizhangInfo wi2 = (WeizhangInfo) newList.get(i);
							if (!wi1.getTime().equals(wi2.getTime()) || !wi1.getPlace().equals(wi2.getPlace())) {
								sameInfo = false;
								break;
							}
						}
						if (sameInfo) {
							msg = "没有新的违章信息";
						} else {
							msg = newList.size() + "条违章信息";
						}
					}
					
					// Only a successful query clears needReset; a failed one keeps it, so a later
					// showError still resets the area.
					needReset = false;
					
				} else {
					msg = "刷新违章信息失败";
				}
				
				handler.post(new ShowResultTask(this, msg, query));
			}
		}
	}
	
	/**
	 * fromCache marks a result read from the car rather than fetched; for a cached failure the
	 * status is updated but no message, dialog or error view is shown.
	 */
	void renderResult(WeizhangQuery query, boolean fromCache) {
		statusButton.setText(query.getStatus());
		
		// On success the container is rebuilt from scratch with either emptyView or the list view,
		// and weizhangList is replaced by the query's list.
		if (query.isSuccess()) {
			resultContainer.removeAllViews();
			weizhangList.clear();
			if (NetUtils.hasItems(query.getWeizhangList())) {
				weizhangList.addAll(query.getWeizhangList());
			}
			if (NetUtils.isEmptyList(weizhangList)) {
				resultContainer.addView(emptyView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			} else {
				resultContainer.addView(weizhangListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		} else if (!fromCache) {
			// A failure with no response and no message gets the connection-failure text, and any
			// other empty message gets the general failure text, so the alerts below have text to
			// show.
			if (query.getResponse() == null && NetUtils.isEmptyText(query.getMessage())) {
				query.setMessage("网络连接失败，请重试");
			}
			
			if (NetUtils.isEmptyText(query.getMessage())) {
				query.setMessage("查询违章失败，请稍侯再试!*!");
			}
			
			// Failures are handled in order: an action is broadcast through BroadcastHub;
			// otherwise a link with a URL opens a web page, or a dialog whose confirm button goes
			// to RetryDialogListener; otherwise errorType 0 shows an alert, and 1 or 2 a toast.
			// Other error types show nothing.
			if (NetUtils.isNotEmptyText(query.getAction())) {
				BroadcastHub.getInstance().send(query.getAction());
			} else if (query.getLink() != null && NetUtils.isNotEmptyText(query.getLink().getUrl())) {
				showError("无法获取数据，请重试!");
				if (query.getLink().isWebPage()) {
					Intent i = new Intent(this, MyWebView.class);
					i.putExtra("__intent_show_title__", false);
					i.putExtra("__intent_url__", query.getLink().getUrl());
					startActivity(i);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("消息");
					builder.setMessage(query.getMessage());
					builder.setPositiveButton("确定", new RetryDialogListener(this, query));
					builder.setNegativeButton("取消", null);
					AlertDialog alertDlg = builder.create();
					alertDlg.show();
				}
			} else if (query.getErrorType() == 0) {
				NetUtils.showAlert(this, query.getMessage());
				showError("无法获取数据，请重试！");
			} else if (query.getErrorType() == 1) {
				NetUtils.showToast(this, query.getMessage());
				showError("无法获取数据，请重试！");
			} else if (query.getErrorType() == 2) {
				NetUtils.showToast(this, query.getMessage());
				showError("无法获取数据，请重试！");
			}
		}
		
		// Totals add only positive values, so punish values 200, 0 and -1 sum to 200. After a
		// failure weizhangList still holds the last successful list, so the totals come from that
		// list.
		int allScore = 0;
		int allPunish = 0;
		for (Iterator iter = weizhangList.iterator(); iter.hasNext(); ) {
			WeizhangInfo wi = (WeizhangInfo) iter.next();
			if (wi.getPunish() > 0) {
				allPunish += wi.getPunish();
			}
			
			if (wi.getScore() > 0) {
				allScore += wi.getScore();
			}
		}
		TextView allPunishTxt = (TextView) findViewById(ViewIds.weizhang_list_allpunish);
		TextView allScoreTxt = (TextView) findViewById(ViewIds.weizhang_list_allscore);
		allPunishTxt.setText(allPunish + "");
		allScoreTxt.setText(allScore + "");
		
		TextView cartextTxt = (TextView) findViewById(ViewIds.weizhang_carno);
		TextView carTypeTxt = (TextView) findViewById(ViewIds.weizhang_cartype);
		TextView carColorTxt = (TextView) findViewById(ViewIds.weizhang_carcolor);
		TextView carCheckTxt = (TextView) findViewById(ViewIds.weizhang_carcheck);
		
		View detailView = findViewById(ViewIds.weizhang_list_car_detail);
		
		// Car details are shown only when type, colour and check are all non-empty; one missing
		// value hides the whole block.
		if (NetUtils.isEmptyText(query.getCarType()) || NetUtils.isEmptyText(query.getCarColor()) || NetUtils.isEmptyText(query.getCarCheck())) {
			detailView.setVisibility(LinearLayout.GONE);
		} else {
			detailView.setVisibility(LinearLayout.VISIBLE);
			cartextTxt.setText(car.getFullCarNumber());
			carTypeTxt.setText(query.getCarType());
			carColorTxt.setText(query.getCarColor());
			carCheckTxt.setText(query.getCarCheck());
		}
		
		TextView resultTxt = (TextView) findViewById(ViewIds.weizhang_list_result_txt);
		if (weizhangList.isEmpty()) {
			resultTxt.setText("请刷新查看违章");
		} else {
			resultTxt.setText(weizhangList.size() + "条违章信息");
		}
		
		adapter.notifyDataSetChanged();
	}
	
	final void showMessage(String msg) {
		// The message is shown by a ShowMessageTask posted on handler, not directly by this
		// method.
		handler.post(new ShowMessageTask(this, msg));
	}
	
	/**
	 * url解码
	 */
	static String urlDecode(String url, String encoding) {
		// Returns the input unchanged when decoding throws, for example on an unsupported encoding
		// name.
		String rtn = url;
		try {
			rtn = URLDecoder.decode(url, encoding);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rtn;
	}
	
	final void refreshData() {
		// Without a network, only the message and the error view are shown and no thread starts.
		if (!NetUtils.isNetworkAvailable()) {
			showMessage("获取数据出错：网络连接失败！");
			showError("无法获取数据，请重试！");
		} else {
			if (needReset) {
				resetSummary();
			}
			
			// The user cannot cancel the dialog; it is handed to RefreshThread together with this
			// activity.
			ProgressDialog dlg = new ProgressDialog(this);
			dlg.setCancelable(false);
			dlg.setMessage("正在刷新违章信息，请稍侯...");
			dlg.show();
			new RefreshThread(this, dlg).start();
		}
	}
	
	final void showError(String msg) {
		// Replaces the result area only when a reset is pending or nothing is shown yet, so a list
		// from an earlier success stays visible after a later failure. It then clears needReset
		// and zeroes the totals.
		if (needReset || resultContainer.getChildCount() == 0) {
			resultContainer.removeAllViews();
			resultContainer.addView(errorView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			TextView tf = (TextView) errorView.findViewById(ViewIds.errorText);
			tf.setText(msg);
			
			needReset = false;
			
			resetSummary();
		}
	}
	
	@Override
	protected void onActivityResult(final int req, int result, Intent data) {
		// Handles the return from the screen started with requestCode. The "_makeChanged_" extra
		// sets needReset and at once clears the list and totals, showing a tap-to-refresh prompt.
		if (result == RESULT_OK) {
			if (req == requestCode) {
				String saveCarNumber = data.getStringExtra("__saved_car_number__");
				boolean refreshWz = data.getBooleanExtra("__need_refresh_wz__", false);
				needReset = data.getBooleanExtra("_makeChanged_", false);
				if (needReset) {
					weizhangList.clear();
					adapter.notifyDataSetChanged();
					
					TextView allPunish = (TextView) findViewById(ViewIds.weizhang_list_allpunish);
					TextView allScore = (TextView) findViewById(ViewIds.weizhang_list_allscore);
					TextView resultTxt = (TextView) findViewById(ViewIds.weizhang_list_result_txt);
					allPunish.setText("0");
					allScore.setText("0");
					resultTxt.setText("点击刷新");
				}
				
				List cars = WeizhangManager.getInstance().getCars();
				for (Iterator iter = cars.iterator(); iter.hasNext(); ) {
					// This local car shadows the field, so the matching car's cached result is
					// rendered without changing the car the activity holds.
					Car car = (Car) iter.next();
					if (car.getFullCarNumber().equals(saveCarNumber)) {
						WeizhangQuery qi = WeizhangQuery.fromCar(car);
						renderResult(qi, true);
					}
				}
				
				// The refresh runs after the cached render, so the fetched result replaces what
				// was just drawn.
				if (refreshWz) {
					refreshData();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.weizhangList);
		
		Intent i = getIntent();
		// When no stored car has this number, car stays null.
		String carNumber = i.getStringExtra("__car_number__");
		List cars = WeizhangManager.getInstance().getCars();
		for (Iterator iter = cars.iterator(); iter.hasNext(); ) {
			Car car = (Car) iter.next();
			if (car.getFullCarNumber().equals(carNumber)) {
				this.car = car;
				break;
			}
		}
		
		// Appending the current time gives each instance its own action strings; BroadcastHub is
		// given these for the two named channels, and the receiver below filters on them.
		String approotCarinfoeditAction = "cn.callalin.android.common.weizhang.WeizhangList.editCar" + System.currentTimeMillis();
		String systemAlertAction = "cn.callalin.android.common.weizhang.WeizhangList.showDialog" + System.currentTimeMillis();
		
		BroadcastHub.getInstance().register("approot.carinfoedit", approotCarinfoeditAction);
		BroadcastHub.getInstance().register("system.alert", systemAlertAction);
		
		IntentFilter ifilter = new IntentFilter();
		ifilter.addAction(approotCarinfoeditAction);
		ifilter.addAction(systemAlertAction);
		receiver = new ActionReceiver(this, approotCarinfoeditAction, systemAlertAction);
		registerReceiver(receiver, ifilter);
		
		Button refreshBtn = (Button) findViewById(ViewIds.backButton);
		refreshBtn.setOnClickListener(new RefreshClickListener(this));
		
		statusButton = (Button) findViewById(ViewIds.statusButton);
		statusButton.setOnClickListener(new StatusClickListener(this));
		
		Button editcarBtn = (Button) findViewById(ViewIds.editCarButton);
		editcarBtn.setOnClickListener(new EditClickListener(this));
		
		resultContainer = (LinearLayout) findViewById(ViewIds.resultContainer);
		emptyView = LinearLayout.inflate(this, LayoutIds.weizhangEmpty, null);
		errorView = LinearLayout.inflate(this, LayoutIds.weizhangError, null);
		
		weizhangListView = new ListView(this);
		weizhangListView.setDividerHeight(0);
		weizhangListView.setCacheColorHint(0);
		adapter = new WeizhangAdapter(this);
		weizhangListView.setAdapter(adapter);
		
		View carcntr = findViewById(ViewIds.carContainer);
		carcntr.setOnClickListener(new ListClickListener(this));
		
		View queryButton = findViewById(ViewIds.queryButton);
		queryButton.setOnClickListener(new DetailClickListener(this));
		
		// Without the "__refresh__" flag the cached result is shown first, and a fetch starts only
		// when that cache is a failure and the list is empty.
		boolean needRefresh = getIntent().getBooleanExtra("__refresh__", false);
		if (needRefresh) {
			refreshData();
		} else {
			WeizhangQuery q = WeizhangQuery.fromCar(car);
			renderResult(q, true);
			if (!q.isSuccess()) {
				if (NetUtils.isEmptyList(weizhangList)) {
					refreshData();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(receiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The framework calls this after onCreate, so the saved car replaces the one looked up
		// from the intent.
		car = (Car) savedInstanceState.getSerializable("car");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the car so it survives recreation of the activity.
		outState.putSerializable("car", car);
	}
}
