/*
 * An EditText whose three constructors each load font/Roboto-Medium.otf from the app's assets and
 * apply it as the typeface, so every instance gets that font.
 */
package com.Bridetix;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextMedium extends EditText {

 public EditTextMedium(Context context) {
  super(context);
  setFont();
 }

 public EditTextMedium(Context context, AttributeSet attrs) {
  super(context, attrs);
  setFont();
 }

 public EditTextMedium(Context context, AttributeSet attrs, int defStyle) {
  super(context, attrs, defStyle);
  setFont();
 }

 

 private void setFont() {
 
  Typeface font = Typeface.createFromAsset(getContext().getAssets(), "font/Roboto-Medium.otf");
  setTypeface(font);

 }
}
