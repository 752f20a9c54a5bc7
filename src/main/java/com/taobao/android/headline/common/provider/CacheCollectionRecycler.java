package com.taobao.android.headline.common.provider;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 *
 * {@link android.support.v7.widget.RecyclerView}
 * 缓存性能提供
 * SDK会调用onItemRecycle()返回需要被缓存的数据
 * 在需要调用onDataResumed()将数据还原给SDK
 * 建议在独立的进程里面实现此类，避免数据缓存占用主进程内存
 */
public interface CacheCollectionRecycler {

    /**
     * 注册回收监听器，此方法调用后一定不要改变collection集合
     * 注册完监听建议调用fillMissedData()将数据填充至collection中
     * @param context App Context结合key生成聊天记录专用sp
     * @param key 单聊：key = targetId,群聊：key = boardId
     * @param id 聊天记录缓存唯一标识
     * @param collection {@link List} 被检测的集合
     * @param callback {@link RecyclerListener} 被旋转的item和被复原的item回调
     * @return 注册监听器是否成功
     */
    boolean registerRecyclerListener(Context context, String key, long id, List collection, RecyclerListener callback);

    /**
     * 反注册回调监听器，同时删除缓存中相应缓存数据
     * @param id 聊天记录缓存唯一标识
     * @param removeCache 是否移除缓存
     * @return
     */
    boolean unregisterRecyclerListener(long id, boolean removeCache);

    /**
     * 通知数据源数据改变
     * @param id 聊天记录缓存唯一标识
     * @param offset removeIndex+-1表示item移除，
     *               removeIndex+0表示item添加
     * @return
     */
    boolean notifyDataSetChanged(long id, int offset);

    /**
     * 将数据缓存填充至collection，请勿在UI线程中调用，特别是在数据多的情况下
     * 特别注意，后续调用的置换只有在此方法调用之后才能生效，否则暂时先缓存起来
     * @param id 聊天记录缓存唯一标识
     * @param position 填充数据序号
     * @return fillMissedData是否成功
     */
    boolean fillMissedData(long id, int position);


    /**
     * 被回收的item实现
     */
    interface RecyclerListener {

        /**
         * 必须保证返回的Parcelable是可序列化的，否则可能会导致进程异常
         * @param item 将被回收的item
         * @param position 将被回收的item位置索引
         * @return
         */
        ReplaceDataContainer onItemRecycle(List<Object> item, int position);

        /**
         * 当items被复原时回调，注意，此回调可能是在子线程中调用，需要调用方保证其一定发生在主线程中
         * @param parcelable items将被复原的实体集合
         * @param position 复原的起始位置索引
         */
        void onDataResumed(List<Object> parcelable, int position);
    }

    /**
     * 数据存储容器，需要App方继承本类以传入你的数据载体
     */
    class ReplaceDataContainer implements Parcelable {

        /**
         * The base container has no fields of its own, so subclasses carry the data.
         */
        public ReplaceDataContainer() {
        }

        /**
         * Reads nothing, matching writeToParcel. A subclass adding fields must read them here in
         * the same order it writes them.
         */
        protected ReplaceDataContainer(Parcel in) {
        }

        /**
         * This CREATOR always builds the base type. A subclass that parcels its own fields needs
         * its own CREATOR, or the unparcelled object loses them.
         */
        public static final Creator<ReplaceDataContainer> CREATOR = new Creator<ReplaceDataContainer>() {
            @Override
            public ReplaceDataContainer createFromParcel(Parcel in) {
                return new ReplaceDataContainer(in);
            }

            @Override
            public ReplaceDataContainer[] newArray(int size) {
                return new ReplaceDataContainer[size];
            }
        };

        /**
         * 0 means the parcelled content holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes nothing. Subclasses must override this and the Parcel constructor together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }
    }
}
