/*
 * Dialog button handler that closes the update-failure alert by cancelling it.
 */
package com.torsator.videoonline;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
  final ApkDownloadTask task;

  CancelClickListener(ApkDownloadTask task) {
    this.task = task;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    dialog.cancel();
  }
}
