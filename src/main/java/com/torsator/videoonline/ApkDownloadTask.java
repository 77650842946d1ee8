/*
 * Downloads an update package on a background thread into the activity's download folder and
 * reports percentage progress to the update dialog. On success it hands the saved file to the
 * system package installer and closes the activity. The AsyncTask callbacks only forward to
 * downloadFile, updateProgress and onDownloadFinished, casting the raw Object arguments. The
 * running flag is shared by the copy loop and the finish and cancel callbacks: while it is true
 * the loop keeps reading and the result is acted on; once it is false the loop stops early and
 * onCancelled deletes the partial file.
 */
package com.torsator.videoonline;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

class ApkDownloadTask extends AsyncTask {
  final MClipActivity activity;
  private Context context = null;
  private String apkPath = null;
  /**
   * Expected size in bytes; 0 means unknown, and downloadFile then takes it from the connection's
   * Content-Length.
   */
  private long fileSize = 0L;
  boolean running = true;
  Dialog dialog;

  public ApkDownloadTask(MClipActivity activity, Context context, Dialog dialog, long fileSize) {
    this.activity = activity;

    this.running = true;
    this.context = context;
    this.dialog = dialog;
    this.fileSize = fileSize;
    // mkdir creates only the last folder level, so the parent storage directory must already
    // exist.
    File folder = new File(activity.downloadDir);
    if (!folder.exists()) {
      folder.mkdir();
    }
    // Plain concatenation, which relies on downloadDir ending in a separator, e.g. ".../download/"
    // + "mclip.apk".
    apkPath = activity.downloadDir + activity.apkName;
  }

  protected String downloadFile(String... urls) {
    InputStream input = null;
    OutputStream output = null;
    try {
      URL url = new URL(urls[0]);
      URLConnection conection = url.openConnection();
      conection.connect();
      // A size passed in from the config wins; the header is used only when the caller gave 0.
      if (fileSize == 0) {
        fileSize = conection.getContentLength();
      }

      // download the file
      input = new BufferedInputStream(conection.getInputStream());
      output = new FileOutputStream(apkPath);

      byte data[] = new byte[1024];
      long total = 0;
      int count;
      // running is checked before every read, so clearing it stops the copy at the next 1024-byte
      // chunk.
      while (running && (count = input.read(data)) != -1) {
        total += count;
        // Percentage is computed in long arithmetic before narrowing, e.g. 512000 of 1024000 bytes
        // gives 51200000 / 1024000 = 50.
        publishProgress(new Integer[] { (int) (total * 100 / fileSize) });
        output.write(data, 0, count);
      }

      output.flush();
      output.close();
      input.close();
      // "success" is returned only after every chunk has been written and flushed; any exception
      // returns "fail" instead.
      return "success";
    } catch (Exception e) {
      e.printStackTrace();
      return "fail";
    } finally {
      // Runs on both paths so the streams are released even when an exception skips the closes
      // above; failures here are ignored.
      try {
        if (output != null) output.close();
      } catch (Exception e) {
      }
      try {
        if (input != null) input.close();
      } catch (Exception e) {
      }
    }
  }

  protected void onDownloadFinished(String result) {
    try {
      // A cleared running flag suppresses both outcomes, so no installer and no alert appear after
      // a stop.
      if (running && "success".equals(result)) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Rebuilds the same path as apkPath and opens it with the installer's archive MIME type.
        intent.setDataAndType(Uri.fromFile(new File(activity.downloadDir + activity.apkName)), "application/vnd.android.package-archive");
        context.startActivity(intent);
        dialog.dismiss();
        activity.finish();
      } else if (running) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(activity.activity.getResources().getString(R.string.app_name)).setCancelable(false).setMessage("Update fail. Please check internet network and retry!");
        alertDialogBuilder.setPositiveButton("Close", new CancelClickListener(this));
        alertDialogBuilder.show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  protected void updateProgress(Integer... values) {
    // values[0] is the percentage published by downloadFile, written to both the bar and its
    // label.
    super.onProgressUpdate(values);
    activity.updateProgressBar.setProgress(values[0]);
    activity.updateText.setText(values[0] + "%");
  }

  @Override
  protected Object doInBackground(Object... params) {
    return downloadFile((String[]) params);
  }

  @Override
  protected void onCancelled() {
    try {
      // The partial file is removed only when the download was stopped through the running flag.
      if (!running) {
        File apkFile = new File(apkPath);
        apkFile.delete();
      }
    } catch (Exception e) {
    }
    super.onCancelled();
  }

  @Override
  protected void onPostExecute(Object result) {
    onDownloadFinished((String) result);
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
  }

  @Override
  protected void onProgressUpdate(Object... values) {
    updateProgress((Integer[]) values);
  }

}
