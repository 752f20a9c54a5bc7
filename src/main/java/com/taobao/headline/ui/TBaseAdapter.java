package com.taobao.headline.ui;

import android.content.Context;
import android.taobao.imagebinder.ImagePoolBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.headline.b.d;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A generic base adapter for splice view;
 */
public class TBaseAdapter extends BaseAdapter {
    /**
     * Display order. The index in this list is both the row position and the row id.
     */
    protected final List<Item> items = new ArrayList<Item>();
    /**
     * The order here sets the view type numbers: a class's index is its type.
     */
    private List<Class<?>> itemTypes = new ArrayList<Class<?>>();
    private ImagePoolBinder imgBinder;

    //--------------------------------------

    /**
     * You can inflate a List View Adapter with different item type
     *
     * @param imgBinder       the img binder for bind the image view
     * @param inflateandItems there is item type in it
     */
    public TBaseAdapter(ImagePoolBinder imgBinder, Class<?>... inflateandItems) {
        Collections.addAll(itemTypes, inflateandItems);
        this.imgBinder = imgBinder;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Item item = items.get(i);
        View ret;
        // A holder is built only for a freshly inflated view. A recycled view keeps the holder of
        // the class it was inflated for, so rows of different classes need distinct view types.
        if (convertView == null) {
            ret = inflateView(viewGroup.getContext(), item);
            ret.setTag(d.listview_itemview_holder_id,
                    newViewHolder(item.getClass(), ret));
        } else {
            ret = convertView;
        }

        View[] viewField = (View[]) ret.getTag(d.listview_itemview_holder_id);
        view_fieldMapping(viewField, item);
        return ret;
    }

    private View inflateView(Context context, Item item) {
        return View.inflate(context, item.getLayoutId(), null);
    }

    private void view_fieldMapping(View[] ret, Item item) {
        // The first bind reads the item's fields by reflection and caches the values. Later binds
        // reuse the cache until Item.notifyContentChanged rebuilds it, so changed fields don't
        // show before that call.
        if (item.fieldValues == null) {
            item.fieldValues = view_fieldMappingByReflect(ret, item);
        } else {
            view_fieldMappingByCache(ret, item);
        }
    }

    private void view_fieldMappingByCache(View[] ret, Item item) {
        for (int index = 0; index < ret.length; ++index) {
            // Cache index must match holder index. Both follow the annotated fields in
            // getDeclaredFields order.
            populateViewWithFiled(ret[index], item.fieldValues[index], item);
        }
    }

    private Object[] view_fieldMappingByReflect(View[] ret, Item item) {
        Object[] fieldCache = new Object[ret.length];
        for (int index = 0; index < ret.length; ++index) {
            View v = ret[index];
            // newViewHolder stored this Field on the view under a keyed tag.
            Field f = (Field) v.getTag(d.listview_item_field_id);
            try {
                f.setAccessible(true);
                Object fieldValue = f.get(item);
                if (fieldCache != null) {
                    fieldCache[index] = fieldValue;
                }
                populateViewWithFiled(v, fieldValue, item);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("view bind field failed!", e);
            }
        }
        return fieldCache;
    }

    /**
     * popular the view with the field value
     *
     * @param view  ths view fill with the filed value
     * @param value the value of the item field
     * @param item  the item of the listview adapter  which view belong to
     */
    private void populateViewWithFiled(View view, Object value, Item item) {
        // The listener hook runs before the value and visibility are applied.
        bindListenerToFieldView(view, value, item);

        //the ext feature
        if (view instanceof CompoundButton) {
            CompoundButton compoundButton = (CompoundButton) view;
            if (value instanceof Boolean) {
                compoundButton.setChecked((Boolean) value);
            }
        } else if (view instanceof ImageView) {
            //use the pooling image view binder
            ImageView imageView = (ImageView) view;
            // A String value on an ImageView is passed to the image binder.
            if (value instanceof String) {
                imgBinder.setImageDrawable((String) value, imageView);
            }
        } else if (view instanceof TextView) {
            TextView tv = (TextView) view;
            if (value instanceof CharSequence) {
                tv.setText((CharSequence) value);
            }
        }

        //if value is null ,we need hide the view
        //which is the filter for the ui work.
        if (value == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        // Runs last, so a subclass can override the content or visibility set above.
        renderItemFieldToView(view, value, item);
    }

    /**
     * sub class implementation ,and you have come to chance to deep control with the
     * effect or more logic in the stage of populate the view with the field value
     * AOP extends
     *
     * @param view  the view
     * @param value the value of the field
     * @param item  the item the filed belong to
     */
    protected void renderItemFieldToView(View view, Object value, Object item) {
    }

    /**
     * you may want to bind listener to the field view,
     * and this is the chance to do work.
     *
     * @param view  the view which bind to the field
     * @param value the value of the field
     * @param item  the item which the field belong to
     */
    protected void bindListenerToFieldView(View view, Object value, Item item) {

    }

    /**
     * Util for mapping view to field by the view tag
     * and you must ensure the item view have tag
     *
     * @param lclass the item class which the field need to map view
     * @param item   the item view :contains the layout view
     */
    private View[] newViewHolder(Class<?> lclass, View item) {
        // Only fields declared on the item class itself are scanned. Inherited annotated fields
        // are not bound.
        Field[] fields = lclass.getDeclaredFields();
        //Here we use a temp list to mark the view which is bind to field
        List<View> views = new ArrayList<View>();
        for (Field field : fields) {
            TargetView tv = field.getAnnotation(TargetView.class);
            //it have annotation
            if (tv != null) {

                //get the the tag
                String tag = tv.value();
                //check the tag is valid, if it is not ,we throw the
                //exception for crash debug
                if ("".equals(tag)) {
                    throw new RuntimeException("you must specify a view id to bind the field:"
                            + field.getName());
                }

                // Matched against the view's plain tag. The Field stored below uses a keyed tag
                // and leaves the plain tag unchanged.
                View targetView = item.findViewWithTag(tag);

                //the target view must exist;
                //if we can't find it, we also throw the exception
                if (targetView == null) {
                    throw new RuntimeException("view tag is invalid , can't find " +
                            "the view by this tag:" +
                            tag);
                } else {
                    //add the view which is bind to field
                    if (targetView != null) {
                        targetView.setTag(d.listview_item_field_id, field);
                        views.add(targetView);
                    }

                }
            }

        }
        // Empty when the class has no annotated fields; the row is then inflated but nothing is
        // bound.
        return views.toArray(new View[0]);
    }

    //--------------------------------------
    //   data api,you can think about use it for
    //  batch data ,and need use the view trigger
    //---------------------------------------

    /**
     * Add Item will load data again
     *
     * @param item Item you  want to add
     */

    public final void addListItem(Item item) {
        // -1 means append.
        this.addListItem(-1, item);
    }

    /**
     * use can update the list with another list
     *
     * @param items the another  list you want to insert
     */
    public final void addListItems(Collection<? extends Item> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * use can update the list with another list
     *
     * @param index the index the another list insert
     * @param items the another  list you want to insert
     */
    public final void addListItems(int index, Collection<? extends Item> items) {
        // index must be within 0..size, or ArrayList throws IndexOutOfBoundsException.
        this.items.addAll(index, items);
        notifyDataSetChanged();
    }


    /**
     * Returns the live list. Changes made through it need a manual notifyDataSetChanged.
     */
    public List<Item> getContent() {
        return this.items;
    }

    /**
     * Add Item will load data again
     *
     * @param item Item you  want to add
     * @param index you can specify the position for item
     */

    public final void addListItem(int index, Item item) {
        // Any other index must be within 0..size.
        if (-1 == index) {
            this.items.add(item);
        } else {
            this.items.add(index, item);
        }
        notifyDataSetChanged();
    }

    /**
     * remove the object Item if it exist
     *
     * @param item you want to remove
     */
    public final void removeListItem(Object item) {
        // Removes the first equal item only. The list is refreshed even when nothing was removed.
        this.items.remove(item);
        notifyDataSetChanged();
    }


    public int indexOf(Object object) {
        return items.indexOf(object);
    }

    public boolean contains(Object object) {
        return items.contains(object);
    }

    /**
     * Item class to support get layoutId
     * it provide field mapping cache
     */
    public static abstract class Item {
        private Object[] fieldValues;

        /**
         * subclass returns the layout id of the item view
         */
        protected abstract int getLayoutId();

        /**
         * Rebuilds the value cache from the current annotated fields. It does not refresh the
         * list, so call notifyDataSetChanged on the adapter afterwards.
         */
        public final void notifyContentChanged() {
            List<Object> values = new ArrayList<Object>();
            for (Field f : getClass().getDeclaredFields()) {
                TargetView tv = f.getAnnotation(TargetView.class);
                if (tv != null) {
                    try {
                        f.setAccessible(true);
                        values.add(f.get(this));
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
            this.fieldValues = values.toArray(new Object[]{});
        }
    }

//---------------------------------------------------
//                      override method
//
//---------------------------------------------------
    @Override
	public int getItemViewType(int position) {

		// With zero or one registered class, all rows share BaseAdapter's single type.
		if (itemTypes.size() <= 1) {
			return super.getItemViewType(position);
		} else {
			Class itemClass = items.get(position).getClass();
			// A class that is not registered gives -1, the value of Adapter.IGNORE_ITEM_VIEW_TYPE.
			return itemTypes.indexOf(itemClass);

		}
	}

	@Override
	public int getViewTypeCount() {
		if (itemTypes.size() <= 1) {
			return super.getViewTypeCount();
		} else {
			return itemTypes.size();
		}

	}
}
