/*
 * Shows the step-one card with the user's stored era, gender and budget text from
 * UserDnaInfoPrefs, read once when the view is created; tapping the card logs an event and opens
 * the guide activity at step index 0.
 */
package app.buycar.guide;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.base.BaseCarFragment;
import com.solvino.qichebaojia.lib.app.pelmevan.PelmeVanActivity;
import com.solvino.qichebaojia.lib.app.dna.sharepref.UserDnaInfoPrefs;
import com.solvino.qichebaojia.lib.userbehavior.StatProvider;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker;

public class StepOneFragment extends BaseCarFragment {

    private CardView rootCard;
    private TextView earText;
    private TextView sexText;
    private TextView budgetText;

    public static StepOneFragment newInstance() {
        return new StepOneFragment();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.mcbd__guide_home_step_one_frag, container, false);
        earText = (TextView) view.findViewById(R.id.tv_ear);
        sexText = (TextView) view.findViewById(R.id.tv_sex);
        budgetText = (TextView) view.findViewById(R.id.tv_budget);
        rootCard = (CardView) view.findViewById(R.id.rootView);

        // Preferences are read only here, so later changes appear only after the view is created
        // again.
        UserDnaInfoPrefs prefs = UserDnaInfoPrefs.from();

        earText.setText(prefs.getEraText());
        // Only the exact string "1" picks the first label; any other value, including null, picks
        // the second, because equals is called on the literal.
        sexText.setText("1".equals(prefs.getGender()) ? "男" : "女");
        budgetText.setText(prefs.getPriceRangeText());

        rootCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the parent fragment, so the hosting parent must implement StatProvider or
                // the tap throws ClassCastException.
                UserBehaviorTracker.onEvent(((StatProvider)getParentFragment()), "点击明确需求卡片");
                // Index 0 matches this card's position in the guide pager.
                PelmeVanActivity.start(getContext(), 0);
            }
        });
        return view;
    }

    @Override
    protected void initData() {
    }

    @Override
    public String getStatName() {
        return "五部购车tab-one";
    }
}
