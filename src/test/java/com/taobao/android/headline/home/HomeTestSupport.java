package com.taobao.android.headline.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.headline.home.home.FeedColumnStatusWrapper;
import com.taobao.android.headline.home.model.status.FeedStatusManager;
import com.taobao.android.headline.home.model.status.UpdateManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** What the home tests share: a host activity for a page and reading what it shows. */
final class HomeTestSupport {

    private HomeTestSupport() {
    }

    private static ActivityController<FragmentActivity> hosted;

    /**
     * Shows a column page the way the home tab does: its read-state stores set up (HomeFragment's
     * onCreate), the page added, then made the visible page.
     */
    static FragmentActivity host(Fragment fragment) {
        hosted = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = hosted.get();
        FeedStatusManager.init(activity);
        UpdateManager.init(activity);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        return activity;
    }

    static FeedColumnStatusWrapper column(int id, String name, String specialColumnType) {
        FeedColumnStatusWrapper column = new FeedColumnStatusWrapper();
        column.id = id;
        column.name = name;
        column.specialColumnType = specialColumnType;
        return column;
    }

    /** Another screen (an article) opened over the host has closed: the host pauses and resumes. */
    static void back() {
        hosted.pause().resume();
    }

    /** Closes the host, so the lists give back the view pool they share (and its views of this activity). */
    static void close() {
        if (hosted != null) {
            hosted.pause().stop().destroy();
            hosted = null;
        }
    }

    /** The list row that shows the text. */
    static View item(android.support.v7.widget.RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** Texts of the shown TextViews under a view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
