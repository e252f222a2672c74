/*
 * An EditText that replaces its typeface with a font file from the app's assets. Each of the three
 * constructors does this, so a view built in code, inflated from XML, or inflated with a style
 * attribute gets the same font.
 */
package com.dalratix.bsdesk.UiUtilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class MyEditText extends EditText {

    public MyEditText(Context context) {
        super(context);
        Typeface tf = Typeface.createFromAsset(context.getAssets(),"Avenir_Medium.ttf");
        setTypeface(tf);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface tf = Typeface.createFromAsset(context.getAssets(),"Avenir_Medium.ttf");
        setTypeface(tf);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The asset name is repeated in all three constructors; renaming the font file means
        // changing each of them.
        Typeface tf = Typeface.createFromAsset(context.getAssets(),"Avenir_Medium.ttf");
        setTypeface(tf);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
