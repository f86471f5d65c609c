/*
 * Lists timeline posts passed in through the start intent under "timeLines". Acts as a ShareHost
 * whose loading state is a progress dialog.
 */
package com.branevel.friends;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.Bundle;

import base.ShareHost;

import java.util.List;

import net.InterfaceManager;

public class DayFriendsActivity extends ListActivity implements ShareHost {
  private ProgressDialog loading;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    DayFriendsAdapter adapter = new DayFriendsAdapter(this);
    // The extra must hold a serializable List of TimeLineEx; the cast is unchecked.
    adapter.setTimeLines((List<InterfaceManager.TimeLineEx>) getIntent().getSerializableExtra("timeLines"));
    setListAdapter(adapter);
    // The dialog exists only after onCreate, so showLoading and hideLoading must not be called
    // earlier.
    loading = new ProgressDialog(this);
  }

  @Override
  public void showLoading() {
    loading.show();
  }

  @Override
  public void hideLoading() {
    loading.dismiss();
  }
}
