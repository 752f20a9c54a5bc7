/*
 * Robolectric tests of the pull-to-refresh views and of FixedViewRecyclerView, driven by synthetic
 * touch drags and main-looper idling. show places a view as the activity's content and idles, drag
 * replays a finger gesture, and every listener call is appended to the shared calls list so the
 * tests can compare its text form. The first tests check that a long pull from the top starts a
 * refresh, a short pull only springs back, a pull up at the end of a recycler starts an "end"
 * refresh, and the last row is reported. The rest check that header and footer rows are placed
 * before or around the adapter rows, kept out of the adapter's typed callbacks, survive item
 * changes, and stay shown without an adapter.
 */
package com.handmark.pulltorefresh.library.base;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.util.AttributeSet;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PtrRecyclerView;
import com.handmark.pulltorefresh.library.R;
import com.taobao.leopard.view.FixedViewRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshTest {

    private Activity activity;
    /**
     * Tests compare this list's toString, such as "[start, last]", so both the order and the
     * number of entries matter.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Pulling down from the top reports start, and pulling up from the end reports end, as the
     * tests below expect.
     */
    private final PullToRefreshBase.OnRefreshListener listener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onPullStartToRefresh(PullToRefreshBase refreshView) {
            calls.add("start");
        }

        @Override
        public void onPullEndToRefresh(PullToRefreshBase refreshView) {
            calls.add("end");
        }
    };

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so content views set later
        // are attached and laid out.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static List<String> rows(int count) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rows.add("row " + i);
        }
        return rows;
    }

    private void show(View view) {
        // Match-parent in both directions gives the view the whole content area, so the window
        // size decides how many rows fit.
        activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        idle();
    }

    private static void idle() {
        // Runs one second of main-looper time, enough in these tests for posted layout passes and
        // scroll or spring-back animations to finish.
        shadowOf(Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** A finger going from y0 to y1 in steps, then lifted. */
    private static void drag(View view, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        // x stays at 100 and meta state at 0; only y moves. All events share one down time, moves
        // are stamped 10 ms apart and the up comes at t + 200.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten equal steps. For drag(ptr, 50, 450) the moves land at 90, 130, …, 450, each 40
            // px below the last.
            float y = y0 + (y1 - y0) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, y1, 0));
    }

    @Test
    public void listPulledDownRefreshesAndLastItemIsReported() {
        PullToRefreshListView ptr = new PullToRefreshListView(activity);
        ptr.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows(40)));
        ptr.setOnRefreshListener(listener);
        ptr.setOnLastItemVisibleListener(new PullToRefreshAdapterViewBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                calls.add("last");
            }
        });
        show(ptr);
        assertTrue(calls.isEmpty());

        // A 400 px pull down from near the top is expected to pass the refresh threshold and fire
        // start exactly once.
        drag(ptr, 50, 450);
        idle();
        assertEquals("[start]", calls.toString());
        assertTrue(ptr.isRefreshing());
        // A negative scrollY means the view stays shifted down while refreshing, keeping the
        // header area visible.
        assertTrue(ptr.getScrollY() < 0);

        ptr.refreshComplete();
        idle();
        assertFalse(ptr.isRefreshing());
        // refreshComplete followed by an idle must bring the scroll back to exactly 0.
        assertEquals(0, ptr.getScrollY());

        // Jumping to row 39 alone does not report the last row; the next assertion still expects
        // only start.
        ptr.getRefreshableView().setSelection(39);
        idle();
        assertEquals("[start]", calls.toString());
        // A one-pixel scroll produces a scroll pass with the last row visible, and that pass is
        // what is expected to add "last".
        ptr.getRefreshableView().smoothScrollBy(-1, 10);
        idle();
        assertEquals("[start, last]", calls.toString());
    }

    @Test
    public void shortPullOnlySpringsBack() {
        PullToRefreshListView ptr = new PullToRefreshListView(activity);
        ptr.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows(40)));
        ptr.setOnRefreshListener(listener);
        show(ptr);

        // A 30 px pull is expected to stay under the threshold: no callback, no refreshing, and
        // the scroll returns to 0.
        drag(ptr, 50, 80);
        idle();
        assertTrue(calls.isEmpty());
        assertFalse(ptr.isRefreshing());
        assertEquals(0, ptr.getScrollY());
    }

    @Test
    public void recyclerPulledUpAtItsEndLoadsMore() {
        PtrRecyclerView ptr = new PtrRecyclerView(activity);
        RecyclerView recycler = ptr.getRefreshableView();
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        ptr.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView text = new TextView(parent.getContext());
                // 20 px padding above and below makes the 30 rows taller than the view, so the
                // first upward drag only scrolls the list.
                text.setPadding(0, 20, 0, 20);
                return new RecyclerView.ViewHolder(text) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        ptr.setOnRefreshListener(listener);
        show(ptr);

        // Not at the end yet: dragging up only scrolls the list.
        drag(ptr, 400, 100);
        idle();
        assertTrue(calls.isEmpty());

        // Jumps to position 29 (item count 30 minus one) so that the last row is on screen before
        // the pull up.
        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        idle();
        // A 350 px pull up with the list at its end is expected to report end once and enter the
        // refreshing state.
        drag(ptr, 400, 50);
        idle();
        assertEquals("[end]", calls.toString());
        assertTrue(ptr.isRefreshing());

        ptr.refreshComplete();
        idle();
        assertFalse(ptr.isRefreshing());
    }

    /** A holder of the list's own type, which the list's typed callbacks cast to. */
    private static class Row extends RecyclerView.ViewHolder {
        Row(View view) {
            super(view);
        }
    }

    /** Three rows of text. */
    private static class Rows extends RecyclerView.Adapter<Row> {
        @Override
        public Row onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Row(new TextView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(Row holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }

    /** Rows that also follow their rows onto the window. */
    private static class WatchedRows extends Rows {
        /**
         * Row texts in attach order. Only the adapter's own rows should ever reach this list.
         */
        final List<String> attached = new ArrayList<>();

        @Override
        public void onViewAttachedToWindow(Row holder) {
            attached.add(((TextView) holder.itemView).getText().toString());
        }
    }

    private TextView text(String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        // RecyclerView.LayoutParams are used because the view is added straight into a
        // RecyclerView as a row; it fills the width and wraps its text height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private AttributeSet noExtras() {
        // Builds an attribute set with ptrRecyclerViewExtrasEnabled set to false, used to
        // construct the variant without extras.
        return Robolectric.buildAttributeSet().addAttribute(R.attr.ptrRecyclerViewExtrasEnabled, "false").build();
    }

    /** A header added once the list shows its rows, with and without a header there already. */
    @Test
    public void headerAddedAfterTheAdapterIsShown() {
        // Runs every check twice: once with the default constructor and once with extras disabled.
        for (boolean extras : new boolean[]{true, false}) {
            com.handmark.pulltorefresh.library.PullToRefreshRecyclerView ptr = extras
                    ? new com.handmark.pulltorefresh.library.PullToRefreshRecyclerView(activity)
                    : new com.handmark.pulltorefresh.library.PullToRefreshRecyclerView(activity, noExtras());
            ptr.getRefreshableView().setLayoutManager(new LinearLayoutManager(activity));
            ptr.setAdapter(new Rows());
            show(ptr);
            TextView header = text("header");
            // The header is added after the rows are already shown, with 42 as the second
            // argument, and the call must return true.
            assertTrue(ptr.addRefreshHeaderView(header, 42));
            idle();
            // The header's parent must be the inner RecyclerView, meaning it was laid out as a row
            // of the list.
            assertSame(ptr.getRefreshableView(), header.getParent());

            PtrRecyclerView base = extras ? new PtrRecyclerView(activity) : new PtrRecyclerView(activity, noExtras());
            base.getRefreshableView().setLayoutManager(new LinearLayoutManager(activity));
            base.setAdapter(new Rows());
            show(base);
            header = text("header");
            base.addRefreshHeaderView(header);
            idle();
            assertSame(base.getRefreshableView(), header.getParent());
        }
    }

    /**
     * The same for FixedViewRecyclerView: its first header, then a second one, over rows of two
     * kinds (odd rows are buttons, shown in brackets).
     */
    @Test
    public void fixedViewHeaderAddedAfterTheAdapterIsShown() {
        FixedViewRecyclerView list = new FixedViewRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<Row>() {
            @Override
            public int getItemViewType(int position) {
                // Even positions use type 0 (TextView) and odd positions type 1 (Button). Button
                // extends TextView, so the cast in onBindViewHolder holds for both.
                return position % 2;
            }

            @Override
            public Row onCreateViewHolder(ViewGroup parent, int viewType) {
                return new Row(viewType == 0 ? new TextView(parent.getContext()) : new Button(parent.getContext()));
            }

            @Override
            public void onBindViewHolder(Row holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 4;
            }
        });
        show(list);
        // Adds two headers one after another once rows are shown, idling after each so the list
        // lays out again.
        list.addHeaderView(text("first"), null);
        idle();
        list.addHeaderView(text("second"), null);
        idle();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every child can be cast because both the text() headers and both row kinds are
            // TextViews.
            TextView child = (TextView) list.getChildAt(i);
            shown.add(child instanceof Button ? "[" + child.getText() + "]" : child.getText().toString());
        }
        // Headers come first in the order they were added, and rows keep their own view types: odd
        // positions are still Buttons after two headers were inserted in front.
        assertEquals("[first, second, row 0, [row 1], row 2, [row 3]]", shown.toString());
    }

    /** Header and footer rows are not handed to the list's callbacks that take its own holders. */
    @Test
    public void headerRowsStayOutOfTheListsTypedCallbacks() {
        WatchedRows rows = new WatchedRows();
        PtrRecyclerView base = new PtrRecyclerView(activity);
        base.getRefreshableView().setLayoutManager(new LinearLayoutManager(activity));
        base.setAdapter(rows);
        show(base);
        // Each of the three rows is attached exactly once, with nothing extra.
        assertEquals("[row 0, row 1, row 2]", rows.attached.toString());

        rows = new WatchedRows();
        com.handmark.pulltorefresh.library.PullToRefreshRecyclerView ptr =
                new com.handmark.pulltorefresh.library.PullToRefreshRecyclerView(activity);
        ptr.getRefreshableView().setLayoutManager(new LinearLayoutManager(activity));
        ptr.setAdapter(rows);
        show(ptr);
        assertEquals("[row 0, row 1, row 2]", rows.attached.toString());

        rows = new WatchedRows();
        FixedViewRecyclerView list = new FixedViewRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // A header and a footer are added before the adapter, yet the attached list must still
        // contain only the three data rows.
        list.addHeaderView(text("header"), null);
        list.addFooterView(text("footer"), null);
        list.setAdapter(rows);
        show(list);
        assertEquals("[row 0, row 1, row 2]", rows.attached.toString());
    }

    /** A row that FixedViewRecyclerView's adapter reports changed is drawn again under the header. */
    @Test
    public void fixedViewRowChangedUnderAHeader() {
        // The adapter binds from this list, so editing an entry and then notifying shows whether
        // the rebind reached the right row.
        final List<String> texts = rows(3);
        Rows adapter = new Rows() {
            @Override
            public void onBindViewHolder(Row holder, int position) {
                ((TextView) holder.itemView).setText(texts.get(position));
            }
        };
        FixedViewRecyclerView list = new FixedViewRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.addHeaderView(text("header"), null);
        list.setAdapter(adapter);
        show(list);
        texts.set(1, "changed");
        // Adapter position 1 is the second data row. With one header in front it is the third
        // child, which is expected to read "changed" while every other row stays unchanged.
        adapter.notifyItemChanged(1);
        idle();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        assertEquals("[header, row 0, changed, row 2]", shown.toString());
    }

    /** FixedViewRecyclerView keeps showing its header when its adapter is taken away. */
    @Test
    public void fixedViewHeaderShownWithoutAnAdapter() {
        FixedViewRecyclerView list = new FixedViewRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        TextView header = text("header");
        list.addHeaderView(header, null);
        // The adapter is explicitly set to null after the header was added; the header must still
        // be a child of the list.
        list.setAdapter(null);
        show(list);
        assertSame(list, header.getParent());
    }
}
