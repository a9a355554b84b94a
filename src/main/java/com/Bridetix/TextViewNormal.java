/*
 * A TextView that applies the Roboto-Regular font from the app's assets in each of its three
 * constructors, so it looks the same whether built in code or inflated from layout XML.
 */
package com.Bridetix;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewNormal extends TextView {
    public TextViewNormal(Context context) {
        super(context);
        setFont();
    }

    public TextViewNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    public TextViewNormal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFont();
    }

    private void setFont() {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font/Roboto-Regular.otf");
        setTypeface(typeface);
    }

}
