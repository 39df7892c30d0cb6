/*
 * A list that loads more rows when it is scrolled to its last row or when its footer is tapped.
 * The loading flag allows only one request at a time: startLoadMore sets it and calls the
 * listener, and the owner must call stopLoadMore when the data arrives before another load can
 * start. Loading more stays off until setPullLoadEnable(true) is called.
 */
package cn.egame.terminal.usersdk.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.egame.terminal.usersdk.account.ListListener;
import cn.egame.terminal.usersdk.account.LoadingFooterView;

/**
 * 滑到底部(或点击底部)时加载更多的列表
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {
	private final LoadingFooterView footer;
	private ListListener listener;
	private boolean pullRefreshEnable;
	private boolean pullLoadEnable;
	private boolean loading;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = new LoadingFooterView(context);
		footer.setOnClickListener(this);
		addFooterView(footer);
		setOnScrollListener(this);
		// The list starts with the footer collapsed, so scrolling or tapping does nothing yet.
		setPullLoadEnable(false);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (enable) {
			footer.expand();
			// Footer state 1 is set whenever a load may start again.
			footer.setState(1);
		} else {
			footer.collapse();
		}
	}

	public void setFooterProgressBarDrawable(Drawable drawable) {
		footer.setLoadingDrawable(drawable);
	}

	public void setListViewListener(ListListener listener) {
		this.listener = listener;
	}

	public void stopLoadMore() {
		loading = false;
		if (pullLoadEnable) {
			footer.setState(1);
		}
	}

	private void startLoadMore() {
		if (pullLoadEnable && !loading && listener != null) {
			loading = true;
			// Footer state 2 is shown while a load runs, and the flag blocks repeat triggers until
			// stopLoadMore.
			footer.setState(2);
			listener.onLoadMore();
		}
	}

	@Override
	public void onClick(View v) {
		startLoadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the footer, so the last position is the footer itself. With 20 rows
		// the count is 21, and a load starts when scrolling stops with position 20 visible.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
