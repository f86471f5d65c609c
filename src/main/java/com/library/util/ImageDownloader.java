/*
 * Downloads a list of image URLs on a background task and scales each to a fixed width, keeping
 * its aspect ratio. Each is saved as a numbered JPEG in a folder under external storage. The saved
 * files go to a listener on the main thread. The singleton shares the save folder, size and
 * listener across callers. These must be set before download is called, because they are read
 * while the task runs.
 */
package com.library.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ImageDownloader {
  private static final ImageDownloader instance = new ImageDownloader();
  private File saveDir;
  private int size;
  private OnDownloadListener listener;

  public interface OnDownloadListener {
    void onDownloaded(List<File> files);
  }

  public static ImageDownloader getInstance(Context context) {
    return instance;
  }

  public void setSavePath(String savePath) {
    saveDir = new File(Environment.getExternalStorageDirectory(), savePath);
  }

  public void setSize(int size) {
    this.size = size;
  }

  public void setListener(OnDownloadListener listener) {
    this.listener = listener;
  }

  public void download(final List<String> urls) {
    new AsyncTask<Void, Void, List<File>>() {
      @Override
      protected List<File> doInBackground(Void... params) {
        List<File> files = new ArrayList<>();
        // Creates the folder if needed; a failure here is not reported.
        saveDir.mkdirs();
        // A null list yields an empty result.
        for (int i = 0; urls != null && i < urls.size(); i++) {
          try {
            InputStream in = new URL(urls.get(i)).openStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // Scales to the configured width: with size 300, a 600x400 image becomes 300x200.
            bitmap = Bitmap.createScaledBitmap(bitmap, size,
                    size * bitmap.getHeight() / bitmap.getWidth(), true);
            // Files are named by list index, so a failed URL leaves a gap in the numbering, and a
            // later download overwrites earlier files.
            File file = new File(saveDir, i + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            files.add(file);
          } catch (Exception e) {
          }
        }
        return files;
      }

      @Override
      protected void onPostExecute(List<File> files) {
        // Runs on the main thread once every URL has been tried.
        listener.onDownloaded(files);
      }
    }.execute();
  }
}
