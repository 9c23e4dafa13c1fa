/*
 * Third step of the flow. The user picks one of three insurers, which sets the brand, company name
 * and hotline fields. requestQuote() then reads the saved vehicle and owner data from
 * "chexian_daren" and starts a background request under a progress dialog. The static helpers take
 * this activity as a parameter: showQuoteResult() turns returned figures into calculated data
 * items and opens step four, and openPrize() opens the prize screen. Leaving returns to step one
 * unless the "finish_" extra was set.
 */
package cn.callalin.android.common.chexianjisuan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.callalin.android.common.R;
import cn.callalin.android.common.chexian.CheXianCalculator;
import cn.callalin.android.common.chexian.CheXianQuoteParams;
import cn.callalin.android.common.chexianjisuan.constants.InsuranceHotline;
import cn.callalin.android.common.config.CallalinConfig;
import cn.callalin.android.common.utils.NetUtils;

/**
 * 车险计算：第三步，选择保险公司获取报价。
 */
public class CheXianJiSuanStep3 extends BaseActivity implements View.OnClickListener
{

    /**
     * 保险公司电话
     */
    String				hotline;

    /**
     * 车险公司品牌名称
     */
    String				brandName;

    /**
     * 保险公司名称
     */
    String				companyName;

    /**
     * 显示正在报价的对话框
     */
    ProgressDialog		progressDialog;

    /**
     * 为true时退出后不返回第一步
     */
    private boolean		finishOnExit;

    /**
     * 打开抽大奖界面
     */
    static void openPrize(CheXianJiSuanStep3 step)
    {
        Intent intent = new Intent();
        intent.setClass(step, CheXianPrize.class);
        step.startActivity(intent);
    }

    /**
     * 根据报价数据计算明细，进入第四步
     */
    static void showQuoteResult(CheXianJiSuanStep3 step, String year, String price, String expiredMonth,
            String carNumber, String mobile)
    {
        // Reads through the application-wide context instead of this activity, but from the same
        // preference file that step two writes.
        SharedPreferences sp = CallalinConfig.getContext().getSharedPreferences("chexian_daren", Context.MODE_PRIVATE);
        String realCarNumber = sp.getString("intent_real_carno", "");
        Intent intent = new Intent(step, CheXianJiSuanStep4.class);
        CheXianQuoteParams params = new CheXianQuoteParams();
        params.setCarNumber(carNumber);
        // Parsing happens before the try block, so a NumberFormatException from a non-numeric
        // year, price or month propagates to the caller instead of reaching the toast below.
        params.setYear(Integer.parseInt(year));
        params.setPrice(Float.parseFloat(price));
        params.setExpiredMonth(Integer.parseInt(expiredMonth));
        params.setMobile(mobile);
        params.setRealCarNumber(realCarNumber);
        params.setBrandName(step.brandName);
        String userName = sp.getString("userName", "");
        String sex = sp.getString("sex", "");
        boolean isNewCar = sp.getBoolean("isNewCar", false);
        params.setSex(sex);
        params.setUserName(userName);
        params.setNewCar(isNewCar);
        try
        {
            // Brand and company come from the insurer last chosen in onClick(). Step four reads
            // the item list, "co_name", and the hotline under "event", and compares that hotline
            // with the InsuranceHotline values to choose its wording.
            intent.putExtra("__data_item_list__", CheXianCalculator.calculate(params));
            intent.putExtra("co_name", step.companyName);
            intent.putExtra("event", step.hotline);
            step.startActivity(intent);
        }
        catch (Exception e)
        {
            // Any failure from the calculation or the activity start shows the exception message
            // as a toast, and the user stays on this screen.
            step.showMessage(e.getMessage());
            e.printStackTrace();
        }
    }

    final void showMessage(String message)
    {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void requestQuote()
    {
        // Missing keys default to empty strings and are passed on unchanged. The network check
        // comes first, so no dialog appears when offline.
        SharedPreferences sp = getSharedPreferences("chexian_daren", MODE_PRIVATE);
        String expiredMonth = sp.getString("expiredMonth", "");
        String year = sp.getString("year", "");
        String price = sp.getString("price", "");
        String carno = sp.getString("carno", "");
        String mobile = sp.getString("mobile", "");

        if (!NetUtils.isNetworkAvailable())
        {
            Toast.makeText(this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
        }
        else
        {
            progressDialog = new ProgressDialog(CheXianJiSuanStep3.this);
            progressDialog.setMessage("正在获取报价...");
            progressDialog.show();
            // The same dialog instance is kept in the field and handed to the request thread, so
            // the key listener and the thread both reach it.
            progressDialog.setOnKeyListener(new QuoteDialogKeyListener(this));

            new QuoteRequestThread(this, progressDialog, expiredMonth, year, price, mobile, carno).start();
        }
    }

    @Override
    protected final void exitActivity()
    {
        // The base class exit runs first. Step one is then started with FLAG_ACTIVITY_CLEAR_TOP,
        // so activities above an existing step one are removed instead of a new copy being
        // stacked.
        super.exitActivity();
        if (!finishOnExit)
        {
            Intent intent = new Intent(this, CheXianJiSuanStep1.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected final void initContent()
    {
        // Defaults to false, so without the extra every exit returns to step one.
        finishOnExit = getIntent().getBooleanExtra("finish_", false);

        findViewById(R.id.pingan_button).setOnClickListener(this);
        findViewById(R.id.yangguang_button).setOnClickListener(this);
        findViewById(R.id.dadi_button).setOnClickListener(this);

        findViewById(R.id.prize_button).setOnClickListener(new Step3PrizeClickListener(this));

        setTitleText("车险计算");
    }

    @Override
    protected final int getLayoutId()
    {
        return R.layout.chexian_step3;
    }

    @Override
    public void onClick(View v)
    {
        // Each button sets all three fields before requesting, so showQuoteResult() sees the
        // values of the last button pressed.
        if (v.getId() == R.id.yangguang_button)
        {
            companyName = "阳光车险";
            brandName = "阳光";
            hotline = InsuranceHotline.YANGGUANG_BAO_JIA_PHONE.getValue();
            requestQuote();
        }
        else if (v.getId() == R.id.pingan_button)
        {
            companyName = "平安车险";
            brandName = "平安";
            hotline = InsuranceHotline.PINGAN_BAO_JIA_PHONE.getValue();
            requestQuote();
        }
        else if (v.getId() == R.id.dadi_button)
        {
            companyName = "大地车险";
            brandName = "大地";
            hotline = InsuranceHotline.DADI_CHE_XIAN_PHONE.getValue();

            requestQuote();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
        // Back runs exitActivity() and then still passes the key on to the default handling.
        case KeyEvent.KEYCODE_BACK:
            exitActivity();
            break;

        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
