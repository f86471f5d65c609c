/*
 * Robolectric test that starts the list screen with a populated post and an empty one, then drives
 * the first row. It checks the formatted send time and copying the content to the clipboard. It
 * checks that tapping the second picture starts a screen with that picture's address. It then
 * shares to the timeline screen and finally rebinds the row to the empty post.
 */
package com.branevel.friends;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branevel.huizhuan.R;

import java.util.ArrayList;
import java.util.Arrays;

import net.InterfaceManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DayFriendsActivityTest {
  @Test
  public void showsCopiesOpensAndSharesAPost() throws Exception {
    InterfaceManager.TimeLineEx timeLine = new InterfaceManager.TimeLineEx();
    timeLine.title = "标题";
    timeLine.content = "评论";
    timeLine.sendTime = "1700000000000";
    // The second address does not resolve to an image, so only one picture can be downloaded.
    timeLine.picts = new ArrayList<>(Arrays.asList("file:res/drawable/icon_moments_share.png", "file:none"));
    // The empty second post is used at the end to check that a rebound row clears its text.
    Intent start = new Intent().putExtra("timeLines", new ArrayList<>(Arrays.asList(timeLine, new InterfaceManager.TimeLineEx())));
    DayFriendsActivity activity = Robolectric.buildActivity(DayFriendsActivity.class, start).setup().get();
    View row = activity.getListView().getChildAt(0);
    TextView time = row.findViewById(R.id.tv_sendtime);
    assertEquals("建议发送时间 2023/11/15 06:13:20", time.getText());

    ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
    row.findViewById(R.id.tv_copycomment).performClick();
    assertEquals("评论", clipboard.getPrimaryClip().getItemAt(0).getText());

    ((ViewGroup) row.findViewById(R.id.nineView)).getChildAt(1).performClick();
    assertEquals("file:none", shadowOf(activity).getNextStartedActivity().getDataString());

    row.findViewById(R.id.tv_share).performClick();
    ((DayFriendsAdapter) activity.getListAdapter()).sharePopView.performItemClick(1);
    Intent share = null;
    // Polls for up to 3000 rounds of 10ms, idling the main looper so the background download's
    // completion callback can run and start the share.
    for (int i = 0; share == null && i < 3000; i++) {
      Thread.sleep(10);
      shadowOf(getMainLooper()).idle();
      share = shadowOf(activity).getNextStartedActivity();
    }
    assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", share.getComponent().getClassName());
    // Only the readable picture survives the download, so one URI is shared.
    assertEquals(1, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    // Sharing leaves the post title on the clipboard, replacing the copied content.
    assertEquals("标题", clipboard.getPrimaryClip().getItemAt(0).getText());
    activity.getListAdapter().getView(1, row, null);
    // Binding the recycled row to the empty post clears its send time.
    assertEquals("", time.getText());
  }
}
