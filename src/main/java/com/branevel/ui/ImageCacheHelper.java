/*
 * One shared image loader that initializes itself with the default configuration on its first
 * load. It then displays thumbnails using the small-image options held on the instance.
 */
package com.branevel.ui;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageCacheHelper extends ImageLoader {
  private static final ImageCacheHelper instance = new ImageCacheHelper();
  private DisplayImageOptions optionsSmall;

  public static ImageCacheHelper getInstance() {
    return instance;
  }

  public void setOptionsSmall(DisplayImageOptions optionsSmall) {
    this.optionsSmall = optionsSmall;
  }

  public void loadSmallImage(View view, String url) {
    // Initialization happens lazily, using the context of the first view loaded.
    if (!isInited()) {
      init(ImageLoaderConfiguration.createDefault(view.getContext()));
    }
    // The view must be an ImageView, or the cast throws.
    displayImage(url, (ImageView) view, optionsSmall);
  }
}
