/*
 * Supplies the home pager with one fragment per column of the list given to setData, choosing the
 * fragment class from the column's id and special type. Pages are identified by column id:
 * getItemId returns it and getItemPosition looks it up. After setData with a reordered list, an
 * existing fragment therefore moves to its column's new index, and one whose column is gone gets
 * POSITION_NONE.
 */
package com.taobao.headline.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.taobao.headline.activity.GeneralFragment;
import com.taobao.headline.activity.HeadlineFragment;
import com.taobao.headline.activity.home.FeedColumnStatusWrapper;
import com.taobao.headline.tab.home.fiveminutes.FiveMinutesFragmentContainer;
import com.taobao.headline.tab.home.subscribe.SubscribeFragment;
import com.taobao.headline.tab.home.video.VideoFragment;
import com.taobao.headline.view.interf.IGetColumnId;

import java.util.ArrayList;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    public static final long COLUMN_HEADLINE_ID = 0;
    public static final String SPECIAL_COLUMN_FIVEMIN = "FIVEMIN";
    public static final String SPECIAL_COLUMN_VIDEO = "VIDEO";
    public static final String SPECIAL_COLUMN_SUBSCRIBUTE = "SUBSCRIBUTE";

    private ArrayList<FeedColumnStatusWrapper> mColumns;
    public ViewPagerAdapter(FragmentManager pMgr){
        super(pMgr);
    }

    public void setData(ArrayList<FeedColumnStatusWrapper> data){
        mColumns = data;
    }
    @Override
    public int getCount() {
        // With no list set, the pager has zero pages and so no page to request from getItem.
        return (mColumns == null ? 0: mColumns.size());
    }

    @Override
    public Fragment getItem(int position) {
        FeedColumnStatusWrapper currColumn = mColumns.get(position);
        // Column id 0 is checked first and wins over any special type; the type checks below
        // ignore case.
        if(currColumn.id == COLUMN_HEADLINE_ID){
            return HeadlineFragment.newInstance(currColumn);
        }

        if("FIVEMIN".equalsIgnoreCase(currColumn.specialColumnType)){
            return FiveMinutesFragmentContainer.newInstance(currColumn);
        }

        if(SPECIAL_COLUMN_VIDEO.equalsIgnoreCase(currColumn.specialColumnType)){
            return VideoFragment.newInstance(currColumn);
        }
        if(SPECIAL_COLUMN_SUBSCRIBUTE.equalsIgnoreCase(currColumn.specialColumnType)){
            return SubscribeFragment.newInstance(currColumn);
        }

        // Columns with no recognised special type get the general fragment.
        return GeneralFragment.newInstance(currColumn);
    }

  /**
   * 返回ViewPagerAdapter当前指向的fragment
   */
  public final Fragment getCurrentFragment(){
    return mCurrentPrimaryItem;
  }

    @Override
    public long getItemId(int position) {
        return mColumns.get(position).id;
    }

    @Override
    public int getItemPosition(Object object) {
        // Objects that do not implement IGetColumnId are always reported as POSITION_NONE.
        if(object instanceof IGetColumnId){
            long columnId = ((IGetColumnId)object).getColumnId();
            int count = mColumns.size();
            for(int i = 0; i < count; i++){
                if(columnId == mColumns.get(i).id){
                    return i;
                }
            }
        }
        return POSITION_NONE;
    }

  @Override
  public void destroy(){
    // The list is the caller's own object from setData, so clearing it empties the caller's list
    // too.
    super.destroy();
    if(mColumns != null) {
      mColumns.clear();
      mColumns = null;
    }
  }
}
