package com.alibaba.android.easyadapter.filter;

import java.util.List;

/**
 * Matching rule of an adapter's filter: copies the items of originalData that match constraint
 * into resultData. Runs on the filter's worker thread.
 */
public interface IEasyFilter<T> {
    void performFiltering(CharSequence constraint, List<T> originalData, List<T> resultData);
}
