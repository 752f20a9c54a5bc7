/*
 * Binds keyword rows into a RecyclerView-style list, turning each FocusKeyword into a
 * KeywordListData of type 2. Each row shows a cover image, the name, a content count, a
 * last-update date worked out from the stored server timestamp, and a subscribe button. The button
 * and the error view's retry make no network calls; they post InteractClickEvent or
 * KeywordErrorRefreshEvent through EventHelper for a bus subscriber to act on. Call resettime
 * along with addKeywords so that dates are computed against the current server time.
 */
package com.taobao.android.headline.focus.list.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.android.headline.common.ui.fragment.listview.TListViewStatusAdapter;
import com.taobao.android.headline.common.ui.ocx.errorview.BasicErrorView;
import com.taobao.android.headline.common.util.EventHelper;
import com.taobao.android.headline.common.util.ImageUtil;
import com.taobao.android.headline.common.utility.image.ImageLoaderSupport;
import com.taobao.android.headline.focus.R;
import com.taobao.android.headline.focus.list.entity.FocusKeyword;
import com.taobao.android.headline.focus.list.entity.KeywordListData;
import com.taobao.android.headline.focus.list.event.InteractClickEvent;
import com.taobao.android.headline.focus.list.event.KeywordErrorRefreshEvent;
import com.taobao.android.headline.focus.list.util.DateUtil;

import java.util.List;

public class KeywordAdapter extends TListViewStatusAdapter {
	private Context mContext;
	/**
	 * Reference time passed to DateUtil with each item's lastGmtModified; it is 0 until resettime
	 * is called.
	 */
	private long timestamp;
	
	private BasicErrorView mErrorView;  

	/**
	 * Plain holder that caches no child views; each bind looks them up again with findViewById.
	 */
	public class FocusHolder extends RecyclerView.ViewHolder {

	    public FocusHolder(View itemView) {            
	        super(itemView);           
	    }
	}
    
    public KeywordAdapter(Context mContext) {
		this.mContext = mContext;
		
		mErrorView = new BasicErrorView();
		// errorRefreshListener is a field initializer, and in Java those run before the
		// constructor body, so it is already non-null here.
		mErrorView.register(errorRefreshListener);
	}
    
    /**
     * With bCover true, existing rows are cleared first; each keyword is wrapped in a type-2
     * KeywordListData in list order, and datas must not be null.
     */
    public void addKeywords(List<FocusKeyword> datas,boolean bCover ) {
    	if(bCover){
    		this.clear();
    	}        
        for(int i=0; i<datas.size(); ++i) {
            FocusKeyword data = datas.get(i);
            KeywordListData realData = new KeywordListData();
            realData.setType(2);
            realData.setKeyword(data);            
            this.add(realData);
        }
    }
    
	@Override
	public RecyclerView.ViewHolder onCreateViewHolderEx(ViewGroup parent, int viewType) {

		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View rootView = inflater.inflate(R.layout.item_keyword, parent, false);
		
		return new FocusHolder(rootView);

	}

	@Override
	public void onBindViewHolderEx(RecyclerView.ViewHolder holder, int position) {

		Object obj = getItem(position);

		// Positions that do not hold a KeywordListData are skipped, so the holder keeps whatever
		// it showed before.
		if(obj != null && obj instanceof KeywordListData){

			KeywordListData data = (KeywordListData) obj;
			FocusHolder focusHolder = (FocusHolder)holder;
			onBindViewHolderData(focusHolder.itemView,data.getKeyword(), position);
		}
	}
    
    private void onBindViewHolderData(View parent,final FocusKeyword data, final int position) {

    	TextView content_count_tv = (TextView)parent.findViewById(R.id.item_focus_content_count);
    	AnyImageView focus_image = (AnyImageView)parent.findViewById(R.id.item_focus_pic);
    	TextView title_tv = (TextView)parent.findViewById(R.id.item_foces_title);
    	TextView latest_update_tv = (TextView)parent.findViewById(R.id.item_focus_latest_update);
    	ImageView focus_on_iv = (ImageView) parent.findViewById(R.id.item_focus_on);
    	
    	setAnyImageView(focus_image, data.coverPicUrl);
    	title_tv.setText(data.name);
    	content_count_tv.setText(data.feedCount + "篇内容");
    	
    	// If no date string comes back, the view is cleared.
    	String datestr = DateUtil.getDateStr(timestamp, data.lastGmtModified);
    	if (datestr != null) {
        	latest_update_tv.setText(datestr);
    	} else {
    		latest_update_tv.setText("");
    	}
    		
    	// Unsubscribed rows show the plus icon on a yellow background, and subscribed rows show
    	// the subscribed icon on grey.
    	if (!data.subScribed) {
    		setImageViewFromResource(mContext, focus_on_iv, R.drawable.icon_plus_13dp);
    		focus_on_iv.setBackgroundResource(R.drawable.yellow_roundrect_btn);
    	} else {
    		setImageViewFromResource(mContext, focus_on_iv, R.drawable.icon_subscribed);
    		focus_on_iv.setBackgroundResource(R.drawable.grey_roundrect_btn);
    	}
    	
    	// The listener captures this row's data and position. It posts Remove if the keyword is
    	// already subscribed, and Add otherwise. The icon changes only after the subscriber's
    	// network callback sets subScribed and notifyDataSetChanged rebinds the row.
    	focus_on_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (data.subScribed) {
					InteractClickEvent event = new InteractClickEvent();
					event.setType(InteractClickEvent.InteractType.InteractType_Remove);
					event.setKeywordId(data.keyId);
					event.setPosition(position);
					EventHelper.post(event);
				} else {
					InteractClickEvent event = new InteractClickEvent();
					event.setType(InteractClickEvent.InteractType.InteractType_Add);
					event.setKeywordId(data.keyId);
					event.setPosition(position);
					EventHelper.post(event);
				}
			}
    	});
    }
    
    private void setAnyImageView(AnyImageView headIcon, String url) {
		if (headIcon != null) {
			// The URL is passed through adjustImageQuality at Q75 before loading; a null view is
			// skipped.
			ImageLoaderSupport.instance().loadImage(headIcon, ImageUtil.adjustImageQuality(url, null, ImageUtil.Quality.Q75));
		}
    }
    
    public void resettime(long timestamp) {
    	this.timestamp = timestamp;
    }
    
    /**
     * Does nothing when context is null, and sets the drawable only when both the drawable and the
     * view are non-null.
     */
    public void setImageViewFromResource(Context context, ImageView imageView, int id) {
    	if (context != null) {
        	Drawable logoDrawable = context.getResources().getDrawable(id);
			if (logoDrawable != null && imageView != null) {
				imageView.setImageDrawable(logoDrawable);
			}
    	}
	}
	
	@Override
	public View onCreateErrorView(LayoutInflater layoutInflater) {
		return null;
	}

	@Override
	public void onBindErrorView(RecyclerView.ViewHolder arg0, Object arg1) {
	}

	@Override
	public View onCreateEmptyView(LayoutInflater arg0) {
		return null;
	}
	

	/**
	 * The retry posts KeywordErrorRefreshEvent instead of calling the fragment, so the adapter
	 * holds no reference to it.
	 */
	BasicErrorView.IBasicErrorViewListener errorRefreshListener = new BasicErrorView.IBasicErrorViewListener(){  
			
		@Override
		public void onRefrsh() {

			KeywordErrorRefreshEvent event = new KeywordErrorRefreshEvent();
			EventHelper.post( event );		
		}		
  }; 
}
