/*
 * Sends image files to the external app with package com.tencent.mm as one multi-item send intent.
 * The share type picks which of that app's screens receives them. The files become file URIs
 * placed in the stream extra.
 */
package com.branevel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WXShare {
  private Context context;

  public WXShare(Context context) {
    this.context = context;
  }

  public void shareImages(int shareType, List<File> files) {
    ArrayList<Uri> uris = new ArrayList<>();
    for (File file : files) {
      uris.add(Uri.fromFile(file));
    }
    // Share type 0 opens ShareImgUI; every other value, such as 1, opens ShareToTimeLineUI.
    Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
            .setClassName("com.tencent.mm", shareType == 0 ? "com.tencent.mm.ui.tools.ShareImgUI"
                    : "com.tencent.mm.ui.tools.ShareToTimeLineUI");
    context.startActivity(intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris));
  }
}
