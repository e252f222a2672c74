/*
 * A TextView that sets a bold font file from the app's assets in each of its three constructors.
 * Views built in code and views inflated from XML, with or without a style attribute, all show
 * that font.
 */
package com.dalratix.bsdesk.UiUtilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {

    public MyTextView(Context context) {
        super(context);
        Typeface tf = Typeface.createFromAsset(context.getAssets(),"avenir_next_bold.ttf");
        setTypeface(tf);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface tf = Typeface.createFromAsset(context.getAssets(),"avenir_next_bold.ttf");
        setTypeface(tf);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This class loads a different asset from MyEditText and MyTextViewLight; the name appears
        // three times and must match the file in the assets folder.
        Typeface tf = Typeface.createFromAsset(context.getAssets(),"avenir_next_bold.ttf");
        setTypeface(tf);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
