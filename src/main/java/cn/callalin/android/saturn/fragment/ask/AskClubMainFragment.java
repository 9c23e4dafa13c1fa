package cn.callalin.android.saturn.fragment.ask;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.callalin.android.saturn.activity.ClubMainActivity;
import cn.callalin.android.saturn.fragment.BaseSaturnFragment;
import cn.callalin.android.saturn.ui.club.AskClubTitleLayout;

/** The question club's page: its title block (ad, search, answered count). */
public class AskClubMainFragment extends BaseSaturnFragment {
    private AskClubTitleLayout titleLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleLayout = new AskClubTitleLayout(inflater.getContext());
        root.addView(titleLayout);
        ClubMainActivity.AskClubParams params = getArguments() == null ? null
                : (ClubMainActivity.AskClubParams) getArguments().getSerializable("__club_params__");
        if (params != null && getActivity() != null) {
            getActivity().setTitle(params.getClubName());
        }
        refresh();
        return root;
    }

    public void refresh() {
        if (titleLayout != null) {
            titleLayout.reload();
        }
    }

    @Override
    public String getStatName() {
        return "问答车友会";
    }
}
