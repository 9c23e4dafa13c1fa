/*
 * Lists the certificate backups of one car: two fixed entries plus any extra names stored by
 * CertificateBackupManager, each shown as a row that opens CertificateBackUp. The list is rebuilt
 * in onResume, so returning from a backup screen refreshes which rows show the has-photo
 * indicator. The add button checks the manager's capacity, asks for a name in a dialog and appends
 * a deletable row for it.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.callalin.android.common.util.NetUtils;
import cn.callalin.kaka.android.data.store.CertificateBackupManager;
import cn.callalin.kaka.android.util.RestrictionHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 证件备份登陆界面
 *
 * @file CertificateLogin.java
 */
public class CertificateLogin extends Activity implements View.OnClickListener {

	String searchType;//搜索类型
	
	String carNumber;//车牌号
	
	private LinearLayout listPanel;
	
	/**
	 * Row views in display order; cleared and refilled in onResume together with listPanel.
	 */
	private List itemViews;
	
	/**
	 * 判断是否已经拍摄过相片
	 */
	private void updateItemVisibility(){
		if(itemViews == null || itemViews.size()<=0)
			return;
		Iterator itor = itemViews.iterator();
		View _item;
		TextView _certificateName;
		String _photoName;
		while(itor.hasNext()){
			_item  = (View) itor.next();
			_certificateName = (TextView) _item.findViewById(R.id.cert_item_name);
			// The name is recovered by stripping the "备份：" suffix that addCertificateItem appends,
			// so both places must use the same text.
			_photoName = _certificateName.getText().toString().replace("备份：", "");
			// Exactly one of the two indicator views is visible: certificate_value_2 when photos
			// exist, certificate_value_22 otherwise.
			if(CertificateBackupManager.checkCertificatePhotoExist(carNumber, searchType, _photoName)){
				_item.findViewById(R.id.certificate_value_2).setVisibility(View.VISIBLE);
				_item.findViewById(R.id.certificate_value_22).setVisibility(View.GONE);
			}else {
				_item.findViewById(R.id.certificate_value_2).setVisibility(View.GONE);
				_item.findViewById(R.id.certificate_value_22).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 打开指定证件的备份界面
	 * @param name 证件名称
	 * @param showDelete 是否显示删除按钮
	 */
	private void openBackUp(String name, boolean showDelete){
		Intent backIntent = new Intent(CertificateLogin.this,CertificateBackUp.class);
		backIntent.putExtra("car_number", carNumber);
		backIntent.putExtra("carSearchTYPE", searchType);
		backIntent.putExtra("Certificate_name", name);
		// CertificateBackUp reads these four extras under the same keys; a false showDelete hides
		// its delete button.
		backIntent.putExtra("showDelete", showDelete);
		startActivity(backIntent);
	}

    /**
     * 添加指定名称的证件
     * @param name 证件名称
     * @param hidedivideLine	是否隐藏分隔线
     * @param needdel			是否可以删除
     */
	final void addCertificateItem(final String name, boolean hidedivideLine,final boolean needdel){
		View temView = View.inflate(this,
				R.layout.certificate_line_item, null);
		TextView nameView = (TextView) temView.findViewById(R.id.cert_item_name);
		nameView.setText(new StringBuilder(String.valueOf(name)).append("备份：").toString());
		if(hidedivideLine)
			temView.findViewById(R.id.divide_line).setVisibility(View.GONE);
		temView.findViewById(R.id.line_2).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				openBackUp(name, needdel);
			}
		});
		// Requires onResume to have created itemViews and looked up listPanel first.
		itemViews.add(temView);
		listPanel.addView(temView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.top_back://顶部返回
			finish();
			break;
		case R.id.top_btn:
			RestrictionHelper.shareScreenCapture(new Handler(),this);
			break;
		
		case R.id.btn_add://新增备份
			// When the manager reports no room, a toast is shown instead of the dialog.
			boolean enable = CertificateBackupManager.checkAddExtraCertificateEnable(carNumber, searchType);			
			if(enable){//可继续添加证件
				final Dialog dialog = new Dialog(this, R.style.dialog);
				View temView = View.inflate(this,
						R.layout.add_certificate_dialog, null);
				dialog.setContentView(temView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));	
				final EditText certName = (EditText) temView.findViewById(R.id.edit_cert_name);
				temView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				temView.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// trim already strips the whitespace, so the check below rejects blank
						// names; content cannot be null here.
						String content = certName.getText().toString().trim();
						if(content == null || content.trim().equals("")){
							Toast.makeText(CertificateLogin.this, "证件名称不可为空！", Toast.LENGTH_LONG).show();
							return;
						}
						// A false result is reported as a duplicate name and leaves the dialog
						// open for another try.
						boolean result = CertificateBackupManager.addAddExtraCertificateName(carNumber, searchType, content);						
						if(result){
							Toast.makeText(getApplication(), "新增证件备份名成功！", Toast.LENGTH_SHORT).show();
							// The new row shows its divider and can be deleted; its photo
							// indicator keeps the layout's default until the next onResume.
							addCertificateItem(content, false, true);
							dialog.dismiss();
						}else {
						   Toast.makeText(CertificateLogin.this,"证件名称已存在，不可重复添加！",Toast.LENGTH_LONG).show();
						}
					}
				});
				dialog.show();
				
			}else {
				NetUtils.showToast(this,"证件数已满，无法继续添加！");
			}
			break;
		
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.certificate_backup);
		// Car number and search type come from the "carNumber_" and "SearchTYPe" extras and are
		// forwarded under other keys.
		carNumber = getIntent().getStringExtra("carNumber_");
		searchType = getIntent().getStringExtra("SearchTYPe");
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing both the list and the panel keeps rows from being duplicated on every resume.
		if(itemViews != null){
			itemViews.clear();
		}else{
			itemViews = new ArrayList();
		}
		listPanel = (LinearLayout) findViewById(R.id.list_panel);
		listPanel.removeAllViews();
		List certificateList = new ArrayList();
		certificateList.add("行驶证");
		certificateList.add("车险保单");
		String [] extraNames = CertificateBackupManager.getExtraCertificateName(carNumber, searchType);
		if(extraNames != null){
			certificateList.addAll(Arrays.asList(extraNames));
		}			
		boolean hideDivide = false;
		boolean nedDel = false;
		Object obj;
		int index=0;
		// Index 0 (行驶证) hides its divider, indexes 0 and 1 cannot be deleted, and each extra name
		// from index 2 on gets a divider and a delete button; with one extra name the rows are 0,
		// 1 and a deletable 2.
		for(Iterator itor = certificateList.iterator(); itor.hasNext(); index++){
			obj = itor.next();
			if(index == 0){//行驶证
				hideDivide = true;
				nedDel = false;
			}else if(index == 1){//车险保单
				hideDivide = false;
				nedDel = false;
			}else{
				hideDivide = false;
				nedDel = true;
			}		
			addCertificateItem((String)obj, hideDivide, nedDel);
		}
		
		findViewById(R.id.top_back).setOnClickListener(this);
		findViewById(R.id.top_btn).setOnClickListener(this);
		findViewById(R.id.btn_add).setOnClickListener(this);
		
		this.updateItemVisibility();
	}

}
