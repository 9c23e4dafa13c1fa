package cn.callalin.android.common.ui;

/**
 * Told when the user drags a {@link ScrollLayout} beyond its first page ("left") or beyond its
 * last page ("right"). The end callbacks return true when they took care of the move.
 */
public interface PageExceedListener {

    void onPageStartExceedLeft();

    void onPageStartExceedRight();

    boolean onPageEndExceedLeft();

    boolean onPageEndExceedRight(ScrollLayout layout);
}
