/*
 * Tests EasyListAdapter and EasyExpandableListAdapter under Robolectric. An item type links a data
 * class to a binder class and a view class; the adapter builds the view, creates the binder from
 * it, and binds each item by its class. The binders here write the item into a TextView, so the
 * text shows which binder ran and with what index and size. The tests cover view types and
 * recycling, refusal of unknown classes and of binders that can't be built, asynchronous
 * filtering, and type numbering in the expandable adapter after removals and for children.
 */
package com.alibaba.android.easyadapter;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.easyadapter.binder.IDataBinder;
import com.alibaba.android.easyadapter.extra.EasyExpandableListAdapter;
import com.alibaba.android.easyadapter.extra.IExpandDataBinder;
import com.alibaba.android.easyadapter.filter.IEasyFilter;
import com.alibaba.android.easyadapter.util.EasyAdapterException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EasyListAdapterTest {

    /**
     * Writes the item with its 1-based position and the list size; "news" at index 0 of 3 gives
     * "news 1/3".
     */
    public static class TitleBinder implements IDataBinder<String> {
        private final TextView mView;

        public TitleBinder(View view) {
            mView = (TextView) view;
        }

        @Override
        public void bindDataToBinder(String itemData, int dataIndex, int itemSize) {
            mView.setText(itemData + " " + (dataIndex + 1) + "/" + itemSize);
        }
    }

    public static class CountBinder implements IDataBinder<Integer> {
        private final TextView mView;

        public CountBinder(View view) {
            mView = (TextView) view;
        }

        @Override
        public void bindDataToBinder(Integer itemData, int dataIndex, int itemSize) {
            mView.setText("#" + itemData);
        }
    }

    /**
     * Ignores the index, the size and the expand flag, so the text is the item alone.
     */
    public static class GroupTitleBinder implements IExpandDataBinder<String> {
        private final TextView mView;

        public GroupTitleBinder(View view) {
            mView = (TextView) view;
        }

        @Override
        public void bindDataToBinder(String itemData, int dataIndex, int itemSize, boolean groupExpand) {
            mView.setText(itemData);
        }
    }

    public static class GroupCountBinder implements IExpandDataBinder<Integer> {
        private final TextView mView;

        public GroupCountBinder(View view) {
            mView = (TextView) view;
        }

        @Override
        public void bindDataToBinder(Integer itemData, int dataIndex, int itemSize, boolean groupExpand) {
            mView.setText("#" + itemData);
        }
    }

    /** No (View) constructor, so the item-type creator must refuse it. */
    public static class BadBinder implements IDataBinder<Object> {
        @Override
        public void bindDataToBinder(Object itemData, int dataIndex, int itemSize) {
        }
    }

    private EasyListAdapter<Object> adapter;
    private FrameLayout parent;

    @Before
    public void setUp() {
        adapter = new EasyListAdapter<Object>(RuntimeEnvironment.getApplication());
        parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Two item types are registered here, which is why the first test expects a view type
        // count of 2.
        adapter.addItemType(String.class, TitleBinder.class, TextView.class);
        adapter.addItemType(Integer.class, CountBinder.class, TextView.class);
    }

    @Test
    public void bindsEachItemThroughTheBinderOfItsType() {
        adapter.addAll(Arrays.<Object>asList("news", 42, "sport"));

        assertEquals(2, adapter.getViewTypeCount());
        // 42 is an Integer and "news" and "sport" are Strings, so items 0 and 2 share a type and
        // item 1 has a different one.
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(1));
        assertEquals(adapter.getItemViewType(0), adapter.getItemViewType(2));
        assertEquals("news 1/3", ((TextView) adapter.getView(0, null, parent)).getText().toString());
        assertEquals("#42", ((TextView) adapter.getView(1, null, parent)).getText().toString());

        // a recycled view keeps its binder and is bound to the new item
        View recycled = adapter.getView(0, null, parent);
        // Passed back as convertView, the same view is reused instead of rebuilt.
        assertSame(recycled, adapter.getView(2, recycled, parent));
        assertEquals("sport 3/3", ((TextView) recycled).getText().toString());
    }

    @Test
    public void refusesItemsAndBindersItCannotBuild() {
        // No type handles Double at this point; add accepts the item, and the failure comes only
        // at getView.
        adapter.add(1.5d);
        try {
            adapter.getView(0, null, parent);
            fail("an item of a class without an item type must throw");
        } catch (EasyAdapterException expected) {
        }
        try {
            // Double is an acceptable data class here; the refusal comes from the binder class.
            adapter.addItemType(Double.class, BadBinder.class, TextView.class);
            fail("a binder without a (View) constructor must throw");
        } catch (EasyAdapterException expected) {
        }
    }

    @Test
    public void showsOnlyTheItemsThatPassTheFilter() throws InterruptedException {
        adapter.addAll(Arrays.<Object>asList("news", 42, "sport"));
        // Keeps the items whose text contains the constraint; "s" keeps "news" and "sport" and
        // drops 42.
        adapter.setEasyFilter(new IEasyFilter<Object>() {
            @Override
            public void performFiltering(CharSequence constraint, List<Object> originalData, List<Object> resultData) {
                for (Object item : originalData) {
                    if (item.toString().contains(constraint)) resultData.add(item);
                }
            }
        });
        // An array, so that the anonymous listener can set the flag.
        final boolean[] done = new boolean[1];
        adapter.getFilter().filter("s", new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                done[0] = true;
            }
        });
        // Filtering runs on a worker thread and its result comes back through the main looper, so
        // each pass sleeps and then runs the looper, for up to 200 × 10 ms = 2 s.
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("filter finished", done[0]);
        assertEquals(2, adapter.getCount());
        // After filtering, the index and size count only the filtered items, so "sport" is item 2
        // of 2.
        assertEquals("sport 2/2", ((TextView) adapter.getView(1, null, parent)).getText().toString());
    }

    @Test
    public void expandableAdapterKeepsTheRemainingGroupTypeAfterARemoval() {
        EasyExpandableListAdapter<Object> expandable = new EasyExpandableListAdapter<Object>(RuntimeEnvironment.getApplication());
        EasyExpandableListAdapter.ItemDataType group = EasyExpandableListAdapter.ItemDataType.TYPE_GROUP;
        expandable.addItemType(group, String.class, GroupTitleBinder.class, TextView.class);
        expandable.addItemType(group, Integer.class, GroupCountBinder.class, TextView.class);
        expandable.addItemType(group, Double.class, GroupTitleBinder.class, TextView.class);
        expandable.addGroup(42);
        // Group 0 is an Integer and group 1 a Double, so once String is removed, both remaining
        // types are in use.
        expandable.addGroup(1.5d);

        expandable.removeItemType(group, String.class);
        // With the String type gone, the Double group's type number must still fall inside the
        // smaller type count.
        assertTrue(expandable.getGroupType(1) < expandable.getGroupTypeCount());
        expandable.removeItemType(group, Double.class);
        // Only the Integer type is left, and group 0 must still bind through GroupCountBinder.
        assertEquals("#42", ((TextView) expandable.getGroupView(0, false, null, parent)).getText().toString());
    }

    @Test
    public void expandableAdapterGivesAClassItsOwnChildType() {
        EasyExpandableListAdapter<Object> expandable = new EasyExpandableListAdapter<Object>(RuntimeEnvironment.getApplication());
        EasyExpandableListAdapter.ItemDataType group = EasyExpandableListAdapter.ItemDataType.TYPE_GROUP;
        EasyExpandableListAdapter.ItemDataType child = EasyExpandableListAdapter.ItemDataType.TYPE_CHILD;
        expandable.addItemType(group, String.class, GroupTitleBinder.class, TextView.class);
        expandable.addItemType(group, Integer.class, GroupCountBinder.class, TextView.class);
        // Child types use Button, unlike the groups' TextView, so the class of the view shows that
        // the child type was used; Button is a TextView, so the text check still works.
        expandable.addItemType(child, String.class, GroupTitleBinder.class, Button.class);
        expandable.addItemType(child, Integer.class, GroupCountBinder.class, Button.class);
        expandable.addGroup("news");
        expandable.addChild(0, 42);

        // Only the two child registrations count here, though four types are registered in all.
        assertEquals(2, expandable.getChildTypeCount());
        assertTrue(expandable.getChildType(0, 0) < expandable.getChildTypeCount());
        View row = expandable.getChildView(0, 0, false, null, parent);
        assertTrue(row instanceof Button);
        assertEquals("#42", ((TextView) row).getText().toString());
    }
}
