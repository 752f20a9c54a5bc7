/*
 * Supplies one pager fragment per column: a web page when the column has an h5Url, a home feed for
 * columns whose tabFlag is "recomand" in any case, and a special page otherwise. Callers must set
 * the columns before the pager reads them. getItemId uses column ids, and getItemPosition maps an
 * existing fragment back to its column's new index. setPrimaryItem tracks the visible fragment and
 * notifies the listener when it changes.
 */
package com.taobao.headline.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.taobao.headline.business.bean.Column;
import com.taobao.headline.ui.HomePage;
import com.taobao.headline.ui.SpecialPage;
import com.taobao.headline.ui.WebViewPage;
import com.taobao.headline.ui.interf.IGetColumnId;

import java.util.ArrayList;

public class ViewPagerAdapter extends BaseFragmentPagerAdapter {

	private ArrayList<Column> columns;
	private String pageSource, pageFlag;

	private OnFragmentChanged fragmentChangedListener;
	private Fragment primaryFragment = null;

	public static final String COLUMN_FLAG_RECOMAND = "recomand",
			COLUMN_FLAG_NORMAL = "normal", COLUMN_FLAG_SUBSCRIBE = "subscribe";

	public ViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public void setFragmentChangedListener(OnFragmentChanged fragmentChangedListener){
		this.fragmentChangedListener = fragmentChangedListener;
	}

	public void setColumns(ArrayList<Column> columns, String pageSource, String pageFlag) {
		this.columns = columns;
		this.pageSource = pageSource;
		this.pageFlag = pageFlag;
	}

	@Override
	public int getCount() {
		// Zero pages until setColumns is called, and again after release nulls the list.
		return columns == null ? 0 : columns.size();
	}

	@Override
	public Fragment getItem(int position) {
		Column c = columns.get(position);
		if (!TextUtils.isEmpty(c.h5Url))
			return WebViewPage.newInstance(c);

		if (COLUMN_FLAG_RECOMAND.equalsIgnoreCase(c.tabFlag))
			return HomePage.newInstance(pageSource, pageFlag, c.id);

		return SpecialPage.newInstance(c);
	}

	@Override
	public long getItemId(int position) {
		return columns.get(position).id;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// Reference check, so the listener fires only when a different fragment becomes primary,
		// not on each repeated call for the same page.
		if(object != primaryFragment){
			primaryFragment = (Fragment) object;
			if(fragmentChangedListener!= null)
				fragmentChangedListener.onChanged(primaryFragment);
		}
	}

	public Fragment getPrimaryFragment() {
		return primaryFragment;
	}

	/**
	 * notifyDataSetChanged时，更新frgment
	 */
	@Override
	public int getItemPosition(Object object) {
		if (object instanceof IGetColumnId) {
			long id = ((IGetColumnId) object).getColumnId();
			int len = columns.size();
			// Example: a fragment for column id 7, now third in the list, returns 2. Fragments
			// without IGetColumnId, or whose id is gone, get POSITION_NONE and are removed. With
			// duplicate ids the first match wins.
			for (int index = 0; index < len; index++) {
				if (id == columns.get(index).id)
					return index;
			}
		}
		return POSITION_NONE;
	}
	
	@Override
	public void release() {
		super.release();
		if(columns != null){
			// setColumns stored the caller's list itself, so clear() also empties the caller's
			// list.
			columns.clear();
			columns = null;
		}
		
	}

	
	/**
	 * Receives each new primary fragment from setPrimaryItem.
	 */
	public interface OnFragmentChanged{
		public void onChanged(Fragment fragment);
	}

}
