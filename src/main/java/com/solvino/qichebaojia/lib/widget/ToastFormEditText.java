package com.solvino.qichebaojia.lib.widget;

// SKELETON areaFG
public class ToastFormEditText extends android.widget.EditText {
    public ToastFormEditText(android.content.Context context) { super(context); }
    public ToastFormEditText(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}
