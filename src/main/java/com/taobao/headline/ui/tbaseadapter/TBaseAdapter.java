/*
 * Binds list rows to model objects by reflection. Each AdapterItem subclass names a layout and
 * marks fields with @TargetView, whose value is the tag of a view in that layout. When a row is
 * first inflated, createHolderViews pairs each marked field with its tagged view and stores that
 * array on the row. getView then fills those views from field values that are read once per item
 * and cached in cachedValues. Later changes to an item's fields appear only after
 * notifyContentChanged rebuilds the cache. Subclasses add per-view rendering by overriding
 * renderItemFieldToView.
 */
package com.taobao.headline.ui.tbaseadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.taobao.headline.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class TBaseAdapter extends BaseAdapter {
    /**
     * Backing list in display order. getContent hands out this same list, so edits made through
     * that reference do not call notifyDataSetChanged.
     */
    protected final List<AdapterItem> items = new ArrayList<AdapterItem>();
    /**
     * Item classes passed to the constructor; their order fixes the view type numbers.
     */
    private List<Class<?>> itemTypes = new ArrayList();

    public TBaseAdapter(Class<?>... typeclazz) {
        Collections.addAll(itemTypes, typeclazz);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes when items are inserted or removed before it.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        AdapterItem item = items.get(i);
        // A recycled row keeps the holder array built for the class that first inflated it.
        // getItemViewType keeps row classes matched only when more than one class is registered.
        if (convertView == null) {
            int layoutId = item.getLayoutId();
            convertView = View.inflate(viewGroup.getContext(), layoutId, null);
            View[] views = createHolderViews(item.getClass(), convertView);
            convertView.setTag(R.id.listview_itemview_holder_id, views);
        }
        View[] views = (View[]) convertView.getTag(R.id.listview_itemview_holder_id);
        viewFieldMapping(views, item);
        return convertView;
    }

    private View[] createHolderViews(Class<?> clazz, View contentView) {
        // getDeclaredFields skips inherited fields, so @TargetView fields declared in a superclass
        // are never bound.
        Field[] declaredFields = clazz.getDeclaredFields();

        List<View> views = new ArrayList<View>();
        for (Field field : declaredFields) {
            TargetView targetView = field.getAnnotation(TargetView.class);
            if (targetView != null) {
                String targetViewTag = targetView.value();
                // Both checks fail on the first inflate, so a bad tag shows up as soon as that
                // item type is displayed.
                if ("".equals(targetViewTag)) {
                    throw new RuntimeException("you must specify a view id to bind the field:" + field.getName());
                }
                View holderView = contentView.findViewWithTag(targetViewTag);
                if (holderView == null) {
                    throw new RuntimeException("view tag is invalid , can't find the view by this tag:"
                            + targetViewTag + ",class:" + clazz.getName());
                }

                if (holderView != null) {
                    // Each view carries its own Field, so later binds need no lookup by name.
                    holderView.setTag(R.id.listview_item_field_id, field);
                    views.add(holderView);
                }
            }
        }
        return views.toArray(new View[0]);
    }

    private void viewFieldMapping(View[] views, AdapterItem item) {
        // Reflection runs only the first time an item is shown. After that the cached values are
        // used even if the fields have changed, until notifyContentChanged rebuilds the cache.
        if (item.cachedValues == null) {
            item.cachedValues = viewFieldMappingByReflect(views, item);
        } else {
            viewFieldMappingByCache(views, item);
        }
    }

    private Object[] viewFieldMappingByReflect(View[] views, AdapterItem item) {
        Object[] modeFieldValues = new Object[views.length];
        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            Field field = (Field) view.getTag(R.id.listview_item_field_id);
            try {
                // setAccessible lets private model fields be read.
                field.setAccessible(true);
                Object fieldValue = field.get(item);
                if (modeFieldValues != null) {
                    modeFieldValues[i] = fieldValue;
                }
                populateViewWithFiled(views, view, fieldValue, item);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("view bind field failed!", e);
            }
        }
        return modeFieldValues;
    }

    private void viewFieldMappingByCache(View[] views, AdapterItem item) {
        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            // cachedValues[i] must line up with views[i]. Both come from walking getDeclaredFields
            // in the same order and keeping only @TargetView fields.
            populateViewWithFiled(views, view, item.cachedValues[i], item);
        }
    }

    private void populateViewWithFiled(View[] views, View view, Object fieldValue, AdapterItem item) {
        // CompoundButton is tested before TextView because it is a TextView subclass; in the other
        // order, a Boolean field would never set the checked state.
        if (view instanceof CompoundButton) {
            CompoundButton compoundButton = (CompoundButton) view;
            if (fieldValue instanceof Boolean) {
                compoundButton.setChecked((Boolean) fieldValue);
            }
        } else if (view instanceof TUrlImageView) {
            TUrlImageView uRLImageView = (TUrlImageView) view;
            if (fieldValue instanceof String) {
                uRLImageView.setImageUrl((String) fieldValue);
            }
        } else if (view instanceof TextView) {
            TextView valueHolder = (TextView) view;
            if (fieldValue instanceof CharSequence) {
                valueHolder.setText((CharSequence) fieldValue);
            }
        }
        // A null value leaves visibility and content as they were, so a recycled row can keep the
        // previous item's text or image.
        if (fieldValue != null) {
            view.setVisibility(View.VISIBLE);
        }

        renderItemFieldToView(views, view, fieldValue, item);
    }

    public View getViewById(View[] views, int viewId) {
        for(int i=0;i<views.length;i++){
            // Linear search by view id over the holder array; returns null when no bound view has
            // that id.
            if(views[i].getId()==viewId){
                return views[i];
            }
        }

        return null;
    }

    /**
     * Called after each view is filled. It receives the whole holder array, so an override can
     * reach sibling views through getViewById.
     */
    public void renderItemFieldToView(View[] views, View view, Object fieldValue, Object item) {
        //override for sub class
    }

    protected void bindListenerToFieldView(View fieldView, Object fieldValue, AdapterItem item) {
        //override for sub class
    }

    public void addListItem(AdapterItem item) {
        addListItem(-1, item);
    }

    public void addListItems(Collection<? extends AdapterItem> addItems) {
        items.addAll(addItems);
        notifyDataSetChanged();
    }

    public void addListItems(int index, Collection<? extends AdapterItem> addItems) {
        items.addAll(index, addItems);
        notifyDataSetChanged();
    }

    public List<AdapterItem> getContent() {
        return items;
    }

    public void addListItem(int index, AdapterItem item) {
        // An index of -1 appends. Any other index inserts at that position, and List.add throws
        // IndexOutOfBoundsException if the index is out of range.
        if (-1 == index) {
            items.add(item);
        } else {
            items.add(index, item);
        }
        notifyDataSetChanged();
    }

    public void removeListItem(Object item) {
        // Removes only the first element equal to item.
        items.remove(item);
        notifyDataSetChanged();
    }

    public int indexOf(Object object) {
        return items.indexOf(object);
    }

    public boolean contains(Object item) {
        return items.contains(item);
    }

    @Override
    public int getItemViewType(int position) {
        // With zero or one registered class, every row shares one view type. With more, the exact
        // runtime class must be in the list, because indexOf does not match subclasses.
        if (itemTypes.size() <= 1) {
            return super.getItemViewType(position);
        } else {
            return itemTypes.indexOf(this.items.get(position).getClass());
        }
    }

    @Override
    public int getViewTypeCount() {
        return itemTypes.size() <= 1 ? super.getViewTypeCount() : itemTypes.size();
    }

    public static abstract class AdapterItem {
        public AdapterItem() {
        }

        abstract public int getLayoutId();

        Object[] cachedValues;

        /**
         * Rebuilds the cache from the current field values. It does not redraw anything, so the
         * adapter still needs notifyDataSetChanged.
         */
        public final void notifyContentChanged() {
            List<Object> fieldValues = new ArrayList<Object>();
            Field[] declaredFields = this.getClass().getDeclaredFields();
            for (Field field : declaredFields) {
                TargetView targetView = field.getAnnotation(TargetView.class);
                if (targetView != null) {
                    try {
                        field.setAccessible(true);
                        Object object = field.get(this);
                        fieldValues.add(object);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }

            this.cachedValues = fieldValues.toArray(new Object[0]);
        }
    }
}
