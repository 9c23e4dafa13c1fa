/*
 * Shows a rescue list and a bundled rescue web page. The top button opens SelectCar limited to one
 * step (__max_step__ = 1). The chosen brand is saved through the application's city manager and
 * used to reload the rescue items before the list adapter is told to redraw.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ListView;

import cn.callalin.kaka.android.data.MyApplication;
import cn.callalin.kaka.android.util.CarBrandLoader;

import java.util.List;

/**
 * 应急救援
 */
public class EmergencyRescue extends Activity {
	
	private RescueListAdapter adapter;
	/**
	 * Not assigned in onCreate; it stays null until a brand is chosen.
	 */
	List rescueItems;
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			
			switch (requestCode) {
			case 1923432:
				
				String brandName = intent.getStringExtra("__select_car_brand__");
				// The brand is saved before the items are reloaded, so the choice persists even if
				// the reload yields nothing.
				MyApplication.getInstance().getCityManager().setCarBrand(brandName);
				MyApplication.getInstance().getCityManager().save();
				
				rescueItems = CarBrandLoader.loadRescueItems(brandName);
				
				adapter.notifyDataSetChanged();
				
				break;

			default:
				break;
			}
			
		}
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emergency_rescue);
        adapter = new RescueListAdapter(this);
        ((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
        
        findViewById(R.id.top_back).setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				EmergencyRescue.this.finish();
			}
		});
        
        findViewById(R.id.top_btn).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

	        	Intent brandIntent = new Intent(EmergencyRescue.this, SelectCar.class);
	        	brandIntent.putExtra("__max_step__", 1);
	        	startActivityForResult(brandIntent, 1923432);
				
			}
		});
	

    	WebView webView = (WebView) findViewById(R.id.rescue_web_view);
    	// JavaScript is enabled for the local asset page only.
    	webView.getSettings().setJavaScriptEnabled(true);
    	webView.loadUrl("file:///android_asset/data/rescue_page/rescue.htm");
    }

}
