/*
 * Builds an item view for an ItemType and attaches a data binder to it through view tags. A
 * positive layout id is inflated; otherwise the View constructor is called by reflection. The
 * binder is then built by reflection from that view and stored under TAG_BINDER_KEY, so recycled
 * views can be bound again without being created anew.
 */
package com.alibaba.android.easyadapter.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.easyadapter.itemtype.ItemType;
import com.alibaba.android.easyadapter.util.EasyAdapterException;

import java.util.List;

/**
 * A default class for Item to bind data with view
 */
public class EasyViewBinder implements IViewBinder {

    protected LayoutInflater mInflater;

    public EasyViewBinder(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View createDataBinder(ItemType<? extends IDataBinder> itemType, Object parent) {
        View v;
        if (itemType.viewResourceId > 0) {
            v = mInflater.inflate(itemType.viewResourceId, null);
        } else if (itemType.viewConstructor != null) {
            try {
                List<Object> args = itemType.viewConstructorArgs;
                // Exactly two extra arguments select the three-argument constructor; a null list
                // or any other size falls back to the context-only constructor.
                if (args != null && args.size() == 2) {
                    v = (View) itemType.viewConstructor.newInstance(mInflater.getContext(),
                            args.get(0), args.get(1));
                } else {
                    v = (View) itemType.viewConstructor.newInstance(mInflater.getContext());
                }
            } catch (Exception e) {
                // Reflection failures are rethrown as EasyAdapterException, so callers handle one
                // exception type.
                throw new EasyAdapterException(e);
            }
        } else {
            throw new EasyAdapterException("You need to add the itemType firstly!");
        }

        if (parent != null) {
            // With a null parent the tag stays unset, so reading TAG_PARENT_KEY returns null.
            v.setTag(TAG_PARENT_KEY, parent);
        }

        // create the data binder for the view
        Object dataBinder;
        try {
            dataBinder = itemType.viewHolderConstructor.newInstance(v);
        } catch (Exception e) {
            throw new EasyAdapterException(itemType.viewHolderConstructor + " create exception! ",
                    e);
        }
        // Adapters read this tag back from recycled convertViews, so every view returned here must
        // carry it.
        v.setTag(TAG_BINDER_KEY, dataBinder);
        return v;
    }

}
