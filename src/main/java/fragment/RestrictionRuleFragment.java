package fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.core.config.BaseFragment;

/**
 * 限行规则: shows the rule text handed over by the web page (__web_data__) under its title.
 */
public class RestrictionRuleFragment extends BaseFragment {
    private String extraData;
    private String title;

    public RestrictionRuleFragment setExtraData(String extraData) {
        this.extraData = extraData;
        return this;
    }

    public RestrictionRuleFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        InfoPage page = new InfoPage(inflater.getContext());
        if (title != null) {
            page.addRow(title, true);
        }
        page.addRow(extraData == null || extraData.length() == 0 ? "暂无限行规则" : Html.fromHtml(extraData), false);
        return page.getView();
    }

    @Override
    public String getStatName() {
        return "限行规则";
    }
}
