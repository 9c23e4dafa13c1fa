/*
 * Shows a three-page insurance claim guide: seven claim-step buttons, a list of five
 * required-material groups, and insurer links for checking claim progress. onCreate loads both
 * text item lists, expands the material groups into full text, builds the ViewPager pages and
 * routes tab and button clicks to onClick. Tab taps move the pager, and the pager's page-change
 * callback calls selectTab, so the highlighted tab follows both taps and swipes. Step buttons and
 * material rows open dialogs built from a FlowItem's title and content, while insurer buttons open
 * a web view.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.callalin.android.common.activity.web.WebViewHelper;
import cn.callalin.kaka.android.util.CarBrandLoader;
import cn.callalin.kaka.android.util.RestrictionHelper;
import cn.callalin.kaka.android.data.FlowItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewAccidentClaim extends Activity implements View.OnClickListener{
	/**
	 * Claim-step entries loaded from li_pei_liu_chen.txt; indexes 0 to 6 back the seven step
	 * buttons.
	 */
	private List flowItems;
	/**
	 * Material entries: the first five are groups whose content onCreate rewrites into full text,
	 * and the rest are lookup entries keyed by title.
	 */
	List materials;
	
	private View scheduleView;
	private View flowView;
	private ViewPager pager;
	private ListView listView;
	/**
	 * Handed to RestrictionHelper.handleTopButton; bound to the looper of the thread that
	 * constructs the activity.
	 */
	private Handler handler=new Handler();
	
	//高亮选中的标签并显示其下划线
	private void selectTab(int index){
		// The two arrays are parallel and ordered like the pager pages, so tab index i matches
		// pager position i.
		int[] tabIds={R.id.btn_lplc,R.id.btn_sxcl,R.id.btn_jdcx};
		int[] lineIds={R.id.line_left,R.id.line_middle,R.id.line_right};
		for(int i=0;i<3;i++){
			TextView tab=(TextView)findViewById(tabIds[i]);
			if(i==index){
				tab.setTextColor(0xff486377);
				findViewById(lineIds[i]).setVisibility(View.VISIBLE);
			}else{
				tab.setTextColor(0xff879cab);
				findViewById(lineIds[i]).setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Shows one expanded material group in a dialog with scrolling content text, since a group can
	 * hold many lines; a tap outside or the close button dismisses it.
	 */
	private void showMaterialDialog(String title,String content){
		final Dialog dialog=new Dialog(this,R.style.dialog);
		View view=View.inflate(this,R.layout.chexian_dialog,null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		TextView title_tv=(TextView)view.findViewById(R.id.title);
		TextView content_tv=(TextView)view.findViewById(R.id.content);
		content_tv.setMovementMethod(ScrollingMovementMethod.getInstance());
		title_tv.setText(title);
		content_tv.setText(content);
		view.findViewById(R.id.btn_dialog_close1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	private void showGuideDialog(String content,String title){
		// The dialog is shown before its window content is replaced, and every view lookup below
		// searches that replacement layout, so the lookups must come after setContentView.
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.getWindow().setContentView(R.layout.dialog_zhinan_xiangjie);
		 TextView 	content_tv = (TextView)dialog.findViewById(R.id.expert_dialog_content);
		 TextView  title_tv = (TextView)dialog.findViewById(R.id.expert_dialog_title);
		 content_tv.setText(content);
		 title_tv.setText(title);
		 Button yesBtn = (Button)dialog.findViewById(R.id.btn_dialog_close1);
		 LinearLayout xLayout = (LinearLayout)dialog.findViewById(R.id.btn_dialog_close);
		 // Returning true for every event means the layout never gets a click; it swaps its
		 // background on press, restores it on cancel or release, and dismisses the dialog only on
		 // release.
		 xLayout.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						((LinearLayout)v).setBackgroundResource(R.drawable.che_dian_selector);
					}
					if(event.getAction() == MotionEvent.ACTION_CANCEL){
						((LinearLayout)v).setBackgroundResource(R.drawable.white);
					}
					if(event.getAction() == MotionEvent.ACTION_UP){
						((LinearLayout)v).setBackgroundResource(R.drawable.white);
						dialog.dismiss();
					}
					
					return true;
				}
			});
		 yesBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		 View top = dialog.findViewById(R.id.tv_dissmiss);
			top.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
	 }

	@Override
	public void onClick(View v) {
		 // Tab ids map to pager positions 0, 1 and 2; moving the pager fires onPageSelected, which
		 // updates the tab highlight.
		 switch (v.getId()) {
		case R.id.btn_sxcl:
			pager.setCurrentItem(1);
			break;
		case R.id.btn_jdcx://理赔进度查询
			pager.setCurrentItem(2);
			break;
		// Each insurer button opens a fixed progress-query page in a web view, all under the same
		// title.
		case R.id.btn_pingan:  //平安
			WebViewHelper.open(this, "http://www.pingan.com/property_insurance/pa18AutoInquiry", "理赔进度查询");
			break;
		case R.id.btn_yangguang://阳光
			WebViewHelper.open(this, "http://chexian.sinosig.com/NetCar/carCustomService_forwardClaimProgressSearch.action?selectedModuleId=claimProgress", "理赔进度查询");
			break;
		case R.id.btn_lplc://理赔流程
			pager.setCurrentItem(0);
			break;
		case R.id.btn_flow1:
			// These lookups require flowItems to hold at least seven entries, or get() throws.
			showGuideDialog(((FlowItem)flowItems.get(0)).getContent(),((FlowItem)flowItems.get(0)).getTitle());
			break;
		case R.id.btn_flow2:
			showGuideDialog(((FlowItem)flowItems.get(1)).getContent(),((FlowItem)flowItems.get(1)).getTitle());
			break;
		case R.id.btn_flow3:
			showGuideDialog(((FlowItem)flowItems.get(2)).getContent(),((FlowItem)flowItems.get(2)).getTitle());
			break;
		case R.id.btn_flow4:
			showGuideDialog(((FlowItem)flowItems.get(3)).getContent(),((FlowItem)flowItems.get(3)).getTitle());
			break;
		case R.id.btn_flow5:
			showGuideDialog(((FlowItem)flowItems.get(4)).getContent(),((FlowItem)flowItems.get(4)).getTitle());
			break;
		case R.id.btn_flow6:
			showGuideDialog(((FlowItem)flowItems.get(5)).getContent(),((FlowItem)flowItems.get(5)).getTitle());
			break;
		case R.id.btn_flow7:
			showGuideDialog(((FlowItem)flowItems.get(6)).getContent(),((FlowItem)flowItems.get(6)).getTitle());
			break;
		case R.id.btn_renbao://保险公司网站
			WebViewHelper.open(this, "http://www.e-picc.com.cn/EbsWeb/chengbaoQurey/claimIndex.jsp", "理赔进度查询");
			break;
		case R.id.btn_taipingyang:
			WebViewHelper.open(this, "http://www.cpic.com.cn/cpicweb/view/customer/servingcenter/query/AddPropertyInsuranceCondition.jsp", "理赔进度查询");
			break;
		case R.id.top_back:
			finish();
			break;
		case R.id.top_btn:
			RestrictionHelper.handleTopButton(handler, this);
			break;
		default:
			break;
		}
	   
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.che_xian_li_pei);
		
		// Both lists must be loaded before the pager and listeners are built, because the list
		// adapter and click handlers read them by index.
		flowItems=CarBrandLoader.loadTextItems("li_pei_liu_chen.txt");
		materials=CarBrandLoader.loadTextItems("suo_xu_cai_liao.txt");
		Map<String,String> materialsIndex=new HashMap<String,String>();
		// Entries from index 5 on form a title-to-content map; a repeated title keeps the content
		// of the later entry.
		for(int i=5;i<materials.size();i++){
			FlowItem material=(FlowItem) materials.get(i);
			materialsIndex.put(material.getTitle(), material.getContent());
		}
		// Each of the first five entries lists titles separated by 、 and is rewritten to the
		// mapped contents, one per line: content A、B with A mapped to x and B to y becomes x\ny\n.
		// A title absent from the map appends the text null, and fewer than five entries makes get
		// throw.
		for(int i=0;i<5;i++){
			StringBuilder sb=new StringBuilder();
			FlowItem material=(FlowItem) materials.get(i);
			String[] ids=material.getContent().split("、");
			for(int k=0;k<ids.length;k++){
				sb.append(materialsIndex.get(ids[k])+"\n");
			}
			material.setContent(sb.toString());
			
			
		}
		
		LinearLayout panel=(LinearLayout)this.findViewById(R.id.lipei_main_panel);
		  ArrayList<View> views = new ArrayList<View>();
		  // The pager is built in code and added to the panel last, after all page views and
		  // listeners are in place.
		  pager = new ViewPager(this);
		  flowView=View.inflate(this, R.layout.li_pei_liu_cheng, null);
		  //listview通过程序编程
		  listView = new ListView(this);
		  listView.setDivider(getResources().getDrawable(
					R.drawable.weather_divider));
		  listView.setDividerHeight(1);
		  listView.setBackgroundColor(0xfff5f5f5);
		  // The adapter holds no items of its own. Its count is fixed at 5, and titles come from
		  // the five material groups.
		  listView.setAdapter(new ArrayAdapter<FlowItem>(this,0){
			  	@Override
				public int getCount() {
					return 5;
				}
				@Override
				public View getView(int position, View contenView, ViewGroup arg2) {
					if(contenView==null){
						contenView=View.inflate(getContext(), R.layout.li_pei_liu_cheng_item, null);
					}
					Button b=(Button) contenView.findViewById(R.id.btn);
					b.setText(((FlowItem)materials.get(position)).getTitle());
					return contenView;
				}
		  });
			  
		  scheduleView=View.inflate(this, R.layout.lipei_schedule, null);
		 
		  // Adding order fixes page positions: 0 steps, 1 materials, 2 progress links, matching
		  // the indexes used by selectTab and onClick.
		  views.add(flowView);
		  views.add(listView);
		  views.add(scheduleView);
		  pager.setAdapter(new ViewPagerAdapter(this,views));
		  pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

		   @Override
		   public void onPageScrollStateChanged(int arg0) {

		   }

		   @Override
		   public void onPageScrolled(int arg0, float arg1, int arg2) {

		   }

		   @Override
		   public void onPageSelected(int arg0) {
			   selectTab(arg0);
		   }

		  });
	 
		 // Row position indexes materials directly, so row n opens expanded group n.
		 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
						FlowItem material=(FlowItem)materials.get(position);
						showMaterialDialog(material.getTitle(),material.getContent());
				}
			  });
		  
		 findViewById(R.id.btn_lplc).setOnClickListener(this);
		 findViewById(R.id.btn_sxcl).setOnClickListener(this);
		 findViewById(R.id.btn_jdcx).setOnClickListener(this);
		 findViewById(R.id.top_back).setOnClickListener(this);
		 findViewById(R.id.top_btn).setOnClickListener(this);
		 // Step and insurer buttons live in the inflated page views, not in the activity layout,
		 // so they are looked up through flowView and scheduleView.
		 flowView.findViewById(R.id.btn_flow1).setOnClickListener(this);
		 flowView.findViewById(R.id.btn_flow2).setOnClickListener(this);
		 flowView.findViewById(R.id.btn_flow3).setOnClickListener(this);
		 flowView.findViewById(R.id.btn_flow4).setOnClickListener(this);
		 flowView.findViewById(R.id.btn_flow5).setOnClickListener(this);
		 flowView.findViewById(R.id.btn_flow6).setOnClickListener(this);
		 flowView.findViewById(R.id.btn_flow7).setOnClickListener(this);
		 scheduleView.findViewById(R.id.btn_pingan).setOnClickListener(this);
		 scheduleView.findViewById(R.id.btn_yangguang).setOnClickListener(this);
		 scheduleView.findViewById(R.id.btn_renbao).setOnClickListener(this);
		 scheduleView.findViewById(R.id.btn_taipingyang).setOnClickListener(this);
		 panel.addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
	}
	/**
	 * Serves a fixed list of prebuilt page views, using each view itself as the page's key object.
	 */
	public class ViewPagerAdapter extends PagerAdapter {
		  private Context context;
		  private ArrayList<View> views;

		  public ViewPagerAdapter(Context context, ArrayList<View> pageViews) {
		   super();
		   this.context = context;
		   views = pageViews;
		  }

		  @Override
		  public void destroyItem(View container, int position, Object object) {
		   ((ViewPager) container).removeView(views.get(position));
		  }

		  @Override
		  public int getCount() {
		   return views.size();
		  }

		  @Override
		  public void finishUpdate(View arg0) {
		  }

		 
		  @Override
		  public Object instantiateItem(View container, int position) {
		   ((ViewPager) container).addView(views.get(position), 0);
		   return views.get(position);
		  }

		  @Override
		  public boolean isViewFromObject(View arg0, Object arg1) {
		   return arg0 == (arg1);
		  }

		  @Override
		  public void restoreState(Parcelable arg0, ClassLoader arg1) {
		  }

		  @Override
		  public Parcelable saveState() {
		   // No adapter state is saved, and restoreState ignores what it receives.
		   return null;
		  }

		  @Override
		  public void startUpdate(View arg0) {
		  }
		 }
	
	
}
