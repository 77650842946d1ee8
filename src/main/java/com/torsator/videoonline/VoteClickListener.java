/*
 * Vote button handler for the exit dialog: dismisses the dialog, then opens AppConfig.voteUrl with
 * an ACTION_VIEW intent through the main activity; with no vote URL from the config it only
 * dismisses.
 */
package com.torsator.videoonline;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class VoteClickListener implements View.OnClickListener {
  final MClipActivity activity;
  private final Dialog dialog;

  VoteClickListener(MClipActivity activity, Dialog dialog) {
    this.activity = activity;
		this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
		dialog.dismiss();
		if (AppConfig.voteUrl != null) {
			activity.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.voteUrl)));
		}
  }
}
