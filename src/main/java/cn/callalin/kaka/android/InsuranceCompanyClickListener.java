package cn.callalin.kaka.android;

import android.view.View;
import android.widget.TextView;

import cn.callalin.kaka.android.data.InsuranceRecord;

import java.util.Arrays;

/** The insurer row: pick one of the insurers. */
final class InsuranceCompanyClickListener implements View.OnClickListener {

    static final String[] COMPANIES = {"中国人保", "平安保险", "太平洋保险", "中华联合", "大地保险",
            "阳光保险", "太平保险", "天安保险", "安邦保险", "永安保险", "其他"};

    private final Remind remind;
    private final TextView view;
    private final InsuranceRecord record;

    InsuranceCompanyClickListener(Remind remind, TextView view, InsuranceRecord record) {
        this.remind = remind;
        this.view = view;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        Remind.showOptionDialog(remind, "请选择保险公司", view, record, "insurance_company",
                Arrays.asList(COMPANIES));
    }
}
