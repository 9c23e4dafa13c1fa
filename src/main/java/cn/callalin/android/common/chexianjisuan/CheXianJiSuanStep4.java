/*
 * Fourth step of the flow. It shows the quote items passed from step three as a parcelable list,
 * the lowest figure among them, and a call button for the chosen insurer's hotline. Tapping one of
 * three item rows opens a dialog with that item's price breakdown. The rows map to list positions
 * 0, 1 and 2 and respond only when the list holds exactly three items. The "event" hotline extra
 * decides which insurer name replaces "平安车险" in two layout texts and is also passed to the phone
 * helper.
 */
package cn.callalin.android.common.chexianjisuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.common.R;
import cn.callalin.android.common.chexian.CheXianDataItem;
import cn.callalin.android.common.chexianjisuan.constants.InsuranceHotline;
import cn.callalin.android.common.chexianjisuan.ui.CheXianNumberView;
import cn.callalin.android.common.phone.PhoneCallHelper;

import java.util.ArrayList;

/**
 * 车险计算：第四步，显示报价后的具体报价信息明细
 */
public class CheXianJiSuanStep4 extends BaseActivity implements View.OnClickListener
{

    /**
     * Untyped list of CheXianDataItem values from the intent; each entry is cast where it is used.
     */
    ArrayList	dataItems;

    /**
     * Smallest value across every item's price and original price, shown in the min_price view.
     */
    int			minPrice;
    String		eventType;

    AlertDialog	detailDialog;

    /**
     * 显示某个保险公司在此车的详细保险价格单
     */
    private void showDetailDialog(CheXianDataItem cdi)
    {
        // The dialog is shown before its content view is replaced, and the views are looked up
        // only afterwards, since they exist once that layout is set.
        detailDialog = new AlertDialog.Builder(this).create();
        detailDialog.setCanceledOnTouchOutside(true);
        detailDialog.show();

        detailDialog.getWindow().setContentView(R.layout.chexian_detail_dialog);
        TextView tv = (TextView) detailDialog.findViewById(R.id.detail_text);
        TextView coNameTv = (TextView) detailDialog.findViewById(R.id.company_name);
        TextView codeStateTv = (TextView) detailDialog.findViewById(R.id.company_title);
        TextView saveTv = (TextView) detailDialog.findViewById(R.id.saving_text);
        CheXianNumberView oldPriceBtn = (CheXianNumberView) detailDialog.findViewById(R.id.original_price);
        CheXianNumberView priceBtn = (CheXianNumberView) detailDialog.findViewById(R.id.price);

        codeStateTv.setText(cdi.getName());
        coNameTv.setText(cdi.getName());
        oldPriceBtn.setNumber(cdi.getOriginalPrice(), true);
        priceBtn.setNumber(cdi.getPrice(), true);

        tv.setText(cdi.getDetail());
        // The saving is original price minus price; for example, 3200 and 2800 display "400".
        saveTv.setText("" + (cdi.getOriginalPrice() - cdi.getPrice()));
        Button ensurebtn = (Button) detailDialog.findViewById(R.id.confirm_button);
        LinearLayout layout = (LinearLayout) detailDialog.findViewById(R.id.dialog_root);
        // The touch, confirm and close listeners receive this activity, which is how they reach
        // the detailDialog field.
        layout.setOnTouchListener(new DetailDialogTouchListener(this));

        ensurebtn.setOnClickListener(new DetailConfirmClickListener(this));
        detailDialog.findViewById(R.id.close_button).setOnClickListener(new DetailCloseClickListener(this));
    }

    @Override
    protected final void initContent()
    {
        Intent intent = getIntent();
        dataItems = intent.getParcelableArrayListExtra("__data_item_list__");
        // Starts from the first item's price and lowers it with any smaller price or original
        // price. For example, prices 2800, 3000 and 2900 with originals 3200, 2700 and 3300 give
        // 2700.
        minPrice = ((CheXianDataItem) dataItems.get(0)).getPrice();
        for (Object item : dataItems)
        {
            CheXianDataItem cdi = (CheXianDataItem) item;
            if (cdi.getPrice() < minPrice)
            {
                minPrice = cdi.getPrice();
            }
            if (cdi.getOriginalPrice() < minPrice)
            {
                minPrice = cdi.getOriginalPrice();
            }
        }

        eventType = intent.getExtras().getString("event");

        findViewById(R.id.item_first).setOnClickListener(this);
        findViewById(R.id.item_second).setOnClickListener(this);
        findViewById(R.id.item_third).setOnClickListener(this);
        findViewById(R.id.call_button).setOnClickListener(this);
        ((TextView) findViewById(R.id.min_price)).setText("¥" + minPrice);

        String companyName = getIntent().getExtras().getString("co_name");

        // The layout text names 平安车险, so that choice needs no change; for the two other hotlines
        // the name is replaced. Any other hotline leaves the text as laid out.
        if (eventType.equals(InsuranceHotline.YANGGUANG_BAO_JIA_PHONE.getValue()))
        {
            TextView weizhangTextView = (TextView) findViewById(R.id.weizhang_text);
            TextView jiaoqiangTextView = (TextView) findViewById(R.id.jiaoqiang_text);
            String weizhangTxt = weizhangTextView.getText().toString().replace("平安车险", "阳光车险");
            String jiaoqiangTxt = jiaoqiangTextView.getText().toString().replace("平安车险", "阳光车险");
            weizhangTextView.setText(weizhangTxt);
            jiaoqiangTextView.setText(jiaoqiangTxt);
        }
        else if (eventType.equals(InsuranceHotline.DADI_CHE_XIAN_PHONE.getValue()))
        {
            TextView weizhangTextView = (TextView) findViewById(R.id.weizhang_text);
            TextView jiaoqiangTextView = (TextView) findViewById(R.id.jiaoqiang_text);
            String weizhangTxt = weizhangTextView.getText().toString().replace("平安车险", "大地车险");
            String jiaoqiangTxt = jiaoqiangTextView.getText().toString().replace("平安车险", "大地车险");
            weizhangTextView.setText(weizhangTxt);
            jiaoqiangTextView.setText(jiaoqiangTxt);
        }

        setTitleText(companyName + "报价");
    }

    @Override
    protected final int getLayoutId()
    {
        return R.layout.chexian_step4;
    }

    @Override
    public void onClick(View v)
    {
        // A click on an item row does nothing unless exactly three items arrived.
        if (dataItems != null && dataItems.size() == 3)
        {
            if (v.getId() == R.id.item_second)
            {
                showDetailDialog((CheXianDataItem) dataItems.get(1));
            }
            else if (v.getId() == R.id.item_first)
            {
                showDetailDialog((CheXianDataItem) dataItems.get(0));
            }
            else if (v.getId() == R.id.item_third)
            {
                showDetailDialog((CheXianDataItem) dataItems.get(2));
            }
        }

        // Checked outside the size test, so the call button works however many items the list
        // holds.
        if (v.getId() == R.id.call_button)
        {
            // 打电话
            PhoneCallHelper.getInstance().call(PhoneCallHelper.getPhoneNumber(eventType), eventType);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
        // Forwarded to a hosting parent when there is one; otherwise it falls through to the
        // default handling.
        case KeyEvent.KEYCODE_BACK:
            Activity p = getParent();
            if (p != null)
            {
                return p.onKeyDown(keyCode, event);
            }
        default:
            return super.onKeyDown(keyCode, event);
        }
    }
}
