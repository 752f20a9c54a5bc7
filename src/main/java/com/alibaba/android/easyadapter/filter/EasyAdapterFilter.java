/*
 * Filters a listener's list for Android's Filter, which calls performFiltering on a worker thread
 * and publishResults on the UI thread. performFiltering snapshots the listener's full data under a
 * lock. For a null or empty constraint it returns that whole copy. Otherwise it gives the listener
 * the copy and an empty list to fill with matches. publishResults hands the list and its count
 * back to the same listener.
 */
package com.alibaba.android.easyadapter.filter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class EasyAdapterFilter<T> extends Filter {

	public interface IFilterListener<T> {

		List<T> obtainOriginalData();

		void onPerformFiltering(CharSequence constraint, List<T> originalData,
				List<T> newData);

		void onFilterCompleted(List<T> newValues, int count);
	}

	/**
	 * Private, so it only serializes the copies made here; the listener's own changes to its list
	 * are not guarded by it.
	 */
	private final Object mLock = new Object();
	private IFilterListener mAdapter;

	public EasyAdapterFilter(IFilterListener adatper) {
		this.mAdapter = adatper;
	}

	@Override
	protected FilterResults performFiltering(CharSequence prefix) {
		List<T> originalData = mAdapter.obtainOriginalData();
		FilterResults results = new FilterResults();
		if (prefix == null || prefix.length() == 0) {
			ArrayList<T> list;
			synchronized (mLock) {
				list = new ArrayList<T>(originalData);
			}
			results.values = list;
			results.count = list.size();
		} else {
			ArrayList<T> values;
			synchronized (mLock) {
				values = new ArrayList<T>(originalData);
			}
			final ArrayList<T> newValues = new ArrayList<T>();
			mAdapter.onPerformFiltering(prefix, values, newValues);
			results.values = newValues;
			results.count = newValues.size();
		}
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		mAdapter.onFilterCompleted((List) results.values, results.count);
	}

}
