/*
 * Process-wide facade that forwards every IUserTrack call to a single NxtUserTrackImpl. It also
 * adds static shortcuts for click and exposure events with fixed event ids. The instance is
 * created lazily on the first getInstance call.
 */
package com.taobao.android.headline.common.usertrack;

import android.app.Application;

import java.util.Map;

public class TBSUserTracker implements  IUserTrack{

    private static TBSUserTracker instance=null;
    private TBSUserTracker(){

    }


    /**
     * All calls go through this delegate, so init must be called on this instance first;
     * NxtUserTrackImpl drops calls until its init lookup finds a service.
     */
    private  IUserTrack userTrack= new NxtUserTrackImpl();


    public static TBSUserTracker getInstance(){
        if(instance==null){
            instance = new TBSUserTracker();
        }
        return instance;
    }

    @Override
    public void init(Application application, Map<String, Object> paraMap) {
        userTrack.init(application,paraMap);
    }

    @Override
    public void commitEvent(String eventId, String pageName, String controlName, String... params) {
        userTrack.commitEvent(eventId, pageName, controlName, params);
    }

    @Override
    public void updatePageName(Object page, String name) {
        userTrack.updatePageName(page, name);
    }

    @Override
    public void pageAppear(Object page) {
        userTrack.pageAppear(page);
    }

    @Override
    public void pageDisAppear(Object page) {
        userTrack.pageDisAppear(page);
    }

    @Override
    public void updatePageProperties(Object page, Map<String, String> aProperties) {
        userTrack.updatePageProperties(page, aProperties);
    }

    @Override
    public void updateNextPageProperties(Map<String, String> aProperties) {
        userTrack.updateNextPageProperties(aProperties);
    }




    /**
     * 点击事件
     * @param pageName
     * @param controlName
     * @param params
     */
    public static void commitClickEvent(String pageName, String controlName, String... params){
        // Uses the fixed event id "2101"; params pass through unchanged, so NxtUserTrackImpl's
        // joining rules apply.
        getInstance().commitEvent("2101",pageName,controlName,params);
    }


    /**
     * 曝光事件
     * @param pageName
     * @param controlName
     * @param params
     */
    public static void commitExpoureEvent(String pageName, String controlName, String... params){
        // Same as commitClickEvent but with event id "19999".
        getInstance().commitEvent("19999",pageName,controlName,params);
    }


}
