/*
 * Edits a stored car or creates one: onCreate clones the car matching the __car_number__ extra's
 * plate, or makes a new car, and loadJiaoGuanJuInfo builds one row per param of the car's bureau
 * into panelLayout. Results with request codes 101 to 103 update brand, plate and bureau and the
 * changed flag, and back with unsaved changes asks whether to save. saveCar validates, copies row
 * values into the car and adds or updates it through WeizhangManager; finishWithResult then
 * returns the saved plate to the caller. On recreation a clone holding typed row values travels in
 * the saved bundle.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.util.LogUtils;
import cn.callalin.android.common.util.NetUtils;
import cn.callalin.android.common.util.WeizhangHelper;
import cn.callalin.android.common.weizhang.data.WeizhangManager;
import cn.callalin.android.common.weizhang.data.WeizhangQuery;
import cn.callalin.android.common.weizhang.view.ParamItemView;
import cn.callalin.sdk.weizhang.model.JiaoGuanJuInfo;
import cn.callalin.sdk.weizhang.model.ParamInfo;
import cn.callalin.sdk.weizhang.model.exception.ValidationException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// 编辑车辆界面
public class EditCar extends Activity
{

    private TextView titleView;
    private TextView carNumberView;
    private ImageView carImageView;
    private TextView typeView;
    private TextView descriptionView;
    private TextView jiaoGuanJuView;

    private LinearLayout panelLayout;
    private Button backButton;
    private Button topButton;
    
    /**
     * Plate number and bureau as they were at launch, set only when a plate was passed in;
     * finishWithResult compares them with the car to set _makeChanged_.
     */
    private String originalJiaoGuanJu;
    private String originalCarNumber;

	/**
	 * Unsaved-edit flag: raised by picker results and restored state, cleared by a successful
	 * save, and checked when back is pressed.
	 */
	boolean changed;

    /**
     * From the __from_wz_list__ extra; when true, saving skips the background query and the result
     * carries __need_refresh_wz__.
     */
    private boolean fromWeizhangList;

    /**
     * True when no stored car matched the passed plate; finishWithResult then also opens
     * WeizhangList instead of only returning a result.
     */
    private boolean isNewCar;

    /**
     * 车辆car
     * */
    Car car;
    
    /**
     * 记录当前城市交管局信息对象
     * */
    private JiaoGuanJuInfo cityInfo;

    /**
     * 各个内容项View，包括城市 车架号等
     * */
    private List itemViews = new ArrayList();

    /**
     * Queries for this car and stores the result in the manager only when it did not fail; any
     * exception, including one from a null result, is printed and the method returns null.
     */
    final WeizhangQuery loadWeizhangInfo()
    {
        WeizhangQuery weizhangResult = null;
        try 
        {
            weizhangResult = WeizhangHelper.queryWeizhang(car);
            if(!weizhangResult.isFailed())
            {
            	WeizhangManager.getInstance().saveQueryResult(car, weizhangResult);
            }
        } 
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return weizhangResult;
    }

    private void loadJiaoGuanJuInfo(String jiaoGuanJuName)
    {
        // A null bureau info shows a dialog and leaves the existing rows untouched.
        cityInfo = WeizhangHelper.getJiaoGuanJuInfo(jiaoGuanJuName);
        if(cityInfo != null)
        {
            // Rows are cleared from both the list and the layout first, so repeated calls for a
            // new bureau never stack rows.
            itemViews.clear();
            panelLayout.removeAllViews();
            TextView textView = (TextView)findViewById(R.id.edit_car_info_desc);
            // The description line is hidden when the bureau has none.
            if(NetUtils.isEmpty(cityInfo.getDescription()))
            {
                textView.setVisibility(View.GONE);
            } else
            {
                textView.setText(cityInfo.getDescription());
                textView.setVisibility(View.VISIBLE);
            }
            List requireInfoList = cityInfo.getParams();
            if(!NetUtils.isEmptyList(requireInfoList))
            {
                //查询具体车辆信息选项的时候需要
                for(Iterator iterator = requireInfoList.iterator(); iterator.hasNext();)
                {
                    ParamInfo requireInfo = (ParamInfo)iterator.next();
                    ParamItemView itemView = new ParamItemView(this, requireInfo);
                    // Each row starts with the car's stored value for its key, if any; a null
                    // value leaves the row's default.
                    String value = car.getParam(requireInfo.getKey());
                    if(value != null)
                    {
                        itemView.setValue(value);
                    }
                    itemViews.add(itemView);
                    //添加一个item View
                    panelLayout.addView(itemView, new android.view.ViewGroup.LayoutParams(-1, -2));
                }

            }
            panelLayout.requestLayout();
        } else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("\u786E\u8BA4");
            builder.setMessage("\u5F53\u524D\u57CE\u5E02\u6682\u65F6\u4E0D\u88AB\u652F\u6301\uFF0C\u8BF7\u7A0D\u4FAF\u518D\u8BD5\uFF01");
            builder.setPositiveButton("\u786E\u5B9A", new EditCarUnsupportedCityListener( this));
            builder.create().show();
        }
    }

    /**
     * Steps run in order: validate, reject a new car whose plate matches a stored car, copy row
     * values into the car, then add or update through the manager. Returns true only when the
     * manager call succeeds.
     */
    final boolean saveCar()
    {
        String validate = validateCar();
        boolean saveResult = false;
        if(validate == null)
        {
            // Only new cars are checked, because an edited car would match its own stored entry.
            if(car.isNew())
            {
                for(Iterator iterator = WeizhangManager.getInstance().getCars().iterator(); iterator.hasNext();)
                {
                    Car cr = (Car)iterator.next();
                    if(!cr.getFullCarNumber().equals(car.getFullCarNumber()))
                    {
                        continue;
                    }
                    
                    Toast.makeText(this, "\u6DFB\u52A0\u51FA\u9519\uFF0C\u8F66\u724C\u53F7\u91CD\u590D\uFF01", Toast.LENGTH_SHORT).show();
                    return false;
                }

            }
            for(Iterator iterator = itemViews.iterator(); iterator.hasNext();)
            {
                ParamItemView itemView = (ParamItemView)iterator.next();
                //将item view中填写的信息更新到车辆参数
                car.updateParam(itemView.getKey(), String.valueOf(itemView.getValue()));
            }
            if(car.isNew())
            {
                saveResult = WeizhangManager.getInstance().addCar(car);
            } else
            {
                saveResult = WeizhangManager.getInstance().updateCar(car);
                // A background query starts only when the update touched data flagged by
                // isHasChangedForWeizhang and the screen was not opened with fromWeizhangList.
                if(car.isHasChangedForWeizhang() && !fromWeizhangList)
                {
                	new EditCarQueryThread( this).start();
                }
            }
            if(saveResult)
            {
                // Clearing changed lets the back key leave without the save prompt.
                changed = false;
                titleView.setText(car.getFullCarNumber());
            } else
            {
                Toast.makeText(this, "\u4FDD\u5B58\u8F66\u8F86\u4FE1\u606F\u5931\u8D25\uFF01", Toast.LENGTH_SHORT).show();
            }
        } else
        {
            Toast.makeText(this, validate, Toast.LENGTH_SHORT).show();
        }
        
        return saveResult;
    }

    /**
     * 提示车辆信息已经改变，询问是否保存
     */
    final void showSaveConfirmDialog()
    {
        // Confirm saves and cancel discards through listeners given this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("\u786E\u8BA4");
        builder.setMessage("\u5F53\u524D\u8F66\u8F86\u4FE1\u606F\u5DF2\u4FEE\u6539\uFF0C\u662F\u5426\u4FDD\u5B58\uFF1F");
        builder.setPositiveButton("\u786E\u5B9A", new EditCarSaveConfirmListener( this));
        builder.setNegativeButton("\u53D6\u6D88", new EditCarDiscardListener( this));
        builder.create().show();
    }

    // 检查车辆参数是否合理，返回错误信息，合理时返回 null
    private String validateCar()
    {         
        // Checks stop at the first failure: brand, bureau, plate number, then each row's validate
        // in display order.
        String error;
        if(NetUtils.isEmpty(car.getBrand()))
        {
            error = "\u8F66\u578B\u672A\u8BBE\u7F6E\uFF01";
        } else
        if(NetUtils.isEmpty(car.getJiaoGuanJu()))
        {
            error = "\u4EA4\u7BA1\u5C40\u672A\u8BBE\u7F6E\uFF01";
        } else
        if(NetUtils.isEmpty(car.getCarNumber()))
        {
            error = "\u8F66\u724C\u53F7\u672A\u8BBE\u7F6E\uFF01";
        } else
        {
            for(Iterator iterator = itemViews.iterator(); iterator.hasNext();)
            {
            	ParamItemView itemView = (ParamItemView)iterator.next();
                try 
                {
                	itemView.validate();
                } catch(ValidationException callback)
                {
                	callback.printStackTrace();
                    // A row's ValidationException message becomes the error text that saveCar
                    // shows as a toast.
                    return callback.getMessage();
                }
            }
            error = null;
        }
        return error;
    }

    // 车牌前缀为空时按交管局取默认前缀
    static String getCarNumberPrefix(EditCar editCar)
    {
        // An empty stored prefix is replaced by the default prefix WeizhangHelper gives for the
        // car's bureau; otherwise the stored prefix is returned unchanged.
        return NetUtils.isEmpty(editCar.car.getCarNumberPrefix())
                ? WeizhangHelper.getCarNumberPrefix(editCar.car.getJiaoGuanJu()) : editCar.car.getCarNumberPrefix();
    }
    
    /**
     * Hides the keyboard, builds the result Intent, then clears the car's isHasChangedForWeizhang
     * flag and finishes.
     */
    final void finishWithResult()
    {
        if(getCurrentFocus() != null)
        {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        Intent intent;
        // A new car also starts WeizhangList with its plate, search type and a refresh flag before
        // returning its plate as the result.
        if(isNewCar)
        {
            Intent weizhangListIntent = new Intent(this, WeizhangList.class);
            weizhangListIntent.putExtra("__car_number__", this.car.getFullCarNumber());
            weizhangListIntent.putExtra("carSearchTYPE_", this.car.getSearchCarType());
            weizhangListIntent.putExtra("__refresh__", true);
            startActivity(weizhangListIntent);
            intent = new Intent();
            intent.putExtra("__saved_car_number__", this.car.getFullCarNumber());
        } else
        {
            intent = new Intent();
            Log.i("info", "oldN: " + originalCarNumber + " oldJGJ: " + originalJiaoGuanJu);
            Log.i("info", "carN: " + car.getFullCarNumber() + " JGJ: " + car.getJiaoGuanJu());
            // Only reached for an edited car, where onCreate set originalCarNumber; a changed
            // plate or bureau adds _makeChanged_.
            if(!originalCarNumber.equals(car.getFullCarNumber())
               || !originalJiaoGuanJu.equals(car.getJiaoGuanJu()))
                intent.putExtra("_makeChanged_", true);
            intent.putExtra("__saved_car_number__", this.car.getFullCarNumber());
            if(fromWeizhangList)
            {
                intent.putExtra("__need_refresh_wz__", car.isHasChangedForWeizhang());
            }
        }
        setResult(RESULT_OK, intent);
        // Cleared after the flag was copied into __need_refresh_wz__ above, so the caller still
        // sees the value it had during editing.
        car.setHasChangedForWeizhang(false);
        finish();
    }

    // 隐藏输入法，保存成功后带结果退出
    static void saveAndFinish(EditCar editCar)
    {
        if(editCar.getCurrentFocus() != null)
        {
            ((InputMethodManager)editCar.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(editCar.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if(editCar.saveCar())
        {
            editCar.finishWithResult();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled results are ignored; a RESULT_OK result is expected to carry a non-null data
        // Intent.
        if(resultCode != RESULT_OK)
        {
            return;
        }
        switch(requestCode)
        {
        // Brand result: the same image path is used for both the small and the big icon.
        case 101:
        	// 从车型选择页面返回
            typeView.setVisibility(View.VISIBLE);
            
            String brand = data.getStringExtra("__select_car_brand__");
            String type = data.getStringExtra("__select_car_type__");
            String description = data.getStringExtra("__select_car_desc__");
            String imagePath = data.getStringExtra("__select_car_image__");
            LogUtils.d("EditCarDebug", "brand="+brand+",type="+type+",desc="+description+",imagePath="+imagePath);
            String oldcarBrand = car.getFullDesc();
            car.setBrand(brand);
            car.setType(type);
            car.setDescription(description);
            car.setBigIconInApp(true);
            car.setBigIconPath(imagePath);
            car.setIconInApp(true);
            car.setIconPath(imagePath);
            
            String newcarBrand = car.getFullDesc();
            typeView.setText(car.getType());
            descriptionView.setText(car.getDescription());
            Drawable icon = car.getSmallIcon();
            carImageView.setImageDrawable(icon);
            // changed is only raised here, never cleared; picking the same full description keeps
            // its previous value.
            this.changed = changed || !NetUtils.isEqual(newcarBrand, oldcarBrand);
            break;
        case 102:
        	// 车牌号
        	String carNo = data.getStringExtra("__r_car__number__");
        	String carNoPR = data.getStringExtra("__r_car__number_prefix__");
            String oldcarNo = car.getFullCarNumber();
            // Plate and prefix arrive as separate extras and are shown together as the full
            // number.
            car.setCarNumber(carNo);
            car.setCarNumberPrefix(carNoPR);
            carNumberView.setTextColor(Color.WHITE);
            carNumberView.setText(car.getFullCarNumber());
            // Example: picking the same plate again leaves changed as it was.
            changed = changed || !car.getFullCarNumber().equals(oldcarNo);
            break;
        case 103:
        	// 交管局选择
        	 String cityResult = data.getStringExtra("__select_city_result__");
            String oldJiaoGuanJu = car.getJiaoGuanJu();
            jiaoGuanJuView.setText(cityResult);
            car.setJiaoGuanJu(cityResult);
            // Only a different bureau marks the car changed and rebuilds the rows; reselecting the
            // same bureau keeps the typed row values.
            if(!cityResult.equals(oldJiaoGuanJu))
            {
                changed = true;
                loadJiaoGuanJuInfo(cityResult);
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_car_info);

        Intent intent = getIntent();
        // 判断是否是从违章列表进入的
        fromWeizhangList = intent.getBooleanExtra("__from_wz_list__", false);

        String editCarNumber = intent.getStringExtra("__car_number__");
        if(!NetUtils.isEmpty(editCarNumber))
        {
            List<Car> carList = WeizhangManager.getInstance().getCars();
            Iterator iterator = carList.iterator();
            // Scans the whole list, so if several cars share the plate the last match wins; the
            // car is a clone, so edits stay off the stored car until saveCar.
            do
            {
                if(!iterator.hasNext())
                    break;
                Car _tempCar = (Car)iterator.next();
                if(_tempCar.getFullCarNumber().equals(editCarNumber))
                {
                    car = _tempCar.clone();
                }
            } while(true);
            ((TextView)findViewById(R.id.top_title)).setText(editCarNumber);
            originalCarNumber = editCarNumber;
            originalJiaoGuanJu = car != null ? car.getJiaoGuanJu() : null;
        }
        // No plate extra or no matching plate makes a fresh car flagged new.
        if(car == null)
        {
            car = new Car();
            car.setNew(true);
            isNewCar = true;
        }
        titleView = (TextView)findViewById(R.id.top_title);
        backButton = (Button)findViewById(R.id.top_back);
        topButton = (Button)findViewById(R.id.top_btn);
        

        // back&done
        backButton.setOnClickListener(new EditCarBackClickListener( this));
        topButton.setOnClickListener(new EditCarDoneClickListener( this));

        // A __title__ extra overrides the plate set as the title above.
        String topTitle = getIntent().getStringExtra("__title__");
        if(!NetUtils.isEmpty(topTitle))
        {
            titleView.setText(topTitle);
        }
        
        carNumberView = (TextView)findViewById(R.id.edit_car_info_car_number);
        carImageView = (ImageView)findViewById(R.id.edit_car_image);
        typeView = (TextView)findViewById(R.id.item_text1);
        descriptionView = (TextView)findViewById(R.id.item_text2);
        jiaoGuanJuView = (TextView)findViewById(R.id.edit_car_jiaoguanju);
        jiaoGuanJuView.setText(car.getJiaoGuanJu());
        // A new car keeps the header views as laid out.
        if(!car.isNew())
        {
            carNumberView.setTextColor(Color.WHITE);
            carNumberView.setText(car.getFullCarNumber());
            typeView.setVisibility(View.VISIBLE);
            typeView.setText(car.getType());
            descriptionView.setText(car.getDescription());
            carImageView.setImageDrawable(car.getSmallIcon());
        }
        findViewById(R.id.edit_car_select_style).setOnClickListener(new EditCarSelectStyleListener( this));
        findViewById(R.id.edit_car_line_jiaoguanju).setOnClickListener(new EditCarJiaoGuanJuListener( this));
        findViewById(R.id.edit_car_line_car_number).setOnClickListener(new EditCarNumberListener( this));
        panelLayout = (LinearLayout)findViewById(R.id.main_panel);
        loadJiaoGuanJuInfo(car.getJiaoGuanJu());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The car's isHasChangedForWeizhang flag counts as an unsaved change only at the
            // moment back is pressed.
            if(!changed)
            {
                changed = changed || car.isHasChangedForWeizhang();
            }
            if(changed)
            {
                showSaveConfirmDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // Replaces the car built in onCreate with the saved one and refreshes the header views.
        // The bureau rows are rebuilt from the saved car's bureau and params.
        car = (Car)savedInstanceState.getSerializable("saveInstanceKey");
        changed = savedInstanceState.getBoolean("saveInstanceChanged", false);
        jiaoGuanJuView.setText(car.getJiaoGuanJu());
        // Rebuilt rows read their values from the restored car, whose params hold the values typed
        // before recreation.
        if(NetUtils.isNotEmpty(car.getJiaoGuanJu()))
        {
            loadJiaoGuanJuInfo(car.getJiaoGuanJu());
        }
        if(car.getSmallIcon() != null)
        {
            carImageView.setImageDrawable(car.getSmallIcon());
        }
        if(NetUtils.isNotEmpty(car.getFullCarNumber()))
        {
            carNumberView.setTextColor(Color.WHITE);
            carNumberView.setText(car.getFullCarNumber());
        }
        if(NetUtils.isNotEmpty(car.getType()))
        {
            typeView.setVisibility(View.VISIBLE);
            typeView.setText(car.getType());
            descriptionView.setText(car.getDescription());
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // A copy carries the typed row values, so the live car's params stay untouched.
        Car savedCar = car.clone();
        for(Iterator iterator = itemViews.iterator(); iterator.hasNext();)
        {
            ParamItemView itemView = (ParamItemView)iterator.next();
            savedCar.updateParam(itemView.getKey(), String.valueOf(itemView.getValue()));
        }
        // These keys must match those read in onRestoreInstanceState.
        outState.putSerializable("saveInstanceKey", savedCar);
        outState.putBoolean("saveInstanceChanged", changed);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Static reference to the started instance; it is null whenever no EditCar is between
        // onStart and onStop.
        currentInstance = this;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        currentInstance = null;
    }

    public static EditCar currentInstance;
}
