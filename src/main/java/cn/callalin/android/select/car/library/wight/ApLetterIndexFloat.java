/*
 * Overlay that shows the entry currently touched on the index bar, either as text or as an image,
 * keeping one child view visible and the other gone. The child views are looked up in
 * onFinishInflate, so this view must be inflated from a layout containing tvLetterShow and
 * ivLetterShow before either setShowLetter is called.
 */
package cn.callalin.android.select.car.library.wight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.callalin.android.select.car.library.R;

public class ApLetterIndexFloat extends RelativeLayout {
	private TextView letterTextView;
	private ImageView letterImageView;
	
	public ApLetterIndexFloat(Context context) {
        super(context);
    }

	public ApLetterIndexFloat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ApLetterIndexFloat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	letterTextView = (TextView)this.findViewById(R.id.tvLetterShow);
    	letterImageView = (ImageView)this.findViewById(R.id.ivLetterShow);
    }
    
    /**
     * Text form, used for ordinary letters; hides the image view.
     */
    public void setShowLetter(String letter) {
    	letterImageView.setVisibility(View.GONE);
    	letterTextView.setVisibility(View.VISIBLE);
    	letterTextView.setText(letter);
    }
    
    /**
     * Image form, used for the "#" and "*" icons; hides the text view.
     */
    public void setShowLetter(Drawable showLetterDrawable) {
    	letterTextView.setVisibility(View.GONE);
    	letterImageView.setVisibility(View.VISIBLE);
    	letterImageView.setImageDrawable(showLetterDrawable);
    }
}
