/*
 * Builds the focus home list as one flat sequence of typed rows: a hot-keyword row, a header and
 * rows for the user's own keywords, then a recommend header followed by recommend rows or an empty
 * row. Callers append sections in that order, and the counters mHotCount, mMyHeadCount and
 * mMyDataCount record the leading sections so positions can be computed without scanning.
 * onCreateViewHolderEx inflates a layout per row type and onBindViewHolderEx hands each row to a
 * per-type binder. User actions leave the adapter only as EventBus posts. init must run before
 * binding, since binders and click handlers use mContext.
 */
package com.taobao.headline.tab.focus.home;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.baseui.fragment.listview.TListData;
import com.taobao.android.baseui.fragment.listview.TListViewStatusAdapter;
import com.taobao.android.baseui.ocx.errorview.BasicErrorView;
import com.taobao.android.headline.utility.image.ImageUtil;
import com.taobao.android.headline.utility.nav.NavHelper;
import com.taobao.android.headline.utility.util.StringUtil;
import com.taobao.android.headline.utility.util.UIUtil;
import com.taobao.headline.R;
import com.taobao.headline.tab.focus.home.event.FocusErrorRefreshEvent;
import com.taobao.headline.tab.focus.home.event.SubscribeOffUIEvent;
import com.taobao.headline.tab.focus.home.event.SubscribeOnUIEvent;
import com.taobao.headline.tab.focus.home.holder.TListCommonHolder;
import com.taobao.headline.tab.focus.home.holder.TListHotHolder;
import com.taobao.headline.tab.focus.home.hot.HotAdapter;
import com.taobao.headline.tab.focus.home.listdata.HotListData;
import com.taobao.headline.tab.focus.home.listdata.MyListData;
import com.taobao.headline.tab.focus.home.listdata.RecommendListData;
import com.taobao.headline.tab.focus.list.util.DateUtil;
import com.taobao.headline.tab.focus.mtop.resp.KeyWordFeed;
import com.taobao.headline.tab.focus.util.FocusConstants;
import com.taobao.headline.tab.focus.util.FocusUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HomeListAdapter extends TListViewStatusAdapter{
	
	//reference time for the items' date text
	public long							timestamp;

	/**
	 * A feed shows the four-image grid only when its picture list has at least this many entries,
	 * and the grid binds at most this many images.
	 */
	private static final int 				MAX_FOUR_IMAGE_SIZE=4;
	private Context							mContext;
	/**
	 * Created in init and released in unInit; while it is null, onCreateErrorView returns null.
	 */
	private BasicErrorView 					mBaseicErrorView;
	public final String						ALL_KEYWORDS="http://h5.m.taobao.com/weapp/focuskeyword.htm";
	/**
	 * Row counts of the leading sections. They must match the rows actually added, because
	 * removeMyHead and the last-own-row check derive positions from them.
	 */
	private int								mHotCount=0;
	private int								mMyHeadCount=0;
	private int								mMyDataCount=0;

	/**
	 * Stores the context used for binding and navigation, and creates the error view with its
	 * refresh listener; pair each call with unInit.
	 */
	public void init(Context context){
		mContext=context;
		initErrorView();
	}

	/**
	 * Unregisters the error view before dropping the context; mContext stays null until init runs
	 * again.
	 */
	public void unInit(){
		unInitErrorView();
		mContext=null;
	}


	/**
	 * Zeroes the section counters along with the base reset, so later position math starts from
	 * zero.
	 */
	@Override
	public void resetData(){
		mHotCount=0;
		mMyHeadCount=0;
		mMyDataCount=0;
		super.resetData();
	}

	/**
	 * Wraps the whole hot list in one row, so mHotCount counts rows, not keywords. A null or empty
	 * list still adds the row, which then binds as the empty view.
	 */
	public void addHot(List<KeyWordFeed> list){
		mHotCount++;
		HotListData hotListData=new HotListData();
		hotListData.setType(FocusConstants.TListType_List_FocusHot);
		hotListData.setIsInit(false);
		hotListData.setList(list);
		add(hotListData);
	}

	/**
	 * The header row carries no data; its type alone selects the layout.
	 */
	public void addMyHead(){
		mMyHeadCount++;
		TListData listData=new TListData();
		listData.setType(FocusConstants.TListType_List_FocusMyHead);
		add(listData);
	}

	/**
	 * Removes the own-keywords header only once no own rows remain. It expects the header right
	 * after the hot rows, at index mHotCount: with one hot row the header is at position 1. If
	 * another row type sits there, nothing changes.
	 */
	public void removeMyHead(){
		if(mMyDataCount<=0){
			int index=mHotCount;
			TListData listData=(TListData)getItem(index);
			if(listData!=null && listData.getType()==FocusConstants.TListType_List_FocusMyHead){
				mMyHeadCount--;
				remove(index);
			}
		}
	}

	/**
	 * The counter drops whatever row type is at index, so callers must pass the position of an
	 * own-keyword row. Dropping it here lets a later removeMyHead see zero rows left.
	 */
	public void removeMyData(int index){
		mMyDataCount--;
		remove(index);
	}

	/**
	 * Adds one row per feed and marks only the final one as last; a null or empty list adds
	 * nothing. Example: three feeds give lastItem false, false, true and raise mMyDataCount by 3.
	 */
	public void addMyData(List<KeyWordFeed> list){
		if(list==null){
			return;
		}
		int size=list.size();
		for(int i=0;i<size;i++){
			mMyDataCount++;
			KeyWordFeed keyWordFeed=list.get(i);
			MyListData myListData=new MyListData();
			myListData.setType(FocusConstants.TListType_List_FocusMyData);
			myListData.setFeed(keyWordFeed);
			myListData.setLastItem(false);
			if(i==size-1){
				myListData.setLastItem(true);
			}
			add(myListData);
		}
	}

	public void addRecommendHead(){
		TListData listData=new TListData();
		listData.setType(FocusConstants.TListType_List_FocusRecommendHead);
		add(listData);
	}

	/**
	 * Unlike addMyData, no counter is kept, so recommend rows take no part in position math.
	 */
	public void addRecommendData(List<KeyWordFeed> list){
		if(list==null){
			return;
		}
		int size=list.size();
		for(int i=0;i<size;i++){
			KeyWordFeed keyWordFeed=list.get(i);
			RecommendListData recommendListData=new RecommendListData();
			recommendListData.setType(FocusConstants.TListType_List_FocusRecommendData);
			recommendListData.setFeed(keyWordFeed);
			add(recommendListData);
		}
	}

	public void addRecommendEmpty(){
		TListData listData=new TListData();
		listData.setType(FocusConstants.TListType_List_FocusRecommendEmpty);
		add(listData);
	}

	public HomeListAdapter(){
		super();
	}

	/**
	 * A retry on the error view does not reload anything here; it posts FocusErrorRefreshEvent so
	 * an EventBus subscriber can reload the data.
	 */
	private BasicErrorView.IBasicErrorViewListener	errorViewListener	=new BasicErrorView.IBasicErrorViewListener(){
		@Override
		public void onRefrsh(){
			FocusErrorRefreshEvent event=new FocusErrorRefreshEvent();
			EventBus.getDefault().post(event);
		}
	};


	/**
	 * Inflates with a null parent, so the RecyclerView supplies no layout params for the root. An
	 * unknown view type returns a null holder.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolderEx(ViewGroup parent,int viewType){
		RecyclerView.ViewHolder holder=null;
		LayoutInflater inflater=LayoutInflater.from(parent.getContext());
		View rootView=null;
		switch(viewType){
		//热门话题
		case FocusConstants.TListType_List_FocusHot:
			rootView=inflater.inflate(R.layout.tab_fragment_focus_hot,null);
			// onBindViewHolderHot casts the holder to TListHotHolder, so the hot type must keep
			// creating this class.
			TListHotHolder tListHotHolder=new TListHotHolder(rootView);
			tListHotHolder.setbInit(false);
			holder=tListHotHolder;
			break;

		//我的话题 head
		case FocusConstants.TListType_List_FocusMyHead:
			rootView=inflater.inflate(R.layout.tab_fragment_focus_my,null);
			holder=new TListCommonHolder(rootView);
			break;

		//我的话题 data
		case FocusConstants.TListType_List_FocusMyData:
			rootView=inflater.inflate(R.layout.tab_fragment_focus_my_list_item,null);
			holder=new TListCommonHolder(rootView);
			break;

			//推荐话题 Head
		case FocusConstants.TListType_List_FocusRecommendHead:
			rootView=inflater.inflate(R.layout.tab_fragment_focus_recommend,null);
			holder=new TListCommonHolder(rootView);
			break;

		//推荐话题 data
		case FocusConstants.TListType_List_FocusRecommendData:
			rootView=inflater.inflate(R.layout.tab_fragment_focus_recommend_list_item,null);
			holder=new TListCommonHolder(rootView);
			break;

		//推荐话题 empty
		case FocusConstants.TListType_List_FocusRecommendEmpty:
			rootView=inflater.inflate(R.layout.tab_fragment_focus_recommend_empty_list_item,null);
			holder=new TListCommonHolder(rootView);
			break;

		default:
			break;
		}
		return holder;
	}

	/**
	 * Header and empty rows have no binder because their layouts are static. If the holder or the
	 * row data cannot be resolved, the row stays as inflated.
	 */
	@Override
	public void onBindViewHolderEx(RecyclerView.ViewHolder holder,int position){
		TListCommonHolder commonHolder=FocusUtil.getTListCommonHolder(holder);
		TListData tListData=getTListDataFromPosition(position);
		if(commonHolder==null || tListData==null){
			return;
		}
		int type=tListData.getType();
		switch(type){
		case FocusConstants.TListType_List_FocusHot:
			onBindViewHolderHot(commonHolder,tListData);
			break;

		case FocusConstants.TListType_List_FocusMyData:
			onBindViewHolderMyData(commonHolder,tListData,position);
			break;

		case FocusConstants.TListType_List_FocusRecommendData:
			onBindViewHolderRecommendData(commonHolder,position,tListData);
			break;

		default:
			break;
		}
	}

	//热门话题
	private void onBindViewHolderHot(TListCommonHolder holder,TListData tListData){
		// Shows the horizontal hot list when it has keywords, otherwise the empty view. An
		// existing HotAdapter on the child RecyclerView is reused and refilled, while a new
		// horizontal LinearLayoutManager is set on every bind.
		TListHotHolder tListHotHolder=(TListHotHolder)holder;
		HotListData hotListData=FocusUtil.getHotListData(tListData);
		if(hotListData==null){
			return;
		}

		boolean bShowList=false;
		List<KeyWordFeed> list=hotListData.getList();
		if(list!=null && list.size()>0){
			bShowList=true;
		}

		UIUtil.setViewVisibleFromId(holder.itemView,R.id.hot_list,bShowList);
		UIUtil.setViewVisibleFromId(holder.itemView,R.id.hot_list_empty,!bShowList);


		//hot list
		if(bShowList){
			RecyclerView recyclerView=UIUtil.getRecyclerViewFromId(holder.itemView,R.id.hot_list);
			HotAdapter hotAdapter=null;
			RecyclerView.Adapter adapter=recyclerView.getAdapter();
			if(adapter!=null && adapter instanceof HotAdapter){
				hotAdapter=(HotAdapter)adapter;
			}

			if(hotAdapter==null){
				hotAdapter=new HotAdapter();
			}

			// Clearing first keeps a recycled view from showing the previous row's keywords.
			hotAdapter.clear();
			hotAdapter.add(hotListData.getList());
			LinearLayoutManager mLayoutManager=new LinearLayoutManager(mContext);
			mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			recyclerView.setLayoutManager(mLayoutManager);
			recyclerView.setAdapter(hotAdapter);
			hotAdapter.notifyDataSetChanged();

			//all keywords
			UIUtil.setViewOnClickListenerFromId(holder.itemView,R.id.hot_all,new View.OnClickListener(){
				@Override
				public void onClick(View v){
					Uri uri=Uri.parse(ALL_KEYWORDS).buildUpon().build();
					NavHelper.nav(mContext,uri.toString());
				}
			});
		}
	}

	//我的话题
	private void onBindViewHolderMyData(TListCommonHolder holder,TListData tListData,int position){
		// Binds an own-keyword row: images, title, feed count with a resource suffix, an update
		// marker when the feed is unread, and time text relative to timestamp.
		MyListData myListData=FocusUtil.getMyListData(tListData);
		if(myListData==null){
			return;
		}

		final KeyWordFeed feed=myListData.getFeed();
		if(feed==null){
			return;
		}

		int[] ids=FocusUtil.mergeIntToArray(R.id.list_item_four_image_1,R.id.list_item_four_image_2,R.id.list_item_four_image_3,R.id.list_item_four_image_4);
		setListItemIcon(holder.itemView,R.id.list_item_single_image_parent,R.id.list_item_single_image,R.id.list_item_four_image_parent,ids,feed);

		//header
		UIUtil.setTextViewTextFromId(holder.itemView,R.id.list_item_title,feed.getName());
		String feedCountText=StringUtil.makeTextAndEndFromResource(mContext,feed.getFeedCount(),R.string.focus_feed_count_endtext);
		UIUtil.setTextViewTextFromId(holder.itemView,R.id.list_item_feed_count,feedCountText);

		//update flag
		UIUtil.setViewVisibleFromId(holder.itemView,R.id.list_item_my_is_update,!feed.isReaded());
		//list_item_my_time
		UIUtil.setTextViewTextFromId(holder.itemView,R.id.list_item_my_time,DateUtil.getDateStr(timestamp,feed.getLastGmtModified()));

		//spacing flag
		boolean isLastItem=false;
		// The last own row sits at hot rows + head rows + own rows - 1. With one hot row, one
		// header and three own rows that is position 4, and that row's bottom divider is hidden.
		if(position==mHotCount+mMyHeadCount+mMyDataCount-1){
			isLastItem=true;
		}
		UIUtil.setViewVisibleFromId(holder.itemView,R.id.list_item_bottom_splite,!isLastItem);
	}

	//recommend click subscribe button
	private void onBindViewHolderRecommendData(TListCommonHolder holder,final int position,TListData tListData){
		// Binds a recommend row like an own row, without the divider, plus a subscribe toggle
		// whose look and click action follow feed.isSubScribed().
		RecommendListData recommendListData=FocusUtil.getRecommendData(tListData);
		if(holder==null || recommendListData==null){
			return;
		}

		final KeyWordFeed feed=recommendListData.getFeed();
		if(feed==null){
			return;
		}

		int[] ids=FocusUtil.mergeIntToArray(R.id.list_item_four_image_1,R.id.list_item_four_image_2,R.id.list_item_four_image_3,R.id.list_item_four_image_4);
		setListItemIcon(holder.itemView,R.id.list_item_single_image_parent,R.id.list_item_single_image,R.id.list_item_four_image_parent,ids,feed);

		//header
		UIUtil.setTextViewTextFromId(holder.itemView,R.id.list_item_title,feed.getName());
		String feedCountText=StringUtil.makeTextAndEndFromResource(mContext,feed.getFeedCount(),R.string.focus_feed_count_endtext);
		UIUtil.setTextViewTextFromId(holder.itemView,R.id.list_item_feed_count,feedCountText);
		//update flag
		UIUtil.setViewVisibleFromId(holder.itemView,R.id.list_item_my_is_update,!feed.isReaded());
		//list_item_my_time
		UIUtil.setTextViewTextFromId(holder.itemView,R.id.list_item_my_time,DateUtil.getDateStr(timestamp,feed.getLastGmtModified()));

		//subscribe button
		UIUtil.setViewOnClickListenerFromId(holder.itemView,R.id.list_item_subscribe,new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// The flag is read at click time, and the opposite action is posted with the key
				// id and the bound position. The adapter never changes the flag itself, so the
				// button look changes only when the feed is updated and the row is rebound.
				if(feed.isSubScribed()){
					SubscribeOffUIEvent event=new SubscribeOffUIEvent();
					event.setKeyId(feed.getKeyId());
					event.setPosition(position);
					EventBus.getDefault().post(event);
				}else{
					SubscribeOnUIEvent event=new SubscribeOnUIEvent();
					event.setKeyId(feed.getKeyId());
					event.setPosition(position);
					EventBus.getDefault().post(event);
				}
			}
		});

		//set subScribeButton style
		if(feed.isSubScribed()){
			UIUtil.setViewBackgroundFromId(holder.itemView,R.id.list_item_subscribe,R.drawable.focus_hot_list_item_has_subscribe_bg);
			UIUtil.setImageViewFromResource(holder.itemView,R.id.list_item_subscribe,mContext,R.drawable.icon_subscribed);
		}else{
			UIUtil.setViewBackgroundFromId(holder.itemView,R.id.list_item_subscribe,R.drawable.focus_hot_list_item_no_subscribe_bg);
			UIUtil.setImageViewFromResource(holder.itemView,R.id.list_item_subscribe,mContext,R.drawable.icon_plus_13dp);
		}
	}

	/**
	 * Picks either the single cover image or the four-image grid and toggles the two parent views
	 * so only one shows. URLs pass through ImageUtil.adjustImageQuality at 300x300 and Q75 before
	 * loading.
	 */
	private void setListItemIcon(View parentView,int singleLayoutId,int singleId,int fourLayoutId,int[] fourId,KeyWordFeed feed){
		if(feed==null){
			return;
		}
		boolean isShowFour=isShowPicList(feed.getPicList());
		UIUtil.setViewVisibleFromId(parentView,singleLayoutId,!isShowFour);
		UIUtil.setViewVisibleFromId(parentView,fourLayoutId,isShowFour);
		if(!isShowFour){
			String url=ImageUtil.adjustImageQuality(feed.getCoverPicUrl(),"300x300",ImageUtil.Quality.Q75);
			FocusUtil.setAutoScaleSimpleDraweeViewFromId(parentView,singleId,url);
		}else{
			enumFourItemIcon(parentView,fourId,feed.getPicList());
		}
	}

	private void enumFourItemIcon(View parentView,int[] ids,List<String> piclist){
		// Binds the first min(ids.length, 4) pictures. isShowPicList has already required at least
		// four pictures, so piclist.get(i) stays in range. With 4 ids and 6 pictures, pictures 0
		// to 3 are shown and the rest are ignored.
		int size=Math.min(ids.length,MAX_FOUR_IMAGE_SIZE);
		for(int i=0;i<size;i++){
			int id=ids[i];
			String url=ImageUtil.adjustImageQuality(piclist.get(i),"300x300",ImageUtil.Quality.Q75);
			FocusUtil.setAutoScaleSimpleDraweeViewFromId(parentView,id,url);
		}
	}

	private boolean isShowPicList(List<String> piclist){
		boolean bRet=false;
		// True only for a non-null list of four or more pictures; a list of three falls back to
		// the single cover image.
		if(piclist==null || piclist.size()<MAX_FOUR_IMAGE_SIZE){
			return bRet;
		}
		bRet=true;
		return bRet;
	}

	@Override
	public View onCreateErrorView(LayoutInflater mInflater){
		View pRet=null;
		// Returns null if init has not run or unInit has already released the error view.
		if(mBaseicErrorView!=null){
			pRet=mBaseicErrorView.inflate(mInflater);
		}
		return pRet;
	}

	@Override
	public void onBindErrorView(RecyclerView.ViewHolder holder,Object params){

	}

	@Override
	public View onCreateEmptyView(LayoutInflater mInflater){
		// The empty state reuses the comment list's empty layout; a null inflater yields null.
		View pRet=null;
		if(mInflater!=null){
			pRet=mInflater.inflate(R.layout.comment_list_empty_layout,null);
		}
		return pRet;
	}

	private TListData getTListDataFromPosition(int position){
		TListData pRet=null;
		// Returns null for a missing or non-TListData item, which onBindViewHolderEx treats as
		// nothing to bind.
		Object object=getItem(position);
		if(object!=null && object instanceof TListData){
			pRet=(TListData)object;
		}
		return pRet;
	}

	private void initErrorView(){
		mBaseicErrorView=new BasicErrorView();
		// Registering connects the error view's refresh action to errorViewListener.
		mBaseicErrorView.register(errorViewListener);
	}

	private void unInitErrorView(){
		if(mBaseicErrorView!=null){
			// Unregistering comes before dropping the reference, so the view stops calling back
			// into this adapter.
			mBaseicErrorView.unRegister();
			mBaseicErrorView=null;
		}
	}
}
