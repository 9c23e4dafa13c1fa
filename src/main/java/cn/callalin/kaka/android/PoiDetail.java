/*
 * Shows one search result from MapManager's shared POI list, chosen by the index passed in the
 * intent, with its name, address, distance and, when present, a dialable phone number. Route
 * buttons hand MKPlanNode endpoints to RouteSearch through its static pending fields before
 * starting it, and the top button opens PoiSearch with the same index.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.callalin.android.common.util.NetUtils;
import cn.callalin.kaka.android.map.GeoUtils;
import cn.callalin.kaka.android.map.MapManager;
import cn.callalin.kaka.android.map.PoiInfo;

import com.baidu.mapapi.MKPlanNode;

/**
 * 显示某一条搜索结果（poi）信息
 */
public class PoiDetail extends Activity implements View.OnClickListener{
	
	private PoiInfo poi;
	/**
	 * Index into MapManager.getPois(); stays -1 when the intent carries no index extra.
	 */
	private int selectedIndex;//poiList中
	/**
	 * First number taken from poi.phoneNum; set only when that field is non-empty.
	 */
	private String phoneNumber;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_btn:
				Intent intent = new Intent(this,PoiSearch.class);
				intent.putExtra("__from__", 1002);
				intent.putExtra("__selected_index__",selectedIndex);
				startActivity(intent);
				break;
			case R.id.poi_detail_dzl:
				Intent routeToPoiIntent=new Intent(this,RouteSearch.class);
				MKPlanNode node=new MKPlanNode();
				node.name=poi.name;
				node.pt=poi.pt;
				// Route endpoints travel through static fields on RouteSearch, set before
				// startActivity; a route to the POI starts at the current location.
				RouteSearch.pendingEnd=node;
				RouteSearch.pendingStart=GeoUtils.getMyLocationNode();
				startActivity(routeToPoiIntent);
				break;
			case R.id.poi_detail_cf:
				Intent routeFromPoiIntent=new Intent(this,RouteSearch.class);
				MKPlanNode startNode=new MKPlanNode();
				startNode.name=poi.name;
				startNode.pt=poi.pt;
				// Only the start is set here, so pendingEnd keeps whatever value it already holds.
				RouteSearch.pendingStart=startNode;
				startActivity(routeFromPoiIntent);
				break;
			case R.id.top_back:
				finish();
				break;
			case R.id.poi_detail_tel:
				Uri uri = Uri.parse("tel:" + phoneNumber);
				// ACTION_CALL dials at once instead of opening the dialer, which requires the
				// call-phone permission.
				Intent it = new Intent(Intent.ACTION_CALL, uri);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(it);
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.poi_detail);
		Intent intent=this.getIntent();
		selectedIndex=intent.getIntExtra("__selected_index__", -1);
		// An out-of-range index returns before any view is filled, leaving poi null and no button
		// with a listener.
		if(selectedIndex<0||selectedIndex>=MapManager.getPois().size()) {
			return;
		}
		poi=(PoiInfo)MapManager.getPois().get(selectedIndex);
		TextView detail_name=(TextView) findViewById(R.id.poi_detail_name);
		TextView detail_address=(TextView) findViewById(R.id.poi_detail_address);
		TextView detail_distance=(TextView) findViewById(R.id.poi_detail_distance);
		ImageButton bus=(ImageButton) findViewById(R.id.poi_detail_dzl);
		ImageButton drive=(ImageButton) findViewById(R.id.poi_detail_cf);
	    Button startPlan = (Button) findViewById(R.id.poi_detail_tel);
		detail_name.setText(poi.name);
		detail_address.setText(poi.address);
		detail_distance.setText(GeoUtils.formatDistance(poi.distance));
		bus.setOnClickListener(this);
		drive.setOnClickListener(this);
		if(!NetUtils.isEmpty(poi.phoneNum)) {
			startPlan.setVisibility(View.VISIBLE);
			// Parentheses are removed and only the first comma-separated number is kept:
			// (12)345,678 becomes 12345. Text made only of commas splits into no parts, so the
			// stripped text is used.
			String phoneStr = poi.phoneNum.replace("(", "").replace(")", "");
			String[] list = phoneStr.split(",");
			if(list.length > 0) {
				phoneNumber = list[0];
			} else {
				phoneNumber = phoneStr;
			}
			startPlan.setText("电话号码:" + phoneNumber);
			startPlan.setOnClickListener(this);
		} else {
			startPlan.setVisibility(View.GONE);
		}
		
	    findViewById(R.id.top_back).setOnClickListener(this);
		findViewById(R.id.top_btn).setOnClickListener(this);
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
