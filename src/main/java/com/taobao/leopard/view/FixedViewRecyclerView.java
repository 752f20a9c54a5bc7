/*
 * Shows fixed header and footer views around an adapter's items by giving RecyclerView a
 * HeaderViewAdapter wrapper once any header or footer exists. The header and footer lists are
 * shared by reference with the wrapper, so views added later show up when addHeaderView or
 * addFooterView notify it. The wrapper gives each header and footer its own view type and binds
 * only the inner items. It routes holder callbacks for inner items to the inner adapter and relays
 * the inner adapter's change notifications shifted past the headers. An optional
 * OnItemClickListener receives clicks on header and footer views.
 */
package com.taobao.leopard.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FixedViewRecyclerView extends RecyclerView {

    /**
     * These lists are shared with any HeaderViewAdapter made from them, which reads the same lists
     * for its counts and views.
     */
    private ArrayList<FixedViewInfo> mHeaderViews = new ArrayList<FixedViewInfo>();
    private ArrayList<FixedViewInfo> mFooterViews = new ArrayList<FixedViewInfo>();
    /**
     * Holds whatever was last given to super.setAdapter: the wrapper once headers or footers
     * exist, otherwise the caller's adapter.
     */
    private Adapter<?> mAdapter;

    public static final  int TYPE_HEADER = 1;
    public static final  int TYPE_FOOTER = 2;

    public interface OnItemClickListener {
        /**
         * type is TYPE_HEADER or TYPE_FOOTER, and position is the index in that header or footer
         * list, not the row position.
         */
        public void onItemClick(View v, int type, int position);
    }

    /**
     * Read only when header and footer holders are created, so a listener set afterwards does not
     * reach rows already created.
     */
    private OnItemClickListener mOnItemClickListener;
    public FixedViewRecyclerView(Context context) {
        super(context);
    }

    public FixedViewRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedViewRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    /**
     * With no adapter yet, the header waits in the list and setAdapter wraps it later. If a plain
     * adapter is already set, it is wrapped now, and the wrapper replaces it in RecyclerView.
     */
    public void addHeaderView(View view, Object data) {
        if (view != null) {
            FixedViewInfo info = new FixedViewInfo();
            info.view = view;
            info.data = data;
            mHeaderViews.add(info);

            if (mAdapter != null) {
                if (!(mAdapter instanceof HeaderViewAdapter)) {
                    mAdapter = new HeaderViewAdapter(mHeaderViews, mFooterViews, mAdapter);
                    super.setAdapter(mAdapter);
                }

                if (mAdapter != null) mAdapter.notifyDataSetChanged();
            }
        }
    }

    public int getFootersCount() {
        return mFooterViews.size();
    }

    /**
     * Works the same way as addHeaderView, but for the footer list; footers appear after all inner
     * items.
     */
    public void addFooterView(View view, Object data) {
        if (view != null) {
            FixedViewInfo info = new FixedViewInfo();
            info.view = view;
            info.data = data;
            mFooterViews.add(info);

            if (mAdapter != null) {
                if (!(mAdapter instanceof HeaderViewAdapter)) {
                    mAdapter = new HeaderViewAdapter(mHeaderViews, mFooterViews, mAdapter);
                    super.setAdapter(mAdapter);
                }

                if (mAdapter != null) mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter with headers gives a wrapper whose inner adapter is null, which shows
        // only the headers and footers.
        if (mHeaderViews.size() > 0 || mFooterViews.size() > 0) {
            mAdapter = new HeaderViewAdapter(mHeaderViews, mFooterViews, adapter);
        } else {
            mAdapter = adapter;
        }
        super.setAdapter(mAdapter);
    }

    public class FixedViewInfo {
        public View view;
        public Object data;
    }

    public void setOnItemClickListener(OnItemClickListener l){
        this.mOnItemClickListener = l;
    }

    /**
     * Position layout: [0,h) holds headers, [h,h+n) holds inner items, and the rest holds footers.
     * View types are -1000+i for header i, -2000+i for footer i, and the inner adapter's own types
     * otherwise, so they stay the same when a header is added. Inner types must stay outside both
     * negative ranges.
     */
    private final class HeaderViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Used when a null list is passed, so the counts below never see null.
         */
        private final ArrayList<FixedViewInfo> EMPTY_INFO_LIST = new ArrayList<FixedViewInfo>();
        private final static int HEADER_VIEW_TYPE = -1000;
        private final static int FOOTER_VIEW_TYPE = -2000;
        /**
         * Null when setAdapter was given null while headers or footers exist; the counting methods
         * then fall back to headers and footers only.
         */
        private final RecyclerView.Adapter mAdapter;
        private ArrayList<FixedViewInfo> mHeaderViews;
        private ArrayList<FixedViewInfo> mFooterViews;

        public HeaderViewAdapter(ArrayList<FixedViewInfo> headerViews,
                                 ArrayList<FixedViewInfo> footerViews, RecyclerView.Adapter adapter) {
            mAdapter = adapter;

            if (headerViews == null) {
                mHeaderViews = EMPTY_INFO_LIST;
            } else {
                mHeaderViews = headerViews;
            }

            if (footerViews == null) {
                mFooterViews = EMPTY_INFO_LIST;
            } else {
                mFooterViews = footerViews;
            }
        }

        public RecyclerView.Adapter getAdapter() {
            return mAdapter;
        }

        public int getHeadersCount() {
            return mHeaderViews.size();
        }

        public int getFootersCount() {
            return mFooterViews.size();
        }

        private boolean isHeader(int viewType) {
            // With 2 headers, this accepts -1000 and -999.
            return viewType >= HEADER_VIEW_TYPE && viewType < (mHeaderViews.size() + HEADER_VIEW_TYPE);
        }

        private boolean isFooter(int viewType) {
            return viewType >= FOOTER_VIEW_TYPE && viewType < (mFooterViews.size() + FOOTER_VIEW_TYPE);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (isHeader(viewType)) {
                // For viewType -999 this is |(-999) - (-1000)| = 1, the second header.
                final int whichHeader = Math.abs(viewType - HEADER_VIEW_TYPE);
                // The stored header view itself becomes the holder's item view; nothing is
                // inflated.
                View v = mHeaderViews.get(whichHeader).view;
                if(mOnItemClickListener != null){
                    v.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onItemClick(v,TYPE_HEADER,whichHeader);
                        }
                    });
                }
                holder = new HeaderViewHodler(v);
            } else if (isFooter(viewType)) {
                // For viewType -1999 this gives footer index 1.
                final int whichFooter = Math.abs(viewType - FOOTER_VIEW_TYPE);
                View v = mFooterViews.get(whichFooter).view;
                if(mOnItemClickListener != null){
                    v.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onItemClick(v,TYPE_FOOTER,whichFooter);
                        }
                    });
                }
                holder = new FooterViewHodler(v);
            } else {
                // Any other type is the inner adapter's own, passed back unchanged.
                holder = mAdapter.onCreateViewHolder(parent, viewType);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header rows are fixed views and need no binding, and footer rows fail the
            // adjPosition check below. With 2 headers and 5 items, position 3 binds inner item 1
            // and position 7 binds nothing.
            int numHeaders = getHeadersCount();
            if (position < numHeaders) {
                return;
            }

            int adjPosition = position - numHeaders;
            if (mAdapter != null) {
                int adapterCount = mAdapter.getItemCount();
                if (adjPosition < adapterCount) {
                    mAdapter.onBindViewHolder(holder, adjPosition);
                }
            }
        }

        @Override
        public int getItemCount() {
            if (mAdapter != null) {
                // Headers, inner items and footers in that order; for example, 2 + 5 + 1 gives 8
                // rows.
                return getFootersCount() + getHeadersCount() + mAdapter.getItemCount();
            } else {
                return getFootersCount() + getHeadersCount();
            }
        }

        @Override
        public long getItemId(int position) {
            int numHeaders = getHeadersCount();
            // Headers and footers have no inner id and report NO_ID.
            if (mAdapter != null && position >= numHeaders) {
                int adjPosition = position - numHeaders;
                int adapterCount = mAdapter.getItemCount();
                if (adjPosition < adapterCount) {
                    return mAdapter.getItemId(adjPosition);
                }
            }
            return RecyclerView.NO_ID;
        }

        @Override
        public int getItemViewType(int position) {
            int numHeaders = getHeadersCount();
            if (mAdapter != null) {
                if (position < numHeaders) {
                    return position + HEADER_VIEW_TYPE;
                }

                if (position >= numHeaders) {
                    int adjPosition = position - numHeaders;
                    int adapterCount = mAdapter.getItemCount();
                    if (adjPosition < adapterCount) {
                        // The inner type as it is, so it does not change when a header is added
                        // and a pooled holder never comes back for another inner type.
                        return mAdapter.getItemViewType(adjPosition);
                    } else if (adjPosition >= adapterCount) {
                        // The footer index is the position after the headers and inner items. With
                        // 2 headers and 5 items, position 8 is footer 1 and gets -2000 + 1 =
                        // -1999.
                        return position + FOOTER_VIEW_TYPE - mHeaderViews.size() - mAdapter.getItemCount();
                    }
                }
            }

            // With no inner adapter, the headers are followed directly by the footers.
            return position < numHeaders ? position + HEADER_VIEW_TYPE : position + FOOTER_VIEW_TYPE - numHeaders;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // Forwarded so the inner adapter gets its own attach and detach callbacks, as if it
            // were set directly.
            if (mAdapter != null) {
                mAdapter.onAttachedToRecyclerView(recyclerView);
            } else {
                super.onAttachedToRecyclerView(recyclerView);
            }
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            if (mAdapter != null) {
                mAdapter.onDetachedFromRecyclerView(recyclerView);
            } else {
                super.onDetachedFromRecyclerView(recyclerView);
            }
        }

        @Override
        public boolean onFailedToRecycleView(ViewHolder holder) {
            // Header and footer holders were not created by the inner adapter, so they go to the
            // base Adapter handling; the three callbacks below split the same way.
            return mAdapter != null && !(holder instanceof HeaderViewHodler || holder instanceof FooterViewHodler) ? mAdapter.onFailedToRecycleView(holder) : super.onFailedToRecycleView(holder);
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (mAdapter != null && !(holder instanceof HeaderViewHodler || holder instanceof FooterViewHodler)) {
                mAdapter.onViewAttachedToWindow(holder);
            } else {
                super.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (mAdapter != null && !(holder instanceof HeaderViewHodler || holder instanceof FooterViewHodler)) {
                mAdapter.onViewDetachedFromWindow(holder);
            } else {
                super.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (mAdapter != null && !(holder instanceof HeaderViewHodler || holder instanceof FooterViewHodler)) {
                mAdapter.onViewRecycled(holder);
            } else {
                super.onViewRecycled(holder);
            }
        }

        /**
         * Passes the inner adapter's notifications on to this wrapper's observers, with positions
         * shifted past the header rows.
         */
        private final AdapterDataObserver mInnerObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // The header count is read when the notification arrives; with 2 headers, a change
                // to inner item 0 is reported for row 2.
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Both positions are shifted by the header count, so with 2 headers a move from 0
                // to 3 is reported as 2 to 5.
                notifyItemMoved(fromPosition + getHeadersCount(), toPosition + getHeadersCount());
            }
        };

        @Override
        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            // Observers are held by this wrapper, so addHeaderView's notification reaches them, and
            // the inner adapter's notifications come to them through mInnerObserver.
            if (mAdapter != null && !hasObservers()) {
                // hasObservers is checked before super adds the new observer, so the inner
                // observer is registered once, for the first outer observer.
                mAdapter.registerAdapterDataObserver(mInnerObserver);
            }
            super.registerAdapterDataObserver(observer);
        }

        @Override
        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            super.unregisterAdapterDataObserver(observer);
            // When the last outer observer leaves, the inner one is removed too, and the inner
            // adapter no longer holds this wrapper.
            if (mAdapter != null && !hasObservers()) {
                mAdapter.unregisterAdapterDataObserver(mInnerObserver);
            }
        }

        @Override
        public void setHasStableIds(boolean hasStableIds) {
            if (mAdapter != null) {
                mAdapter.setHasStableIds(hasStableIds);
            } else {
                super.setHasStableIds(hasStableIds);
            }
        }
    }

    /**
     * Marker type that the instanceof checks above use to keep header rows away from the inner
     * adapter's callbacks.
     */
    private static class HeaderViewHodler extends ViewHolder{
        public HeaderViewHodler(View itemView) {
            super(itemView);
        }
    }

    /**
     * Marker for footer rows, checked the same way as HeaderViewHodler.
     */
    private static class FooterViewHodler extends ViewHolder{
        public FooterViewHodler(View itemView) {
            super(itemView);
        }
    }
}
