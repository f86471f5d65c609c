/*
 * A three-column grid of image views sized to a requested count. Children are created on demand
 * and reused, never removed. Surplus children are hidden, and the limit flag optionally caps the
 * visible items at nine. Each child sets its height from its measured width divided by a ratio.
 */
package com.branevel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.library.util.CommonUtils;

public class NineViewGroup extends GridLayout {
  /**
   * When true, at most the first nine children are shown whatever the count.
   */
  private boolean limit;

  public NineViewGroup(Context context, AttributeSet attrs) {
    super(context, attrs);
    setColumnCount(3);
  }

  public void setLimit(boolean limit) {
    this.limit = limit;
  }

  public void setDataCount(int count) {
    // Views are only added here, so the grid keeps as many children as the largest count it has
    // seen.
    while (getChildCount() < count) {
      // Each new child is 90dp wide (converted to pixels), with its height left to its own
      // measurement.
      addView(new ScaleImageView(getContext()), CommonUtils.dip2px(90f), LayoutParams.WRAP_CONTENT);
    }
    for (int i = 0; i < getChildCount(); i++) {
      // With 12 children, count 12 and limit set, children 0 to 8 show and 9 to 11 are gone. With
      // count 2, only 0 and 1 show.
      getChildAt(i).setVisibility(i < count && (!limit || i < 9) ? VISIBLE : GONE);
    }
  }

  public ScaleImageView getImageView(int index) {
    return (ScaleImageView) getChildAt(index);
  }

  public static class ScaleImageView extends ImageView {
    private float spicSideRate;
    private float minRate;

    public ScaleImageView(Context context) {
      super(context);
    }

    public void setSpicSideRate(float spicSideRate) {
      this.spicSideRate = spicSideRate;
    }

    public void setMinRate(float minRate) {
      this.minRate = minRate;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      int width = getMeasuredWidth();
      // The larger of the two rates is used, so minRate caps how tall a view can get. For example,
      // width 270 with rates 1.5 and 0.5 gives height 180.
      setMeasuredDimension(width, (int) (width / Math.max(spicSideRate, minRate)));
    }
  }
}
