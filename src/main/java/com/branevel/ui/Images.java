/*
 * Plain data holder: picAdd and smallPicAdd strings plus the spicSideRate float.
 */
package com.branevel.ui;

public class Images {
  public String picAdd;
  public String smallPicAdd;
  public float spicSideRate;
}
