/*
 * A popup list of two fixed share labels. Tapping a row closes the popup, then passes the row
 * position to the listener as the share type.
 */
package com.branevel.home;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import com.branevel.widget.ShareContentView;

public class SharePopView extends ListPopupWindow {
  public SharePopView(Context context) {
    super(context);
    // Row 0 is the first label and row 1 the second; their order defines the share type values.
    setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
            new String[]{"微信好友", "朋友圈"}));
  }

  public void setOnShareClickListener(final ShareContentView.OnShareClickListener listener) {
    setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup is dismissed before the listener runs, so the listener can start another
        // screen without the popup still showing.
        dismiss();
        // The position is passed unchanged, so tapping row 1 reports share type 1.
        listener.onShareClick(position);
      }
    });
  }
}
