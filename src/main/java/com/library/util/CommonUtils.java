/*
 * Static helpers for dp-to-pixel conversion and lenient long parsing.
 */
package com.library.util;

import android.content.res.Resources;

public class CommonUtils {
  public static int dip2px(float dp) {
    // Adding 0.5 rounds the result: 90dp at density 2.0 gives 180.5, truncated to 180.
    return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
  }

  public static long parseLong(String text) {
    try {
      return Long.parseLong(text);
    } catch (NumberFormatException e) {
      // Null or non-numeric text yields 0 instead of throwing.
      return 0;
    }
  }
}
