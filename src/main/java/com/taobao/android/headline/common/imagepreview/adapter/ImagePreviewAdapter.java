/*
 * Turns ImageItemData entries into PreviewItem records and serves them to a ViewPager, inflating
 * one page layout per position with an image view that loads that item's URL. Each page gets a
 * load listener tied to its position. Load results and single taps are passed to a single
 * ImagePreviewAdapterListener, which may be null.
 */
package com.taobao.android.headline.common.imagepreview.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.anyimageview.core.impl.SimpleLoadingListener;
import com.taobao.android.headline.common.R;
import com.taobao.android.headline.common.imagepreview.data.ImageItemData;
import com.taobao.android.headline.common.imagepreview.util.PreviewUtil;
import com.taobao.android.headline.common.util.BaseUtil;
import com.taobao.android.headline.common.util.UIUtil;
import com.taobao.android.headline.ui.view.richimage.OnViewTapListener;

import java.util.ArrayList;

public class ImagePreviewAdapter extends PagerAdapter {
    
    /**
     * Pager positions are indexes into this list; items are only appended, so positions stay
     * stable.
     */
    private ArrayList<PreviewItem> mLists = new ArrayList<PreviewItem>();
    private ImagePreviewAdapterListener mListener = null;
    
    /**
     * Null items are dropped without notice. URLs pass through BaseUtil.checkUrl, and the download
     * flag starts false until the image loads.
     */
    public void addPage(ImageItemData item) {
        if (item != null) {
            PreviewItem newData = new PreviewItem();
            
            String checkImageUrl = BaseUtil.checkUrl(item.getImageUrl());
            newData.setImageUrl(checkImageUrl);
            newData.setText(item.getText());
            newData.setLinkText(item.getLinkText());
            String checkLinkUrl = BaseUtil.checkUrl(item.getLinkUrl());
            newData.setLinkUrl(checkLinkUrl);
            newData.setShopUrlDownload(false);
            
            mLists.add(newData);
        }
    }
    
    public void setListener(ImagePreviewAdapterListener listener) {
        mListener = listener;
    }
    
    @Override
    public int getCount() {
        return mLists.size();
    }

    /**
     * Negative or out-of-range indexes return null instead of throwing.
     */
    public PreviewItem getItem(int index) {
        PreviewItem pRet = null;
        if ((index >= 0) && (index < getCount())) {
            pRet = mLists.get(index);
        }
        return pRet;
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the inflated root view itself, so an identity check is enough.
        return view == object;
    }
  
    @Override  
    public Object instantiateItem(ViewGroup container, int position) {
        View pRet = null;
        
        // A null container yields a null page object.
        if (container != null) {
            View rootView = UIUtil.inflaterViewFromRes(container.getContext(), R.layout.image_preview_pager_item, null);
            PreviewItem childData = getItem(position);
            TouchImageLoadListener loadListener = new TouchImageLoadListener(position);
            PreviewUtil.setRichImageViewLoadListenerFromId(rootView, R.id.image_view_photo, loadListener);
            PreviewUtil.setRichImageViewFromId(rootView, R.id.image_view_photo, childData.getImageUrl());
            PreviewUtil.setRichImageViewTapListenerFromId(rootView, R.id.image_view_photo, tapListener);
            // PagerAdapter requires instantiateItem itself to add the page view to the container.
            container.addView(rootView);
            pRet = rootView;
        }
        
        return pRet;
    }
      
    @Override  
    public void destroyItem(ViewGroup container, int position, Object object) {  
        // Only the view is removed; the PreviewItem and its download flag remain, so going back to
        // the page inflates it and loads the image again.
        container.removeView((View)object); 
    }
    
    private void notifyRichImageDownloadSuccess(int position) {
        if (mListener != null) {
            mListener.onPreviewImageDownloadSuccess(position);
        }
    }
    
    private void notifyRichImageDownloadFailed(int position) {
        if (mListener != null) {
            mListener.onPreviewImageDownloadFailed(position);
        }
    }
    
    /**
     * Each page's listener keeps its position, so the callbacks identify which item loaded.
     */
    private class TouchImageLoadListener extends SimpleLoadingListener {
        
        private int mPosition = 0;
        
        private TouchImageLoadListener(int position) {
            mPosition = position;
        }

        @Override
        public void onSuccess(Object[] objects) {
            notifyRichImageDownloadSuccess(mPosition);
        }

        @Override
        public void onFailure(Object[] objects) {
            notifyRichImageDownloadFailed(mPosition);
        }
    }
    
    private OnViewTapListener tapListener = new OnViewTapListener() {
        
        @Override
        public boolean onSingleTapUp() {
            // Without a listener, taps are reported as not handled.
            return mListener != null ? mListener.onSingleTapUp() : false;
        }
    };
}
