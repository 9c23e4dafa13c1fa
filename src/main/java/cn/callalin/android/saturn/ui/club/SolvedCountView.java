package cn.callalin.android.saturn.ui.club;

import android.content.Context;
import android.widget.TextView;

import cn.callalin.android.core.config.CoreConfig;

/** How many of the user's questions were answered (hidden when none). */
public class SolvedCountView extends TextView {
    public SolvedCountView(Context context) {
        super(context);
        setPadding(24, 12, 24, 12);
        setVisibility(GONE);
    }

    public void reload() {
        CoreConfig.execute(new SolvedCountLoader(this));
    }
}
