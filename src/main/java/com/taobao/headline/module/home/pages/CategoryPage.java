/*
 * Shows the feeds of one Category taken from the page's object parameter, reloading whenever that
 * parameter's id differs from the last loaded one. The first batch gets a category title item
 * ahead of its feeds. Feed clicks are logged to TBS and navigate to the feed-detail web page with
 * the feed, type 3 and the category id. The category tag opens CategoryChooserPage with request
 * code 101, whose result switches to another CategoryPage or falls back to HomePage.
 */
package com.taobao.headline.module.home.pages;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.taobao.android.nav.Nav;
import com.taobao.headline.R;
import com.taobao.headline.bean.Category;
import com.taobao.headline.bean.Feed;
import com.taobao.headline.bean.pojo.MtopTaobaoFiveminCatGetFeedsResponseData;
import com.taobao.headline.mtop.IHeadLineService;
import com.taobao.headline.ui.TBaseAdapter;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.Globals;

import java.util.List;

public class CategoryPage extends AListPage {
	private Category category;

	@Override
	protected boolean isNeedLoad() {
		Category category = (Category) getObjectParam();
		// this.category is the one stored by the last onLoad. Example: loaded id 5 and parameter
		// id 8 give true even if items exist.
		return this.category == null || category.getId() != this.category.getId() || super.isNeedLoad();
	}

	@Override
	protected void onLoad() {
		// Must be stored before super.onLoad, which calls requestMtopInterface using
		// category.getId().
		category = (Category) getObjectParam();
		super.onLoad();
	}

	@Override
	protected int getPageType() {
		return 1;
	}

	@Override
	protected TBaseAdapter newAdapter() {
		return new ListPageAdapter(this, getImagePoolBinder(), com.taobao.headline.module.home.a.f.class, com.taobao.headline.module.home.a.d.class,
				com.taobao.headline.module.home.a.g.class, com.taobao.headline.module.home.a.b.class) {
			@Override
			protected void bindListenerToFieldView(final View view, final Object viewHolder, final TBaseAdapter.a uiItem) {
				super.bindListenerToFieldView(view, viewHolder, uiItem);
				if (R.id.btn_category_close == view.getId()) {
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							Intent data = new Intent();
							// Finishes the activity with RESULT_OK and an explicit null category.
							data.putExtra("key_bundle_selected_category", (Category) null);
							getActivity().setResult(Activity.RESULT_OK, data);
							getActivity().finish();
						}
					});
				}
			}
		};
	}

	@Override
	protected void onFeedItemClick(Feed feed) {
		TBS.Adv.ctrlClicked(CT.Button, "Feed", "feed_id=" + feed.getFeedId());
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("key_feed", feed);
		bundle.putInt("key_type", 3);
		bundle.putLong("key_type_id", category.getId());

		Nav.from(Globals.getApplication()).skipPreprocess().withExtras(bundle).toUri(Uri.parse("http://h5.m.taobao.com/headlines/hlFeedDetail.htm"));
	}

	@Override
	protected void requestMtopInterface(IHeadLineService service, RequestListener listener) {
		// -1 is passed as given; getLastFeedId yields 0 on the first request after onLoad clears
		// the list, then the last loaded feed's id.
		service.cat_GetFeeds(category.getId(), -1, getLastFeedId(), listener);
	}

	@Override
	protected List<Feed> convertRespData(Object data) {
		// Runs before the feeds are appended, so the title item lands first; it is added only
		// while the adapter is empty, which is only the first batch.
		setCategoryTagTitle();
		enableCategoryTag();
		return ((MtopTaobaoFiveminCatGetFeedsResponseData) data).getFeedList();
	}

	private void setCategoryTagTitle() {
		TBaseAdapter adapter = getAdapter();
		if (com.taobao.headline.utils.a.isEmpty(adapter.getContent())) {
			adapter.addListItem(new com.taobao.headline.module.home.a.b(category));
		}
	}

	private void enableCategoryTag() {
		// Looked up in the activity's view tree, not this page's; nothing happens if it is absent.
		View v = getActivity().findViewById(R.id.iv_category);
		if (v != null) {
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					getFrame().forward(CategoryChooserPage.class, null, null, false, 101);
				}
			});
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		setTitleBg(R.drawable.fivemin_logo);
		addFavorMenuItem(this, menu);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on uncancelled results of request 101 that carry data. A null category first
		// tries the frame's back handling and forwards to HomePage only if that returns false.
		if (101 == requestCode && Activity.RESULT_CANCELED != resultCode && data != null) {
			Category category = (Category) data.getSerializableExtra("key_bundle_selected_category");
			if (category == null) {
				if (!getFrame().handleBackKeyPressed()) {
					getFrame().forward(HomePage.class, null, null, false);
				}
			} else {
				// A new CategoryPage gets the chosen category as parameter; its isNeedLoad sees
				// the new id and reloads.
				getFrame().forward(CategoryPage.class, null, category, false);
			}
		}
	}
}
