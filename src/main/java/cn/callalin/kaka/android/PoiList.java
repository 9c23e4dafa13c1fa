/*
 * Lists the current page of POI search results held by MapManager and lets the user page through
 * them. A page click records the time, shows a progress dialog and starts a NextPageTask or
 * PrevPageTask with the current page. Results arrive through onGetPoiResult, which posts a
 * ResultRefreshTask to the activity's handler. The activity registers as a MapManager callback in
 * onCreate and removes itself in onDestroy.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.callalin.android.common.util.NetUtils;
import cn.callalin.kaka.android.map.MapManager;
import cn.callalin.kaka.android.map.PoiSearchCallback;

import com.baidu.mapapi.MKPoiResult;

import java.util.List;

/**
 * POI详细列表界面，与PoiSearch共享全部地图搜索信息。
 * @see PoiSearch
 */
public class PoiList extends Activity implements View.OnClickListener,PoiSearchCallback{
	
	private PoiAdapter adapter;
	private Button prevPageButton,nextPageButton;
	ProgressDialog progressDialog;
	/**
	 * Time of the last page click; zero until the first click, so results before any click are not
	 * delayed.
	 */
	private long lastRequestTime;
	
	private Handler handler = new Handler();
	
	/**
	 * Rebinds pois to MapManager's list; onCreate calls it before the adapter exists, hence the
	 * null check.
	 */
	final void refreshPois(){
		pois = MapManager.getPois();
		if(adapter!=null)
			adapter.notifyDataSetChanged();
	}
	
	final void updatePageButtons(){
		int total = MapManager.getPageCount();
		int current = MapManager.getCurrentPage();
		// Pages are zero-based: with 3 pages, page 0 disables previous and page 2 disables next.
		prevPageButton.setEnabled(current>0);
		nextPageButton.setEnabled(current<total-1);
	}
	
	@Override
	public final void onGetPoiResult(MKPoiResult results, int code) {
		// The refresh is held back until 2 seconds after the click: a result 500 ms after the
		// click sleeps 1500 ms on the calling thread before posting.
		long currTime = System.currentTimeMillis();
        if(currTime-lastRequestTime<2000L){
            NetUtils.sleep(2000L-(currTime-lastRequestTime));
        }
		handler.post(new ResultRefreshTask(this));
	}
	
	@Override
	public void onClick(View v) {
		int total;
		int current;
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.poi_list_next_page://下一页
			lastRequestTime = System.currentTimeMillis();
			total = MapManager.getPageCount();
			current = MapManager.getCurrentPage();
			// The shown page number is one-based, so page 0 of 3 reads as page 1 of 3.
			String nextPageStr = "当前第" + (current+1) + "页，总共" + total + "页\n" 
			+ "正在取下一页数据，请稍侯...";
			progressDialog.setMessage(nextPageStr);
			progressDialog.show();
			new NextPageTask(this,current).start();
			break;
		case R.id.poi_list_previous_page://上一页
			lastRequestTime = System.currentTimeMillis();
			total = MapManager.getPageCount();
			current = MapManager.getCurrentPage();
			String prevPageStr = "当前第" + (current+1) + "页，总共" + total + "页\n" 
			+ "正在取上一页数据，请稍侯...";
			progressDialog.setMessage(prevPageStr);
			progressDialog.show();
			new PrevPageTask(this,current).start();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poi_list);
		
		refreshPois();
		ListView listView = (ListView)findViewById(R.id.my_list_view);
		listView.setDividerHeight(0);
		adapter=new PoiAdapter(this);
		listView.setAdapter(adapter);
		
		((Button)findViewById(R.id.top_back)).setOnClickListener(this);
		prevPageButton = (Button)findViewById(R.id.poi_list_previous_page);
		nextPageButton = (Button)findViewById(R.id.poi_list_next_page);
		prevPageButton.setOnClickListener(this);
		nextPageButton.setOnClickListener(this);
		
		TextView titleTv = (TextView) findViewById(R.id.top_title);
		String title = getIntent().getStringExtra("_title__");
		titleTv.setText(NetUtils.isEmpty(title)?"详细列表":title);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);
		updatePageButtons();
		MapManager.addCallback(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MapManager.removeCallback(this);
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
	 * Package-visible, unlike the other fields; holds the list MapManager returned at the last
	 * refreshPois call.
	 */
	List pois;

}
