package cn.callalin.android.optimus.lib.collector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * One field of a used-car form: a label, a value the user picks with collect(), the text the
 * table shows (or the hint while empty) and its colour. Pickers that need another screen start it
 * through a headless fragment that hands the result back to the collector.
 */
public abstract class Collector {
    protected final Activity activity;
    protected final int popupLayout;
    protected final String label;
    protected final FragmentManager fragmentManager;
    private OnValueChangedListener listener;
    private String hint;
    private int textColor = 0xFF363636;

    protected Collector(Activity activity, int popupLayout, String label, FragmentManager fragmentManager) {
        this.activity = activity;
        this.popupLayout = popupLayout;
        this.label = label;
        this.fragmentManager = fragmentManager;
        // A helper fragment restored after a recreation has lost its collector; this one takes
        // its place, so the picked value reaches the new form.
        if (fragmentManager != null) {
            Fragment restored = fragmentManager.findFragmentByTag("collector_" + label);
            if (restored instanceof ResultFragment) {
                ((ResultFragment) restored).collector = this;
            }
        }
    }

    public String getLabel() {
        return label;
    }

    public abstract boolean hasValue();

    /**
     * The value as shown in the table; null while empty.
     */
    public abstract String getDisplayValue();

    /**
     * Opens the picker or editor of this field.
     */
    public abstract void collect();

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    protected void notifyValueChanged() {
        if (listener != null) {
            listener.onValueChanged();
        }
    }

    public String getHint() {
        return hint != null ? hint : "请选择" + label;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Results of a screen started by startForResult.
     */
    protected void onResult(int resultCode, Intent data) {
    }

    protected void startForResult(Intent intent) {
        if (fragmentManager == null) {
            return;
        }
        ResultFragment fragment = new ResultFragment();
        fragment.collector = this;
        fragment.pending = intent;
        fragmentManager.beginTransaction().add(fragment, "collector_" + label).commitAllowingStateLoss();
    }

    /**
     * Starts the picker screen and hands its result to the collector, then removes itself.
     */
    public static class ResultFragment extends Fragment {
        Collector collector;
        Intent pending;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (pending != null) {
                startActivityForResult(pending, 1);
                pending = null;
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (collector != null) {
                collector.onResult(resultCode, data);
            }
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
