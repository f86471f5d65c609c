/*
 * Shows a list of timeline entries, each with a fixed heading, text, a grid of pictures, a
 * suggested send time and copyable comment text, and lets the user share an entry's pictures.
 * getView binds each row through a ViewHolder cached as the row's tag and attaches click listeners
 * that carry the adapter and the entry. Tapping a share button stores that entry in currentItem
 * and opens the share popup, whose choice comes back to onShareClick. That method downloads the
 * entry's pictures, and ShareImageDownloadListener then copies the title to the clipboard and
 * passes the files to the share helper, so currentItem must be set before a share choice arrives.
 */
package com.branevel.friends;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.ShareHost;

import com.branevel.WXShare;
import com.branevel.home.SharePopView;
import com.branevel.huizhuan.R;
import com.branevel.ui.ImageCacheHelper;
import com.branevel.ui.Images;
import com.branevel.ui.NineViewGroup;
import com.branevel.widget.ShareContentView;
import com.library.util.CommonUtils;
import com.library.util.ImageDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import net.InterfaceManager;

/**
 * Serves as both the list adapter and the listener of its own share popup, so the popup's choice
 * returns to onShareClick.
 */
public class DayFriendsAdapter
  extends BaseAdapter
  implements ShareContentView.OnShareClickListener
{

  Context context;
  SharePopView sharePopView;
  WXShare wxShare;
  private Drawable shareIcon;
  /**
   * Entry whose share button was tapped last; onShareClick and the download listener both read it.
   */
  InterfaceManager.TimeLineEx currentItem;
  private List<InterfaceManager.TimeLineEx> timeLines;
  /**
   * Replaced by an empty list on each onShareClick and filled by the download listener.
   */
  List<File> shareImages;
  /**
   * Thumbnails are cached in memory and on disk and show the same placeholder while loading and on
   * failure.
   */
  private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
          .showImageOnLoading(R.drawable.img_default_contract).showImageOnFail(R.drawable.img_default_contract).considerExifParams(true)
          .build();

  /**
   * Stores the list as given and does not call notifyDataSetChanged, so callers refresh the view
   * themselves.
   */
  public final void setTimeLines(List<InterfaceManager.TimeLineEx> timeLines){
    this.timeLines = timeLines;
  }

  /**
   * Registers this adapter as the popup's listener and sets 20dp square bounds on the share icon,
   * which setCompoundDrawables needs in order to draw it.
   */
  public DayFriendsAdapter(Context context){
    this.context = context;
    sharePopView = new SharePopView(context);
    sharePopView.setOnShareClickListener(this);
    wxShare = new WXShare(context);
    shareIcon = context.getResources().getDrawable(R.drawable.icon_moments_share);
    shareIcon.setBounds(0, 0, CommonUtils.dip2px(20f), CommonUtils.dip2px(20f));
  }

  // Copies the text to the clipboard and confirms with a toast.
  static void copyToClipboard(DayFriendsAdapter adapter, String text) {
    ((ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE))
            .setPrimaryClip(ClipData.newPlainText(null, text));
    Toast.makeText(adapter.context, "文案已经复制到剪贴板", Toast.LENGTH_SHORT).show();
  }

  @Override
  public int getCount() {
    // A null list counts as empty, so no rows show before setTimeLines is called.
    return timeLines == null ? 0: timeLines.size();
  }

  @Override
  public Object getItem(int position) {
    return this.timeLines.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so ids change when entries are inserted or removed.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // New rows inflate the layout and cache child views in a tag; recycled rows reuse the tag, so
    // every view below is reset for each position.
    if(convertView == null){
      convertView = LayoutInflater.from(context).inflate(R.layout.adapter_dayfriends, null);
      holder = new ViewHolder(this);
      convertView.findViewById(R.id.iv_icon);
      holder.titleView = convertView.findViewById(R.id.tv_sendtitle);
      holder.shareView = convertView.findViewById(R.id.tv_share);
      holder.contentView = convertView.findViewById(R.id.tv_sendcontent);
      holder.nineView = convertView.findViewById(R.id.nineView);
      holder.timeView = convertView.findViewById(R.id.tv_sendtime);
      holder.commentLayout = convertView.findViewById(R.id.layout_comment);
      holder.copyCommentView = convertView.findViewById(R.id.tv_copycomment);
      holder.shareView.setCompoundDrawables(shareIcon, null, null, null);
      convertView.setTag(holder);
    } else{
      holder = (ViewHolder) convertView.getTag();
    }
    InterfaceManager.TimeLineEx timeLine = timeLines.get(position);
    if(timeLine != null){
      holder.titleView.setText("优选联盟推荐");
      holder.contentView.setText(timeLine.title);
      List<String> imgList = timeLine.picts;
      // A null or empty picture list hides the grid.
      if (imgList == null || imgList.size() <= 0) {
        holder.nineView.setVisibility(View.GONE);
      }else {
        holder.nineView.setVisibility(View.VISIBLE);
        final Images[] images = new Images[imgList.size()];
        for (int j = 0; j < images.length; j++) {
          Images img = new Images();
          img.picAdd = imgList.get(j);
          img.smallPicAdd = imgList.get(j);
          // Several pictures give each Images a side rate of 2 and a single picture gives 1; e.g.
          // three URLs yield three Images at rate 2, each using one URL as both full and small
          // address.
          if (images.length > 1) {
            img.spicSideRate = 2f;
          } else {
            img.spicSideRate = 1f;
          }
          images[j] = img;
        }
        // The cast needs timeLine.picts to be an ArrayList at runtime; any other List type throws
        // ClassCastException.
        bindImages(holder.nineView, images, (ArrayList<String>) imgList);
      }
      // A send time that parses to 0 yields an empty string, and the label is then cleared instead
      // of showing the prefix.
      String time = formatTime(CommonUtils.parseLong(timeLine.sendTime));
      holder.timeView.setText(TextUtils.isEmpty(time) ? "" : "建议发送时间 " + time);
      // Clearing first stops comment views from a recycled row from piling up.
      holder.commentLayout.removeAllViews();
      List<String> comments = new ArrayList<String>();
      // Only the entry's content is added, so at most one comment view appears, and empty content
      // hides both the comment area and the copy button.
      if(!TextUtils.isEmpty(timeLine.content))
        comments.add(timeLine.content);
      if (comments == null || comments.isEmpty()) {
        holder.commentLayout.setVisibility(View.GONE);
        holder.copyCommentView.setVisibility(View.GONE);
      } else {
        holder.commentLayout.setVisibility(View.VISIBLE);
        holder.copyCommentView.setVisibility(View.VISIBLE);
        int commentSize = comments.size();
        LinearLayout.LayoutParams divideParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        CommonUtils.dip2px(4f));
        for (int j = 0; j < commentSize; j++) {
          String comment = comments.get(j);
          if (TextUtils.isEmpty(comment)) {
            continue;
          }
          // A 4dp spacer separates consecutive comments; a single comment gets none.
          if (j > 0) {
            View divide = new View(context);
            holder.commentLayout.addView(divide, divideParams);
          }
          View v = LayoutInflater.from(context).inflate(R.layout.view_comment, null);
          TextView tv = v.findViewById(R.id.tv_comment);
          v.findViewById(R.id.tv_copy);
          tv.setText(comment);
          v.setOnClickListener(new CommentCopyListener(this, comment));
          holder.commentLayout.addView(v);
        }
        holder.copyCommentView.setOnClickListener(new CommentToggleListener(this, timeLine));
      }
      // Set on every bind so a recycled row shares the entry it now shows.
      holder.shareView.setOnClickListener(new ShareClickListener(this, timeLine));
    }
    return convertView;
  }
  /**
   * Binds a thumbnail and click handler for each picture, then clears the grid's extra children.
   */
  private void bindImages(NineViewGroup  imgContainer, Images[] images,
                           ArrayList<String> imgUrls) {
    final int count = images.length;
    imgContainer.setLimit(true);
    // The count is set before getImageView is asked for indexes 0 through count-1.
    imgContainer.setDataCount(count);
    for (int i = 0; i < count; i++) {
      String imgUrl = images[i].smallPicAdd;
      if (TextUtils.isEmpty(imgUrl)) {
        imgUrl = "";
      }
      NineViewGroup.ScaleImageView imageView = imgContainer.getImageView(i);
      imageView.setSpicSideRate(images[i].spicSideRate);
      imageView.setMinRate(1f);
      ImageCacheHelper.getInstance().loadSmallImage(imageView, imgUrl);
      ImageCacheHelper.getInstance().setOptionsSmall(imageOptions);
      if (imgUrls != null) {
        // Each child opens its own picture URL.
        imgContainer.getChildAt(i).setOnClickListener(new ImageClickListener(this, i, imgUrls));
      }
    }
    // Children beyond count, left over from a row that had more pictures, get a null image and
    // lose their click listener, so a recycled grid neither shows nor opens old pictures.
    for (int i = count; i < imgContainer.getChildCount(); i++) {
      ImageCacheHelper.getInstance().loadSmallImage(imgContainer.getChildAt(i), null);
      imgContainer.getChildAt(i).setOnClickListener(null);
    }
  }

  /**
   * Returns "" for 0 or on any formatting exception; otherwise formats milliseconds in GMT+8, e.g.
   * 3600000 gives 1970/01/01 09:00:00.
   */
  private static String formatTime(long time) {
    String timeStr = "";
    if (time == 0) {
      return timeStr;
    }
    try {
      // A fixed zone makes the text the same whatever zone the device uses.
      TimeZone timeZoneSH = TimeZone.getTimeZone("GMT+8");
      SimpleDateFormat sdf =
              new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
      sdf.setTimeZone(timeZoneSH);
      Date date = new Date();
      date.setTime(time);
      timeStr = sdf.format(date);
    } catch (Exception e) {

    }

    return timeStr;
  }

  @Override
  public void onShareClick(int shareType) {
    if (wxShare != null) {
      if (context instanceof ShareHost) {
        ((ShareHost)context).showLoading();
      }

      shareImages = new ArrayList<>();
      //保存到本地文件
      ImageDownloader.getInstance(context).setSavePath("/youxuan/Image/share/");
      ImageDownloader.getInstance(context).setSize(300);
      ImageDownloader.getInstance(context).setListener(new ShareImageDownloadListener(this, shareType));
      ImageDownloader.getInstance(context).download(currentItem.picts);
    }
  }

  /**
   * Caches a row's child views so recycled rows skip the lookups.
   */
  static class ViewHolder {
    DayFriendsAdapter adapter;
    TextView titleView;
    TextView shareView;
    TextView contentView;
    NineViewGroup nineView;
    TextView timeView;
    LinearLayout commentLayout;
    TextView copyCommentView;

    ViewHolder(DayFriendsAdapter adapter) {
      this.adapter = adapter;
    }
  }

  static class CommentCopyListener implements View.OnClickListener {
    DayFriendsAdapter adapter;
    String comment;

    CommentCopyListener(DayFriendsAdapter adapter, String comment) {
      this.adapter = adapter;
      this.comment = comment;
    }

    @Override
    public void onClick(View v) {
      copyToClipboard(adapter, comment);
    }
  }

  static class CommentToggleListener extends CommentCopyListener {
    CommentToggleListener(DayFriendsAdapter adapter, InterfaceManager.TimeLineEx timeLine) {
      // Copies the entry's content, the same text as its single comment view.
      super(adapter, timeLine.content);
    }
  }

  static class ImageClickListener implements View.OnClickListener {
    String url;

    ImageClickListener(DayFriendsAdapter adapter, int index, ArrayList<String> imgUrls) {
      url = imgUrls.get(index);
    }

    @Override
    public void onClick(View v) {
      v.getContext().startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "image/*"));
    }
  }

  static class ShareClickListener implements View.OnClickListener {
    DayFriendsAdapter adapter;
    InterfaceManager.TimeLineEx timeLine;

    ShareClickListener(DayFriendsAdapter adapter, InterfaceManager.TimeLineEx timeLine) {
      this.adapter = adapter;
      this.timeLine = timeLine;
    }

    @Override
    public void onClick(View v) {
      // Saves the entry for onShareClick before anchoring the popup to the tapped button and
      // showing it.
      adapter.currentItem = timeLine;
      adapter.sharePopView.setAnchorView(v);
      adapter.sharePopView.show();
    }
  }

  static class ShareImageDownloadListener implements ImageDownloader.OnDownloadListener {
    DayFriendsAdapter adapter;
    int shareType;

    ShareImageDownloadListener(DayFriendsAdapter adapter, int shareType) {
      this.adapter = adapter;
      this.shareType = shareType;
    }

    @Override
    public void onDownloaded(List<File> files) {
      if (adapter.context instanceof ShareHost) {
        ((ShareHost) adapter.context).hideLoading();
      }
      adapter.shareImages.addAll(files);
      copyToClipboard(adapter, adapter.currentItem.title);
      adapter.wxShare.shareImages(shareType, adapter.shareImages);
    }
  }
}
