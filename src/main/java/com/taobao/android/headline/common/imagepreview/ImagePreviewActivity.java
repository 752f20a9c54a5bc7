/*
 * Shows a swipeable image gallery built from an ImagePreviewParam read from the launching intent,
 * with a caption, page counter, optional shop link and download button for the current page.
 * onCreate hides the action bar, sets up the download manager, then fills an ImagePreviewAdapter
 * with one PreviewItem per image and jumps to the requested index. Page changes, adapter load
 * callbacks and download-manager callbacks all lead back into updateInfo, updateDownloadStatus or
 * a toast, which look up adapter items by position. The download button is enabled only after the
 * current page's image has loaded. onDestroy detaches the activity's listener from the download
 * manager and clears the adapter's listener.
 */
package com.taobao.android.headline.common.imagepreview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.taobao.android.headline.BaseActivity;
import com.taobao.android.headline.common.R;
import com.taobao.android.headline.common.imagepreview.adapter.ImagePreviewAdapter;
import com.taobao.android.headline.common.imagepreview.adapter.ImagePreviewAdapterListener;
import com.taobao.android.headline.common.imagepreview.adapter.PreviewItem;
import com.taobao.android.headline.common.imagepreview.data.ImageItemData;
import com.taobao.android.headline.common.imagepreview.data.ImagePreviewParam;
import com.taobao.android.headline.common.imagepreview.download.ImageDownManager;
import com.taobao.android.headline.common.imagepreview.download.ImageDownManagerListener;
import com.taobao.android.headline.common.imagepreview.util.PreviewUtil;
import com.taobao.android.headline.common.util.BaseUtil;
import com.taobao.android.headline.common.util.UIUtil;

import java.util.List;

public class ImagePreviewActivity extends BaseActivity {
    
    /**
     * Null until initPage runs, and stays null when the intent carried no param; the getters below
     * guard against this by returning null or -1.
     */
    private ViewPager mPager = null;
    private ImagePreviewAdapter mAdapter = null;
    /**
     * Created once in initDownLoadManager; the null check there stops a second call from replacing
     * it.
     */
    private ImageDownManager mDownLoad = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showActionBar(false);
        setContentView(R.layout.activity_image_preview);
        initData();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unInitData();
    }
    
    public void showActionBar(boolean bShow) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (bShow) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }
    
    private void initData() {
        // The download manager is set up even when the param is missing, so unInitData always has
        // one to tear down.
        initDownLoadManager();
        
        ImagePreviewParam param = getPreviewParam();
        // Without a param the pager is never bound and mAdapter stays null, so the layout is shown
        // with nothing filled in.
        if (param != null) {
            initPage(param);
        }
    }
    
    private void unInitData() { 
        unInitDownLoadManager();
        unInitPage();
    }
    
    private void initDownLoadManager() {
        if (mDownLoad == null) {
            mDownLoad = new ImageDownManager();
            mDownLoad.init(this);
            mDownLoad.register(downManagerListener);
        }
    }
    
    private void unInitDownLoadManager() {
        if (mDownLoad != null) {
            mDownLoad.unRegister(downManagerListener);
            mDownLoad.unInit();
        }
    }
    
    private ImagePreviewParam getPreviewParam() {
        ImagePreviewParam param = null;
        
        Intent it = getIntent();
        if (it != null) {
            Bundle bundle = it.getExtras();
            if (bundle != null) {
                // If getParcelable throws or finds nothing, param stays null and initData skips
                // initPage instead of the activity crashing.
                try {
                    param = (ImagePreviewParam)bundle.getParcelable(ImagePreviewParam.Bundle_Key);
                } catch (Exception e) {
                    // unreadable extras leave param as null
                }
            }
        }
        
        return param;
    }
    
    private void initPage(ImagePreviewParam param) {
        mPager = (ViewPager) findViewById(R.id.pager);
        // An empty list gives zero pages, and updateInfo then finds no item, so the labels are
        // never filled.
        List<ImageItemData> list = param.getImages();
        mAdapter = new ImagePreviewAdapter();
        // The listener is set before setAdapter so that load callbacks from pages created during
        // binding reach this activity.
        mAdapter.setListener(previewAdapterListener);
        mPager.addOnPageChangeListener(pageChangeListener);
        
        int count = list.size();
        for(int i=0;i<count;i++) {
            ImageItemData child = list.get(i);
            // addPage skips null entries, so the pager can end up with fewer positions than the
            // list has entries.
            mAdapter.addPage(child);
        }
        
        mPager.setAdapter(mAdapter);
        // setCurrentItem does not fire onPageSelected when the index is already current (index 0
        // on a fresh pager), so updateCurrentPage refreshes the labels itself.
        updateCurrentPage(param.getIndex());
    }
    
    private void unInitPage() {
        if (mAdapter != null) {
            mAdapter.setListener(null);
        }
    }
    
    private void updateCurrentPage(int index) {
        mPager.setCurrentItem(index);
        updateInfo(index);
    }

    /**
     * Returns null when there is no adapter or the index is out of range, including the -1 that
     * getPagerCurrentIndex returns.
     */
    private PreviewItem getAdapterItemData(int index) {
        PreviewItem pRet = null;
        if (mAdapter != null) {
            pRet = mAdapter.getItem(index);
        }
        return pRet;
    }

    private int getAdapterCount() {
        int iRet = -1;
        if (mAdapter != null) {
            iRet = mAdapter.getCount();
        }
        return iRet;
    }

    private int getPagerCurrentIndex() {
        int iRet = -1;
        if (mPager != null) {
            iRet = mPager.getCurrentItem();
        }
        return iRet;
    }

    /**
     * Refreshes every control for the page at index, and does nothing when no item exists there.
     */
    private void updateInfo(int index) {
        PreviewItem itemData = getAdapterItemData(index);
        if (itemData != null) {
            // A null caption is shown as empty text, so the previous page's caption does not
            // linger.
            String desc = "";
            if (itemData.getText() != null) {
                desc = itemData.getText();
            }
            UIUtil.setTextViewTextFromId(this, R.id.image_preview_description, desc);
            
            boolean isNeedShow = PreviewUtil.isNeedShowShopUrl(itemData);
            if (isNeedShow) {
                UIUtil.setTextViewTextFromId(this, R.id.image_preview_shoplink, itemData.getLinkText());
                UIUtil.setViewVisibleFromId(this, R.id.image_preview_shoplink, true);
                // Each refresh binds a new listener holding this index, so a tap opens the link of
                // the page that was shown when it was bound.
                ShopLinkListener linkListener = new ShopLinkListener(index);
                UIUtil.setViewOnClickListenerFromId(this, R.id.image_preview_shoplink, linkListener);
            } else {
                // The listener is cleared as well as hidden, which drops any listener left from an
                // earlier page.
                UIUtil.setViewVisibleFromId(this, R.id.image_preview_shoplink, false);
                UIUtil.setViewOnClickListenerFromId(this, R.id.image_preview_shoplink, null);
            }
            // Positions are zero-based: index 2 of 5 pages passes 3 and 5.
            String pageNum = PreviewUtil.makePageNum((index+1), getAdapterCount());
            UIUtil.setTextViewTextFromId(this, R.id.image_preview_page_num, pageNum);
            // The button is enabled only once this page's image has loaded, using the flag that
            // updateDownloadStatus sets.
            UIUtil.setViewEnableFromId(this, R.id.image_preview_download, itemData.isShopUrlDownload());
            UIUtil.setViewOnClickListenerFromId(this, R.id.image_preview_download, downLoadListener);
        }
    }
    
    private void gotoShopLink(int index) {
        PreviewItem pData = getAdapterItemData(index);
        PreviewUtil.go2ShopLink(this, pData);
    }
    
    private void downLoadImage() {
        // Downloads whatever page is current at click time; a -1 or out-of-range index yields no
        // item, so nothing is downloaded.
        int currentIndex = getPagerCurrentIndex();
        PreviewItem pData = getAdapterItemData(currentIndex);
        if (pData != null && mDownLoad != null) {
            String url = BaseUtil.checkUrl(pData.getImageUrl());
            mDownLoad.down(url);
        }
    }
    
    private void showDownLoadResult(int resId) {
        BaseUtil.showResourceShortToast(this, resId);
    }
    
    /**
     * Stores the load result on the item at whatever position loaded, but changes the button only
     * when that position is the visible page, because neighbouring pages the pager builds ahead of
     * time would otherwise toggle it.
     */
    private void updateDownloadStatus(int position, boolean bSuccess) {
        PreviewItem pData= getAdapterItemData(position);
        if (pData != null) {
            pData.setShopUrlDownload(bSuccess);
            
            int index = getPagerCurrentIndex();
            if ((index != -1) && (index == position)) {
                UIUtil.setViewEnableFromId(this, R.id.image_preview_download, bSuccess);
            }
        }
    }

    /**
     * Only page selection matters here; the scroll callbacks are left empty.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        
        @Override
        public void onPageSelected(int position) {
            updateInfo(position);
        }
        
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            
        }
        
        @Override
        public void onPageScrollStateChanged(int arg0) {
            
        }
    };
    
    /**
     * Holds a page index fixed when updateInfo bound it, rather than reading the pager when
     * clicked.
     */
    private class ShopLinkListener implements View.OnClickListener {
        private int mPosition = 0;
        
        public ShopLinkListener(int pos) {
            mPosition = pos;
        }

        @Override
        public void onClick(View view) {
            gotoShopLink(mPosition);
        }
    }
    
    private View.OnClickListener downLoadListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            downLoadImage();
        }
    };
    
    /**
     * Reports download results as short toasts; these callbacks carry no page index, so no item
     * state changes.
     */
    private ImageDownManagerListener downManagerListener = new ImageDownManagerListener() {
        
        @Override
        public void onSuccess() {
            showDownLoadResult(R.string.image_preview_download_success);
        }
        
        @Override
        public void onFailed() {
            showDownLoadResult(R.string.image_preview_download_failed);
        }
    };
    
    /**
     * Feeds image-load results into per-item state and closes the preview on a single tap.
     */
    private ImagePreviewAdapterListener previewAdapterListener = new ImagePreviewAdapterListener() {
        
        @Override
        public void onPreviewImageDownloadSuccess(int position) {
            updateDownloadStatus(position, true);
        }
        
        @Override
        public void onPreviewImageDownloadFailed(int position) { 
            updateDownloadStatus(position, false);
        }

        @Override
        public boolean onSingleTapUp() {
            // finish() ends the activity, which then runs the onDestroy teardown.
            finish();
            return true;
        }
    };
}
