/*
 * Shows the user's followed keywords as RecyclerView rows, each with a cover image, name, content
 * count, last update text and a follow button. Callers load data with addKeywords, which wraps
 * each FocusKeyword in a KeywordListData, and set the server timestamp with resettime; binding
 * then formats each row's date against that stored timestamp. The adapter does not change follow
 * state itself: a button tap posts an InteractClickEvent on EventCenter's bus, and the error
 * view's refresh posts a KeywordErrorRefreshEvent on the default EventBus, for subscribers to
 * handle.
 */
package com.taobao.headline.tab.focus.list.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorverio.headline.model.uiwrapper.utils.EventCenter;
import com.taobao.android.baseui.fragment.listview.TListViewStatusAdapter;
import com.taobao.android.baseui.ocx.errorview.BasicErrorView;
import com.taobao.android.headline.utility.url.UrlUtil;
import com.taobao.headline.R;
import com.taobao.headline.tab.focus.list.entity.FocusKeyword;
import com.taobao.headline.tab.focus.list.entity.KeywordListData;
import com.taobao.headline.tab.focus.list.event.InteractClickEvent;
import com.taobao.headline.tab.focus.list.event.KeywordErrorRefreshEvent;
import com.taobao.headline.tab.focus.list.util.DateUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class KeywordAdapter extends TListViewStatusAdapter {
	
	private Context mContext;
	private BasicErrorView mErrorView;
	
	/**
	 * Stays zero until resettime is called, so rows bound before that get their date text computed
	 * against zero.
	 */
	private long timestamp;	//上个接口返回的时间戳

	public KeywordAdapter(Context context){
		this.mContext = context;
		// errorRefreshListener is an instance field initializer, and those run before the
		// constructor body, so it is already non-null when registered here.
		mErrorView = new BasicErrorView();
		mErrorView.register(errorRefreshListener);
	}
	
	/**
	 * 设置数据源
	 * @param datas
	 * @param bCover true 覆盖原有数据 false 追加到原有数据后面
	 */
	public void addKeywords(List<FocusKeyword> datas, boolean bCover){
		// With bCover true the old rows are removed first; an empty list then leaves the adapter
		// empty. A null list throws at datas.size().
		if(bCover){
			clear();
		}
		for(int i=0; i < datas.size(); i++){
			FocusKeyword keyword = datas.get(i);
			KeywordListData data = new KeywordListData();
			data.setType(2);
			data.setKeyword(keyword);
			add(data);
		}
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolderEx(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the row itself; parent is passed
		// only so the layout params resolve.
		View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_keyword, parent, false);
		return new FocusHolder(rootView);
	}

	@Override
	public void onBindViewHolderEx(RecyclerView.ViewHolder holder, int position) {
		 Object obj = getItem(position);
		 // Null items and items of any other TListData type are skipped, and their holder keeps
		 // whatever it showed before.
		 if (obj != null && obj instanceof KeywordListData) {
			 KeywordListData data = (KeywordListData)obj;
			 FocusHolder focusHolder = (FocusHolder) holder;
			 onBindViewHolderData(focusHolder.itemView, data.getKeyword(), position);
		 }
	}
	
	/**
	 * FocusHolder caches no child views, so each bind looks them up again by id.
	 */
	private void onBindViewHolderData(final View parent, final FocusKeyword data, final int position) {
		TextView content_count_tv = (TextView) parent.findViewById(R.id.item_focus_content_count);
		SimpleDraweeView focus_image = (SimpleDraweeView) parent.findViewById(R.id.item_focus_pic);
		TextView title_tv = (TextView) parent.findViewById(R.id.item_foces_title);
		TextView latest_update_tv = (TextView) parent.findViewById(R.id.item_focus_latest_update);
		final ImageView focus_on_iv = (ImageView) parent.findViewById(R.id.item_focus_on);
		
		setSimpleDraweeView(focus_image, data.coverPicUrl);
		title_tv.setText(data.name);
		// For example, feedCount 12 shows as "12篇内容".
		content_count_tv.setText(data.feedCount+ "篇内容");
		
		// The date text comes from the stored timestamp and the keyword's lastGmtModified. A null
		// result clears the view's text.
		String datestr = DateUtil.getDateStr(timestamp, data.lastGmtModified);
		// An explicit empty string is needed because recycled rows would otherwise keep the
		// previous keyword's date.
		if(datestr != null){
			latest_update_tv.setText(datestr);
		}else{
			latest_update_tv.setText("");
		}
		// The icon and background are always set as a pair: not subscribed gives the plus icon on
		// yellow, subscribed gives the subscribed icon on grey.
		if(!data.subScribed){
			setImageViewFromResource(mContext, focus_on_iv, R.drawable.icon_plus_13dp);
			focus_on_iv.setBackgroundResource(R.drawable.yellow_roundrect_btn);
		} else{
			setImageViewFromResource(mContext, focus_on_iv, R.drawable.icon_subscribed);
			focus_on_iv.setBackgroundResource(R.drawable.grey_roundrect_btn);	
		}
		
		//设置关注按钮点击事件
		focus_on_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Already subscribed posts Remove and otherwise Add. subScribed is not changed
				// here, so the button only updates after a subscriber changes the data and the row
				// is bound again.
				if (data.subScribed) {
					InteractClickEvent event = new InteractClickEvent();
					event.setType(InteractClickEvent.InteractType.InteractType_Remove);
					event.setKeywordId(data.keyId);
					event.setPosition(position);
					EventCenter.getEventBus().post(event);
				} else {
					InteractClickEvent event = new InteractClickEvent();
					event.setType(InteractClickEvent.InteractType.InteractType_Add);
					event.setKeywordId(data.keyId);
					event.setPosition(position);
					EventCenter.getEventBus().post(event);
				}
			}
		});
	}
	
	/**
	 * A null view, or an empty result from UrlUtil.getHttpUrl, loads nothing, and the view keeps
	 * the image it already had.
	 */
	private void setSimpleDraweeView(SimpleDraweeView headIcon, String url) {
		if (headIcon != null) {
			String httpUrl = UrlUtil.getHttpUrl(url);
			if (!TextUtils.isEmpty(httpUrl)) {// 网络请求加载图片
				Uri uri = Uri.parse(httpUrl);
				if (uri != null)
					headIcon.setImageURI(uri);
			}
		}
	}
	
	/**
	 * Affects only rows bound afterwards; rows already on screen keep their old date text until
	 * they are bound again.
	 */
	public void resettime(long timestamp){
		this.timestamp = timestamp;
	}
	
	/**
	 * Returns without changing anything if the context, the drawable or the image view is null.
	 */
	public void setImageViewFromResource(Context context, ImageView imageView, int resId) {
        if (context == null) {
            return;
        }
        Drawable d = context.getResources().getDrawable(resId);
        if (d == null || imageView == null) {
            return;
        }
        imageView.setImageDrawable(d);
    }
	
	public class FocusHolder extends RecyclerView.ViewHolder {

		public FocusHolder(View itemView) {
			super(itemView);
		}
	}
	
	/**
	 * Fires when the error view's refresh is tapped, and only posts an event; the reload itself is
	 * left to whoever subscribes.
	 */
	BasicErrorView.IBasicErrorViewListener errorRefreshListener = new BasicErrorView.IBasicErrorViewListener() {
		
		@Override
		public void onRefrsh() {
			KeywordErrorRefreshEvent event = new KeywordErrorRefreshEvent();
			EventBus.getDefault().post(event);
		}
	};

	@Override
	public View onCreateErrorView(LayoutInflater inflater) {
		return null;
	}

	@Override
	public void onBindErrorView(RecyclerView.ViewHolder holder, Object params) {
		
	}

	@Override
	public View onCreateEmptyView(LayoutInflater inflater) {
		return null;
	}
}
