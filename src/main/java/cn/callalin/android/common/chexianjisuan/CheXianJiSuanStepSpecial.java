/*
 * Phone consultation screen: its only button dials the number found for
 * InsuranceHotline.OVER_ONE_HUNDRED_MM_PHONE.
 */
package cn.callalin.android.common.chexianjisuan;

import android.view.View;

import cn.callalin.android.common.R;
import cn.callalin.android.common.chexianjisuan.constants.InsuranceHotline;
import cn.callalin.android.common.phone.PhoneCallHelper;

/**
 * 车险计算：特殊情况，电话咨询。
 */
public class CheXianJiSuanStepSpecial extends BaseActivity implements View.OnClickListener
{

    @Override
    protected final void initContent()
    {
        setTitleText("车险计算");
        findViewById(R.id.call_button).setOnClickListener(this);
    }

    @Override
    protected final int getLayoutId()
    {
        return R.layout.chexian_step_special;
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.call_button)
        {
            // The same hotline value is used both to look up the number and as the second argument
            // to call().
            PhoneCallHelper.getInstance().call(PhoneCallHelper.getPhoneNumber(InsuranceHotline.OVER_ONE_HUNDRED_MM_PHONE.getValue()),
                    InsuranceHotline.OVER_ONE_HUNDRED_MM_PHONE.getValue());
        }
    }
}
