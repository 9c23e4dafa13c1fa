package cn.callalin.android.saturn.activity;

/** A community page that may need the user signed in before it shows. */
public abstract class SmartActivity extends SaturnActivity {
}
