package com.handmark.pulltorefresh.library;

/**
 * Stand-in for the pull-to-refresh library's listener: a(view) is called when the user pulls.
 */
public interface l {
	void a(e refreshView);
}
