package com.Bridetix;

import androidx.viewpager.widget.ViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.
 */
public abstract interface PageIndicator
  extends ViewPager.OnPageChangeListener
{
  public abstract void notifyDataSetChanged();
  
  public abstract void setCurrentItem(int item);
  
  public abstract void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
  
  /**
   * Page change events reach implementations through ViewPager.OnPageChangeListener, which this
   * interface extends.
   */
  public abstract void setViewPager(ViewPager viewPager);
  
  public abstract void setViewPager(ViewPager viewPager, int initialPosition);
}
