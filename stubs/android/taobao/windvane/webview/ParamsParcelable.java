/*
 * Stand-in for WindVane's web view settings (android.taobao.windvane.webview.ParamsParcelable): whether
 * the controller shows its navigation bar and loading view (the stand-in controller has neither, so only
 * the settings travel) and whether the page can be pulled to refresh. Parcelable, since it travels in a
 * fragment's arguments.
 */
package android.taobao.windvane.webview;

import android.os.Parcel;
import android.os.Parcelable;

public class ParamsParcelable implements Parcelable {

    private boolean navBarEnabled = true;
    private boolean showLoading = true;
    private boolean supportPullRefresh;

    public ParamsParcelable() {
    }

    private ParamsParcelable(Parcel in) {
        navBarEnabled = in.readInt() != 0;
        showLoading = in.readInt() != 0;
        supportPullRefresh = in.readInt() != 0;
    }

    public void setNavBarEnabled(boolean navBarEnabled) {
        this.navBarEnabled = navBarEnabled;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public boolean isSupportPullRefresh() {
        return supportPullRefresh;
    }

    public void setSupportPullRefresh(boolean supportPullRefresh) {
        this.supportPullRefresh = supportPullRefresh;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(navBarEnabled ? 1 : 0);
        dest.writeInt(showLoading ? 1 : 0);
        dest.writeInt(supportPullRefresh ? 1 : 0);
    }

    public static final Creator<ParamsParcelable> CREATOR = new Creator<ParamsParcelable>() {
        @Override
        public ParamsParcelable createFromParcel(Parcel in) {
            return new ParamsParcelable(in);
        }

        @Override
        public ParamsParcelable[] newArray(int size) {
            return new ParamsParcelable[size];
        }
    };
}
