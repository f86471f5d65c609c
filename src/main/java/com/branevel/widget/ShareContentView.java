/*
 * Callback contract that receives a chosen share type as an int.
 */
package com.branevel.widget;

public class ShareContentView {
  public interface OnShareClickListener {
    void onShareClick(int shareType);
  }
}
