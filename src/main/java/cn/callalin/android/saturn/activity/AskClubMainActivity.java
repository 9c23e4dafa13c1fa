/*
 * Hosts the ask-club main fragment and passes it the AskClubParams stored under "__club_params__".
 * The params come from saved state when the activity is recreated and from the launch intent
 * otherwise; without params the fragment gets no arguments. A new intent for a running instance
 * refreshes the current fragment instead of rebuilding it.
 */
package cn.callalin.android.saturn.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.SaturnContext;
import cn.callalin.android.saturn.fragment.ask.AskClubMainFragment;

public class AskClubMainActivity extends CallalinActivity {
    private AskClubMainFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saturn__activity_ask_club_main);

        ClubMainActivity.AskClubParams params;
        if (savedInstanceState != null) {
            params = (ClubMainActivity.AskClubParams) savedInstanceState.getSerializable("__club_params__");
        } else {
            params = (ClubMainActivity.AskClubParams) getIntent().getSerializableExtra("__club_params__");
        }
        fragment = new AskClubMainFragment();
        if (params != null) {
            Bundle args = new Bundle();
            args.putSerializable("__club_params__", params);
            fragment.setArguments(args);
        }
        // replace runs on every onCreate, including after recreation, so the fragment shown is the
        // one just built.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the launch intent's params rather than the value onCreate read, so the restore
        // path sees the intent's value.
        outState.putSerializable("__club_params__", getIntent().getSerializableExtra("__club_params__"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent's extras are not read here; only refresh is called on the existing
        // fragment.
        fragment.refresh();
    }

    @Override
    public String getStatName() {
        return SaturnContext.getAskClubStatName();
    }

}
