/*
 * A TextView that loads the same medium-weight font asset as MyEditText, doing it in every
 * constructor so code-built and XML-inflated instances match. Only the asset differs from
 * MyTextView.
 */
package com.dalratix.bsdesk.UiUtilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextViewLight extends TextView {

    public MyTextViewLight(Context context) {
        super(context);
        Typeface tf = Typeface.createFromAsset(context.getAssets(),"Avenir_Medium.ttf");
        setTypeface(tf);
    }

    public MyTextViewLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface tf = Typeface.createFromAsset(context.getAssets(),"Avenir_Medium.ttf");
        setTypeface(tf);
    }

    public MyTextViewLight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Keep the asset name in step with the other two constructors, and with MyEditText if both
        // are meant to look alike.
        Typeface tf = Typeface.createFromAsset(context.getAssets(),"Avenir_Medium.ttf");
        setTypeface(tf);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
