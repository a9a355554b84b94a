package com.Bridetix;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that uses the Roboto Bold asset font. Every constructor applies it, so views built in XML
 * and in code look the same.
 */
public class ButtonBold extends Button {

 public ButtonBold(Context context) {
  super(context);
  setFont();
 }

 public ButtonBold(Context context, AttributeSet attrs) {
  super(context, attrs);
  setFont();
 }

 public ButtonBold(Context context, AttributeSet attrs, int defStyle) {
  super(context, attrs, defStyle);
  setFont();
 }

 private void setFont() {
  Typeface font = Typeface.createFromAsset(getContext().getAssets(), "font/Roboto-Bold.otf");
  setTypeface(font);
 }
}
