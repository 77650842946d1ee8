package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in for the pull-to-refresh list: a ListView with one header row; a finger drawn upwards
 * while the list can't scroll further down starts a refresh.
 */
public class PullToRefreshListView extends e implements View.OnTouchListener {
	private final ListView listView;
	private float downY = 0;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new ListView(context);
		TextView header = new TextView(context);
		header.setText("Pull up for more");
		listView.addHeaderView(header);
		listView.setOnTouchListener(this);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ListView getRefreshableView() {
		return listView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && downY - event.getY() > 50 * getResources().getDisplayMetrics().density
				&& !listView.canScrollVertically(1)) {
			startRefresh();
		}
		return false;
	}
}
