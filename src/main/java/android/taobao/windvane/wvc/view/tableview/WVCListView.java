/*
 * A ListView placed inside the render engine's outer scroll view, which decides whether drags go
 * to the list or to that outer view. It listens both to its own scrolling and, through
 * registration in the constructor, to the outer scroll view's scrolling, and after each scroll
 * sets the container's isListViewScroll flag. onInterceptTouchEvent reads that flag to stop or
 * restore the parent's interception. setNode must run before any of this, because the animation
 * settings and the load-more threshold used by onScroll come from the node. destroy unregisters
 * the listener and drops the node; onScrollChanged returns early once the node is gone.
 */
package android.taobao.windvane.wvc.view.tableview;

import android.content.Context;
import android.os.AsyncTask;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.wvc.WVCRenderEngine;
import android.taobao.windvane.wvc.WVThreadUtil;
import android.taobao.windvane.wvc.csslayout.WVCCSSNode;
import android.taobao.windvane.wvc.event.WVMotionEvent;
import android.taobao.windvane.wvc.parse.DisplayMetricsHolder;
import android.taobao.windvane.wvc.parse.PixelUtil;
import android.taobao.windvane.wvc.parse.node.WVCRootNode;
import android.taobao.windvane.wvc.parse.node.WVCTableViewNode;
import android.taobao.windvane.wvc.view.IWVCView;
import android.taobao.windvane.wvc.view.scroll.WVCOnScrollChangedListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class WVCListView extends ListView implements AbsListView.OnScrollListener, IWVCView, WVCOnScrollChangedListener {
	/**
	 * Copied from the root node in setNode; read once by the constructor.
	 */
	private boolean anim;
	private int animDirection;
	private int animDuration;
	/**
	 * Attribute key read in setNode; its value is in dip.
	 */
	private static final String LOAD_MORE_OFFER = "loadMoreOffset";
	private String TAG = "WVCListViewC";
	WVCListViewAdapter listAdapter;
	private WVCTableViewNode wvcCssNode;

	/**
	 * Row count of the table node, set by setListViewHeightBasedOnChildren.
	 */
	private int dataCount = 0;
	/**
	 * Number of rows measured to fill one viewport.
	 */
	private int onePageCount = 0;
	/**
	 * Adapter count when onloadmore was last fired, so the event fires at most once per data size.
	 */
	private int preDataCount = 0;
	/**
	 * Pixels of content left below the visible rows at which more data is requested; it becomes
	 * two viewport heights when not positive.
	 */
	private int loadMoreOffset = 0;

	public WVCListView(Context context,WVCCSSNode node, WVCRenderEngine singleRenderEngine) {
		super(context);
		WVCRenderEngine.getInstance().getScrollView().registerListener(this);
		setOnScrollListener(this);
		// Must come before the anim check, since setNode fills anim, animDirection and
		// animDuration.
		setNode(node);
		if(anim){
			if(wvcCssNode.getRootNode().removeId != null){
				// Removes the view named by the root node's removeId, passing this view's
				// direction so both transitions match.
				WVCRenderEngine.getInstance().removeWVCById(wvcCssNode.getRootNode().removeId,animDirection);
			}
			// The boolean is AnimationUtils' fromLeft flag, so direction 3 slides in from the left
			// and any other value slides in from the right.
			Animation inAnim = AnimationUtils.makeInAnimation(getContext(), animDirection == 3 ? true
					: false);
			
			inAnim.setDuration(animDuration);
			startAnimation(inAnim);
		}
	}
	/**
	 * 这里需要设置一下自定义的ListViewAdapter
	 * @param adapter
	 */
	public void setAdapter(ListAdapter adapter){
		// Only a WVCListViewAdapter is kept in listAdapter; null or any other adapter leaves the
		// previous listAdapter in place but is still passed to the ListView.
		if(adapter != null && adapter instanceof WVCListViewAdapter){
			this.listAdapter = (WVCListViewAdapter)adapter;
		}
		super.setAdapter(adapter);
	}
	/**
	 * 计算显示ListView高度，默认显示一屏的高度,不用预加载全部数据,在滚动的时候进行预加载数据，快速显示。
	 * @param listView
	 * @param cssNode
	 */
	public void setListViewHeightBasedOnChildren(ListView listView, WVCCSSNode cssNode) {
		if(listAdapter == null){
			return;
		}
		if(cssNode instanceof WVCTableViewNode){
			// For any other node type dataCount keeps its last value, which starts at 0 and then
			// skips the loop.
			this.dataCount = ((WVCTableViewNode) cssNode).getRowSize();
		}
		int totalHeight = 0;
		// Stops once the summed height reaches the viewport, e.g. with a 1000 px viewport and 300
		// px rows it measures rows 0 to 3 (1200 px) and onePageCount becomes 4.
		for (int i = 0; i < dataCount && totalHeight < DisplayMetricsHolder.getViewportHeight(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// A spec of 0 is UNSPECIFIED, so each row reports its natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
			onePageCount = i + 1;
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		params.height = params.height > DisplayMetricsHolder.getViewportHeight() ? DisplayMetricsHolder.getViewportHeight() : params.height;
		listView.setLayoutParams(params);
		//预加载
		new AsyncTask<Void, Integer, Void>(){

			@Override
			protected Void doInBackground(Void... params) {
				// Read in the background, where the node may already be null after destroy.
				WVCCSSNode node = getNode();
				if (node != null) {
					node.preLoadData(0);
				}
				return null;
			}
		}.execute();
	}

	/**
	 * 整理数据，判断是否要还要重新设置布局
	 * return:true 说明成功刷新，false表示没有数据刷新失败
	 */
	public boolean notifyViewDomDataHasChange(WVCRootNode rootNode) {
		if (listAdapter != null) {
			// Loads on the caller's thread, then the row count is refreshed on the UI thread
			// before the adapter is told, so it reads the new size; true only means the refresh
			// was queued.
			wvcCssNode.preLoadData(0);
			WVThreadUtil.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					wvcCssNode.refreshRowsSize();
					listAdapter.notifyDataSetChanged();
				}
			});
			return true;
		}
		return false;
	}

	public WVCCSSNode getNode() {
		return this.wvcCssNode;
	}

	public void setNode(WVCCSSNode node) {
		// Any other node type is ignored and leaves all fields unchanged.
		if (node != null && node instanceof WVCTableViewNode) {
			wvcCssNode = (WVCTableViewNode) node;
			if(wvcCssNode.getRootNode() != null){
				this.anim = wvcCssNode.getRootNode().isEnableAnimation();
				this.animDirection = wvcCssNode.getRootNode().getAnimDirection();
				this.animDuration = wvcCssNode.getRootNode().getAnimDuration();
			}
			try {
				// A missing attribute (parseFloat of null) or a non-numeric one throws; the
				// exception is logged and the earlier offset is kept.
				String loadMoreOffer = node.attrs.attrs.get(LOAD_MORE_OFFER);
				loadMoreOffset = (int) PixelUtil
						.toPixelFromDIP(Float.parseFloat(loadMoreOffer));
			} catch (Exception e) {
				TaoLog.e(TAG, e.getMessage());
			}
			loadMoreOffset = loadMoreOffset > 0 ? loadMoreOffset : DisplayMetricsHolder.getViewportHeight() * 2;
		}
	}

	/**
	 * 判断是否顶部控件
	 * 
	 * @return
	 */
	public boolean isTopView() {
		// True only when the root node sits at y 0.
		return wvcCssNode.getRootNode().y == 0 ? true : false;
	}

	/**
	 * 销毁
	 */
	public void destroy(int animDirection) {
		if(TaoLog.getLogStatus()){
			TaoLog.d(TAG, "destroy");
		}
		WVCRenderEngine.getInstance().getContainer().setIsListViewScroll(false);
		WVCRenderEngine.getInstance().getScrollView().removeScrollListener(this);
		// A null adapter does not clear listAdapter, so the destroy call below still reaches the
		// adapter.
		setAdapter(null);
		this.wvcCssNode = null;
		listAdapter.destroy();
	}

	/**
	 * 回调onLayout事件
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param right
	 * @param bottom
	 */
	@Override
	public void onLayoutEvent(int x, int y, int width, int height, int right,
			int bottom) {
		// Fires an onlayout event tagged with the node's id and carrying the given geometry.
		WVMotionEvent onlayoutEvent = new WVMotionEvent("onlayout");
		onlayoutEvent.id = wvcCssNode.getNodeId();
		onlayoutEvent.fireOnLayoutEvent(x, y, width, height, right, bottom);
	}

	/**
	 * 处理listView滚动
	 */
	@Override
	public void onScrollChanged(View view, int left,
			int top, int oldLeft, int oldTop) {
		if(wvcCssNode == null || listAdapter == null){ //销毁/重用可能导致Node为null
			return;
		}
		MarginLayoutParams mlp = ((MarginLayoutParams) getLayoutParams());
		// Bottom edge of the list inside the outer scroll content.
		int lvCanScrollY = getMeasuredHeight() + mlp.topMargin;
		int scrollViewY = WVCRenderEngine.getInstance().getScrollView().getScrollY();
		int lvTopScrollY = scrollViewY - mlp.topMargin;
		int lvBottomScrollY = lvCanScrollY - scrollViewY - DisplayMetricsHolder.getViewportHeight();
		//如果从顶到底，从底到顶都不可滚动，不拦截滚动事件
		if (lvTopScrollY >= 0 && lvBottomScrollY >= 0 ) {
			WVCRenderEngine.getInstance().getContainer().setIsListViewScroll(true);
		} else {
			WVCRenderEngine.getInstance().getContainer().setIsListViewScroll(false);
		}
	}
	/**
	 * 1.如果ListView不拦截事件，把拖动事件交给外框ScrollView处理
	 * 2.如果ListView内部可以滚动，不把拖动事件交给外框ScrollView处理,
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		TaoLog.d(TAG, " onInterceptTouchEvent" + ev.toString());
		if(WVCRenderEngine.getInstance().getContainer().isListViewScroll()){
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN: 
					// On down the parent is asked to stop intercepting, so the list keeps the
					// drag; up or cancel gives interception back. Other actions, such as moves,
					// change nothing.
					setParentScrollAble(getParent(),false);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP: setParentScrollAble(getParent(),true);
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
	/**
	 * 触摸事件向父类传递
	 * @param viewParent
	 * @param flag
	 */
	private void setParentScrollAble(ViewParent viewParent , boolean flag){
		if(viewParent != null){
			// The flag is inverted: true lets the parent intercept again.
			viewParent.requestDisallowInterceptTouchEvent(!flag);
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean flag = super.dispatchTouchEvent(ev);
		TaoLog.d(TAG, " dispatchTouchEventflag=" + flag + "  " + ev.getActionMasked());
		return flag;
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean flag = super.onTouchEvent(ev);
		TaoLog.d(TAG, " onTouchEventflag=" + flag + "  " + ev.getActionMasked());
		return flag;
	}
	/**
	 * 用于优化ListView在ScrollView滚动时的工具，避免ScrollView与ListView之间的滚动大量计算
	 * 
	 * 1.滚动的时候判断是否滚动到ListView的顶部或者底部，如果到达了，就把父控件ScrollView重新获取滚动事件。
	 * 请注意：父控件获得控制权后，避免错判断，自定义ListView不能再进行判断。当控制权回到ListView后改变标志位，父控件回到ListView后在进行判断。
	 * 如果ListView内部可以继续滚动不把控制权交给父控件
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// Only IDLE acts; both checks below can pass for a short list that shows every row.
		case SCROLL_STATE_FLING:
		case SCROLL_STATE_TOUCH_SCROLL:
			break;
		case SCROLL_STATE_IDLE:
			MarginLayoutParams mlp = (MarginLayoutParams) this.getLayoutParams();
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				TaoLog.d(TAG, " onScrollStateChanged 滚动到底部了 mlp.bottomMargin:"
								+ mlp.bottomMargin);
				if (mlp.bottomMargin > 0) {// 当滚动到底部了且mlp.bottomMargin>0说明底部控件还没有滚动到底部
					WVCRenderEngine.getInstance().getContainer().setIsListViewScroll(false);
				}
			}
			if (view.getFirstVisiblePosition() == 0) {
				if (mlp.topMargin > 0) {// 当滚动到头部了且mlp.topMargin > 0说明头部控件还没有滚动到头部
					WVCRenderEngine.getInstance().getContainer().setIsListViewScroll(false);
				}
			}
			break;
		}
	}
	
	/**
	 * 首屏只加载一部分数据，ListView滚动的时候预加载全部数据。
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Refreshes the flag on every list scroll; the offset arguments are not read there.
		onScrollChanged(WVCListView.this, 0, 0, 0, 0);
		// Guards the division by visibleItemCount.
		if(visibleItemCount > 0 ){
			// Integer division compares screens of rows left with screens of offset; e.g. offset 2
			// viewports gives 2, and total 30, first 16, visible 6 gives 14/6 = 2, so onloadmore
			// fires, and it fires again only after the adapter count changes.
			if( (totalItemCount - firstVisibleItem) / visibleItemCount <= loadMoreOffset/DisplayMetricsHolder.getViewportHeight() 
					&& preDataCount != listAdapter.getCount()){
				TaoLog.d(TAG, "onScroll ACTION_LOAD_MORE dispatchEvent");
				wvcCssNode.dispatchEvent(new WVMotionEvent("onloadmore"));
				preDataCount = listAdapter.getCount();
			}
		}
	} 
}
