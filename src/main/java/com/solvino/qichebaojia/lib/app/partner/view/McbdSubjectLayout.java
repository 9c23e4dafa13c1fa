package com.solvino.qichebaojia.lib.app.partner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The quotation page's topic block (专题一..四) that the host app places in its own page; the
 * number chosen by MaicheManager says which topic it is.
 */
public class McbdSubjectLayout extends LinearLayout {

    private int subject;

    public McbdSubjectLayout(Context context) {
        this(context, null);
    }

    public McbdSubjectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public int getSubject() {
        return subject;
    }
}
