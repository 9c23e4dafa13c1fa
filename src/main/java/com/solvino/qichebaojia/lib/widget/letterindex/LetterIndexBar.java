package com.solvino.qichebaojia.lib.widget.letterindex;

// SKELETON areaFG
public class LetterIndexBar extends android.widget.FrameLayout {
    public LetterIndexBar(android.content.Context context) { super(context); }
    public LetterIndexBar(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
    public interface LetterTouchListener {
    }
}
