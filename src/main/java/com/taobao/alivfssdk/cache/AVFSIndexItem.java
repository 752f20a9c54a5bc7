/*
 * Maps each row of a ten-column SQL index table of cached resources to the public fields of an
 * instance, and back. Static methods create the table, look rows up by resource id, by source, by
 * a time cutoff or by key, sum the sizes of all rows, and delete rows. Instance methods write,
 * delete or re-timestamp the row for the item's own resource id and source. Rows are identified by
 * the pair of resource id and source column, held in the cache field. The table must exist, via
 * createTable, before the other calls run, and every positional placeholder list and cursor index
 * relies on the column order of the CREATE statement.
 */
package com.taobao.alivfssdk.cache;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.taobao.alivfsadapter.AVFSDBCursor;
import com.taobao.alivfsadapter.AVFSDataBase;
import com.taobao.alivfssdk.utils.AVFSCacheLog;

import java.io.IOException;
import java.util.ArrayList;

public class AVFSIndexItem {

    private static final String TAG = "AVFSIndexItem";

    /**
     * Every statement in this class targets this one table, so renaming it changes all queries
     * together.
     */
    private static final String AVFS_CACHE_ITEM_INFO_TABLE = "AVFS_ITEM_TABLE";

    // columns
    private static final String KEY_ID = "_id";
    /**
     * Together with the source column this forms the primary key, so the same resource id may
     * appear once per source.
     */
    private static final String KEY_RESOURCE_ID = "resourceId";
    /**
     * Several rows may share this value; extendsKeysForKey collects the extend_key of every row
     * with a given key in one source.
     */
    private static final String KEY_KEY = "key";
    // extend key
    private static final String KEY_EXTEND_KEY = "extend_key";
    /**
     * getTotalSize adds this column over every row in the table, across all sources.
     */
    private static final String KEY_SIZE = "size";
    /**
     * The expiry query compares this column against a cutoff, and updateReadTime rewrites it, so
     * it serves as the last-read time for LRU removal.
     */
    private static final String KEY_TIME = "time";
    // 缓存的内容用什么类去解析
    private static final String KEY_CLASSNAME = "className";
    // 缓存标识
    private static final String KEY_FLAG = "flag";
    private static final String KEY_MD5 = "md5";
    // 在原始数据中扩展的数据
    private static final String KEY_EXTENDS_DATA = "extendsData";
    // 缓存区域，如常驻区或者缓存区
    private static final String KEY_CACHE_SOURCE = "source";

    // 创建数据表
    private static final String CREATE_AVFS_CACHE_ITEM_INFO_TABLE = "CREATE TABLE IF NOT EXISTS " +
            AVFS_CACHE_ITEM_INFO_TABLE + "(" +
            KEY_RESOURCE_ID + " TEXT, " +
            KEY_KEY + " TEXT, " +
            KEY_EXTEND_KEY + " TEXT, " +
            KEY_SIZE + " INTEGER, " +
            KEY_TIME + " INTEGER, " +
            KEY_CLASSNAME + " TEXT, " +
            KEY_FLAG + " INTEGER, " +
            KEY_MD5 + " TEXT, " +
            KEY_EXTENDS_DATA + " TEXT, " +
            KEY_CACHE_SOURCE + " INTEGER, " +
            "PRIMARY KEY(" + KEY_RESOURCE_ID + ", " + KEY_CACHE_SOURCE + ")" +
            ");";

    // 插入或更新数据
    private static final String REPLACE_STATEMENT = "REPLACE INTO " + AVFS_CACHE_ITEM_INFO_TABLE +
            " VALUES(?,?,?,?,?,?,?,?,?,?)";

    // 插入数据
    private static final String INSERT_STATEMENT = "INSERT INTO " + AVFS_CACHE_ITEM_INFO_TABLE +
            " VALUES(?,?,?,?,?,?,?,?,?,?)";

    // 根据资源ID查询
    private static final String QUERY_SINGLE_STATEMENT = "SELECT  * FROM " +
            AVFS_CACHE_ITEM_INFO_TABLE + " WHERE " + KEY_RESOURCE_ID + " = ? AND " + KEY_CACHE_SOURCE + " = ?";

    // 根据过期时间查询
    private static final String QUERY_EXPIRE_STATEMENT = "SELECT * FROM " +
            AVFS_CACHE_ITEM_INFO_TABLE + " WHERE " + KEY_TIME + " < ? ORDER BY " + KEY_TIME + " ASC";

    // 更新读取时间（LRU）
    private static final String UPDATE_TIME_STATEMENT = "UPDATE " +
            AVFS_CACHE_ITEM_INFO_TABLE + " SET " + KEY_TIME + " = ? WHERE " + KEY_RESOURCE_ID + " = ? AND " + KEY_CACHE_SOURCE + " = ?";

    // 删除数据
    private static final String DELETE_STATEMENT = "DELETE FROM " +
            AVFS_CACHE_ITEM_INFO_TABLE + " WHERE " + KEY_RESOURCE_ID + " = ? AND " + KEY_CACHE_SOURCE + " = ?";

    // 删除所有 source = ? 的数据
    private static final String DELETE_ALL_STATEMENT = "DELETE FROM " +
            AVFS_CACHE_ITEM_INFO_TABLE + " WHERE " + KEY_CACHE_SOURCE + " = ?";

    // 获取所有source = ? 记录
    private static final String QUERY_ALL_STATEMENT = "SELECT * FROM " +
            AVFS_CACHE_ITEM_INFO_TABLE + " WHERE " + KEY_CACHE_SOURCE + " = ?";

    // 获取所有source = ? 的扩展key
    private static final String QUERY_ALL_EXTEND_KEY_STATEMENT = "SELECT " + KEY_EXTEND_KEY + " FROM " +
            AVFS_CACHE_ITEM_INFO_TABLE + " WHERE " + KEY_KEY + " = ? AND " + KEY_CACHE_SOURCE + " = ?";


    // 获取所有记录的 size 之和
    private static final String QUERY_TOTAL_SIZE_STATEMENT = "SELECT SUM(" + KEY_SIZE + ") FROM " +
            AVFS_CACHE_ITEM_INFO_TABLE;

    /**
     * Each flag is a distinct bit, so several can be combined in flag; for example flag 0x05 means
     * encrypted and persist, and 0x05 & 0x02 is 0, so needVerify returns false.
     */
    private static final int FLAG_IS_ENCRYPT = 0x01;
    private static final int FLAG_IS_VERIFY = 0x02;
    private static final int FLAG_IS_PERSIST = 0x04;
    private static final int FLAG_IS_MD5_APP_NAME = 0x08;

    /**
     * 每个资源的唯一ID
     */
    public String resourceId;

    /**
     * 缓存的key
     */
    public String key;

    /**
     * 填充的缓存key
     */
    public String key2;

    /**
     * 缓存大小
     */
    public long size;

    /**
     * 缓存的时间戳
     */
    public long time;

    /**
     * 缓存的内容用什么类去解析
     */
    public String className;

    /**
     * 缓存标识标识
     *
     * @see AVFSIndexItem#FLAG_IS_ENCRYPT
     * @see AVFSIndexItem#FLAG_IS_PERSIST
     * @see AVFSIndexItem#FLAG_IS_VERIFY
     * @see AVFSIndexItem#FLAG_IS_MD5_APP_NAME
     */
    public int flag;

    /**
     * 缓存数据的md5值
     */
    public String md5;

    /**
     * 在原始数据中扩展的数据
     */
    public String extendsData;

    /**
     * 缓存区域,如常驻区或者缓存区
     */
    public int cache;

    /**
     * Masks out all other bits, so the result does not depend on which other flags are set.
     */
    public boolean isEncrypted() {
        return (flag & FLAG_IS_ENCRYPT) == FLAG_IS_ENCRYPT;
    }

    public boolean needVerify() {
        return (flag & FLAG_IS_VERIFY) == FLAG_IS_VERIFY;
    }

    public boolean isNameMd5() {
        return (flag & FLAG_IS_MD5_APP_NAME) == FLAG_IS_MD5_APP_NAME;
    }

    public boolean isPersist() {
        return (flag & FLAG_IS_PERSIST) == FLAG_IS_PERSIST;
    }

    /**
     * The second element comes from the extend_key column; either element may be null if the row
     * stored null.
     */
    public Pair<String, String> getKeys() {
        return Pair.create(key, key2);
    }


    /**
     * 获取所有缓存的总大小
     *
     * @param db 数据库对象
     * @return 所有缓存的总大小
     */
    public static long getTotalSize(AVFSDataBase db) {
        // Unlike the other database methods, this one never throws: it returns 0 when no row comes
        // back and also when any exception occurs, after logging it.
        AVFSDBCursor cursor = null;
        try {
            cursor = db.execQuery(QUERY_TOTAL_SIZE_STATEMENT);
            // SUM over the whole table yields a single row, so reading column 0 of the first row
            // is enough.
            if (cursor != null && cursor.next()) {
                return cursor.getLong(0);
            } else {
                AVFSCacheLog.e(TAG, "No item found to select.");
                return 0;
            }
        } catch (Exception e) {
            AVFSCacheLog.e(TAG, "Error encountered on selecting the item total size.", e);
        } finally {
            // The finally block closes the cursor on both return paths and after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * 创建缓存信息表
     *
     * @param db 数据库对象
     * @throws IOException 创建缓存信息表失败
     */
    public static void createTable(AVFSDataBase db) throws IOException {
        try {
            // IF NOT EXISTS lets this run on every start without failing when the table is already
            // there.
            db.execUpdate(CREATE_AVFS_CACHE_ITEM_INFO_TABLE);
        } catch (Exception e) {
            // Any failure is rethrown as IOException, the same wrapping used by save, delete and
            // the query methods.
            throw new IOException(e);
        }
    }

    /**
     * 保存缓存信息
     *
     * @param db 数据库对象
     * @throws IOException 保存缓存信息失败
     */
    public void save(AVFSDataBase db) throws IOException {
        try {
            // The array order must match the column order of the table, because the REPLACE
            // statement uses bare positional placeholders with no column list.
            Object[] objects = getObjects();
            final long startTime = System.currentTimeMillis();
            //如果有相同ID替换操作
            db.execUpdate(REPLACE_STATEMENT, objects);
            final long spentTime = System.currentTimeMillis() - startTime;

        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /**
     * 删除缓存信息
     *
     * @param db 数据库对象
     * @return 是否删除成功
     * @throws IOException 删除缓存信息失败
     */
    public boolean delete(AVFSDataBase db) throws IOException {
        try {
            final long startTime = System.currentTimeMillis();
            // Only the row for this item's own resource id and source is removed; the boolean is
            // whatever the database layer reports.
            boolean suc = db.execUpdate(DELETE_STATEMENT, new Object[]{resourceId, cache});
            final long spentTime = System.currentTimeMillis() - startTime;
            AVFSCacheLog.i(TAG, "delete: " + spentTime + "ms");
            return suc;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /**
     * 从数据库删除指定区域的缓存信息
     *
     * @param db 数据库对象
     * @return 是否删除成功
     * @throws IOException 删除缓存信息失败
     */
    public static boolean delete(AVFSDataBase db, int cache) throws IOException {
        try {
            final long startTime = System.currentTimeMillis();
            // Removes every row of the given source in one statement; rows of other sources stay.
            boolean suc = db.execUpdate(DELETE_ALL_STATEMENT, new Object[]{cache});
            final long spentTime = System.currentTimeMillis() - startTime;
            AVFSCacheLog.i(TAG, "delete: " + spentTime + "ms");
            return suc;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /**
     * 更新缓存时间戳
     *
     * @param db   数据库对象
     * @param time 更新目标时间
     * @return 更新成功返回{@code true}，否则返回{@code false}
     * @throws IOException 更新缓存时间失败
     */
    public boolean updateReadTime(AVFSDataBase db, long time) throws IOException {
        try {
            final long startTime = System.currentTimeMillis();
            // The time is bound first, matching the order SET time, then resource id, then source
            // in the statement.
            boolean suc = db.execUpdate(UPDATE_TIME_STATEMENT, new Object[]{time, resourceId, cache});
            // The in-memory time is changed only when the database reports success, so the object
            // keeps matching its stored row.
            if (suc) {
                this.time = time;
            }
            final long spentTime = System.currentTimeMillis() - startTime;
            AVFSCacheLog.i(TAG, "updateReadTime:" + spentTime + " ms ");
            return suc;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /**
     * 更新缓存时间戳
     *
     * @param db         数据库对象
     * @param resourceId 资源ID
     * @param cache      缓存区域
     * @param time       更新目标时间
     * @return 更新成功返回{@code true}，否则返回{@code false}
     * @throws IOException 更新缓存时间失败
     */
    public static boolean updateReadTime(AVFSDataBase db, String resourceId, int cache, long time) throws IOException {
        try {
            final long startTime = System.currentTimeMillis();
            // This static form only touches the database, so any AVFSIndexItem already loaded for
            // the same row keeps its old time.
            boolean suc = db.execUpdate(UPDATE_TIME_STATEMENT, new Object[]{time, resourceId, cache});
            final long spentTime = System.currentTimeMillis() - startTime;
            AVFSCacheLog.i(TAG, "updateReadTime:" + spentTime + " ms ");
            return suc;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /**
     * 从数据库删除对应的缓存信息
     *
     * @param db         数据库对象
     * @param resourceId 资源ID
     * @param cache      缓存区域
     * @return 删除成功返回{@code true},否则返回{@code false}
     * @throws IOException 删除缓存信息失败
     */
    public static boolean delete(AVFSDataBase db, String resourceId, int cache) throws IOException {
        try {
            final long startTime = System.currentTimeMillis();
            boolean suc = db.execUpdate(DELETE_STATEMENT, new Object[]{resourceId, cache});
            final long spentTime = System.currentTimeMillis() - startTime;
            AVFSCacheLog.i(TAG, "delete: " + spentTime + "ms");
            return suc;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /**
     * 获取时间小于 time 的过期缓存信息
     *
     * @param db   数据库对象
     * @param time 截止时间
     * @return 时间小于 time 的过期缓存信息
     * @throws IOException
     */
    public static AVFSIndexItem[] getExpireItems(AVFSDataBase db, long time) throws IOException {
        ArrayList<AVFSIndexItem> avfsCacheItems = new ArrayList<>();
        AVFSDBCursor cursor = null;
        try {
            // Returns rows of every source whose time is strictly below the cutoff, oldest first;
            // for stored times 100, 300 and 50 with cutoff 200 the result is the items with 50 and
            // 100, in that order.
            cursor = db.execQuery(QUERY_EXPIRE_STATEMENT, new Object[]{time});
            // The first next() moves onto the first row; if it returns false, the loop is skipped
            // and the method returns an empty array rather than null.
            if (cursor != null && cursor.next()) {
                do {
                    AVFSIndexItem item = loadFromCursor(cursor);
                    avfsCacheItems.add(item);
                } while (cursor.next());
            }
        } catch (Exception e) {
            // Any failure while reading aborts the whole call; no partial list is returned.
            throw new IOException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The array is sized from the list, so toArray fills it in place and keeps the list order.
        AVFSIndexItem[] result = new AVFSIndexItem[avfsCacheItems.size()];
        avfsCacheItems.toArray(result);
        return result;
    }

    /**
     * 根据区域获取所有的缓存信息
     *
     * @param db    数据库对象
     * @param cache 区域
     * @return 该区域所有的缓存信息
     * @throws IOException
     */
    public static AVFSIndexItem[] getItems(AVFSDataBase db, int cache) throws IOException {
        final long startTime = System.currentTimeMillis();
        ArrayList<AVFSIndexItem> avfsCacheItems = new ArrayList<AVFSIndexItem>();
        AVFSDBCursor cursor = null;
        try {
            // The query has no ORDER BY, so callers should not rely on the order of the returned
            // items.
            cursor = db.execQuery(QUERY_ALL_STATEMENT, new Object[]{cache});
            if (cursor != null && cursor.next()) {
                do {
                    AVFSIndexItem item = loadFromCursor(cursor);
                    avfsCacheItems.add(item);
                } while (cursor.next());
            }
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        AVFSIndexItem[] result = new AVFSIndexItem[avfsCacheItems.size()];
        avfsCacheItems.toArray(result);
        final long spentTime = System.currentTimeMillis() - startTime;
        // Timing covers query, mapping and array copy, and is logged only on success, since an
        // exception leaves the method before this line.
        AVFSCacheLog.i(TAG, "getItems: " + spentTime + "ms");
        return result;
    }

    /**
     * 获取与key关联的扩展keys
     *
     * @param db     数据库对象
     * @param key    关联的key
     * @param cache  区域
     * @return 与key关联的扩展key
     * @throws IOException
     */
    public static String[] extendsKeysForKey(AVFSDataBase db, String key, int cache) throws IOException {
        final long startTime = System.currentTimeMillis();
        ArrayList<String> extendsKeys = new ArrayList<String>();
        AVFSDBCursor cursor = null;
        try {
            // The statement selects only the extend_key column, so column 0 is the only one to
            // read.
            cursor = db.execQuery(QUERY_ALL_EXTEND_KEY_STATEMENT, new Object[]{key, cache});
            final long spentTime = System.currentTimeMillis() - startTime;
            if (cursor != null && cursor.next()) {
                do {
                    // One entry is added per matching row, so if two rows hold the same extend
                    // key, it appears twice.
                    String exKey = cursor.getString(0);
                    extendsKeys.add(exKey);
                } while (cursor.next());
            }
        } catch (Exception e) {
            AVFSCacheLog.e(TAG, e, "Error encountered on extendsKeysForKey the key=" + key + ", source=" + cache);
            throw new IOException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        String[] result = new String[extendsKeys.size()];
        extendsKeys.toArray(result);
        return result;
    }

    /**
     * 获取对应区域和资源ID的缓存信息
     *
     * @param db         数据库对象
     * @param resourceId 资源ID
     * @param cache      区域
     * @return 缓存信息
     * @throws IOException
     */
    public static AVFSIndexItem get(AVFSDataBase db, String resourceId, int cache) throws IOException {
        AVFSDBCursor cursor = null;
        try {
            final long startTime = System.currentTimeMillis();
            // Because the resource id and source pair is the primary key, at most one row can
            // match, so only the first row is read.
            cursor = db.execQuery(QUERY_SINGLE_STATEMENT, new Object[]{resourceId, cache});
            if (cursor != null && cursor.next()) {
                AVFSIndexItem item = loadFromCursor(cursor);
                final long spentTime = System.currentTimeMillis() - startTime;
                return item;
            } else {
                AVFSCacheLog.w(TAG, "No item found to select." + "resourceId=" + resourceId + ", source=" + cache);
                // A missing row is logged as a warning and reported as null; only database errors
                // become an IOException.
                return null;
            }
        } catch (Exception e) {
            AVFSCacheLog.e(TAG, e, "Error encountered on selecting the resourceId=" + resourceId + ", source=" + cache);
            throw new IOException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 从 Cursor 中将数据库记录映射成对象 AVFSIndexItem
     *
     * @param cursor 数据库 Cursor
     * @return 一条缓存信息记录
     */
    private static AVFSIndexItem loadFromCursor(AVFSDBCursor cursor) {
        // The indices rely on SELECT * returning columns in table creation order, the same order
        // getObjects writes them, so index 9 is the source column stored in cache.
        AVFSIndexItem item = new AVFSIndexItem();
        item.resourceId = cursor.getString(0);
        item.key = cursor.getString(1);
        item.key2 = cursor.getString(2);
        item.size = cursor.getLong(3);
        item.time = cursor.getLong(4);
        item.className = cursor.getString(5);
        item.flag = cursor.getInt(6);
        item.md5 = cursor.getString(7);
        item.extendsData = cursor.getString(8);
        item.cache = cursor.getInt(9);

        return item;
    }

    @NonNull
    private Object[] getObjects() {
        // Positions 0 to 9 bind to the ten placeholders of the REPLACE statement in column order;
        // moving a field here shifts it into another column.
        return new Object[]{
                resourceId,
                key,
                key2,
                size,
                time,
                className,
                flag,
                md5,
                extendsData,
                cache
        };
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing exact classes means an instance of a subclass is never equal to a plain
        // AVFSIndexItem.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AVFSIndexItem that = (AVFSIndexItem) o;

        // All ten fields take part; each string comparison treats two nulls as equal and null
        // against a value as unequal.
        return size == that.size && time == that.time &&
                flag == that.flag && cache == that.cache && !(resourceId != null ?
                !resourceId.equals(that.resourceId) : that.resourceId != null) && !(key != null ?
                !key.equals(that.key) : that.key != null) && !(key2 != null ?
                !key2.equals(that.key2) : that.key2 != null) && !(className != null ?
                !className.equals(that.className) : that.className != null) && !(md5 != null ?
                !md5.equals(that.md5) : that.md5 != null) && !(extendsData != null ?
                !extendsData.equals(that.extendsData) : that.extendsData != null);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal items always produce equal hash codes.
        int result = resourceId != null ? resourceId.hashCode() : 0;
        result = 31 * result + (key != null ? key.hashCode() : 0);
        result = 31 * result + (key2 != null ? key2.hashCode() : 0);
        // A long is folded into an int by xoring its upper and lower halves; for size 2^32 + 5
        // this is (2^32 + 5) ^ 1, which casts to 4.
        result = 31 * result + (int) (size ^ (size >>> 32));
        result = 31 * result + (int) (time ^ (time >>> 32));
        result = 31 * result + (className != null ? className.hashCode() : 0);
        result = 31 * result + flag;
        result = 31 * result + (md5 != null ? md5.hashCode() : 0);
        result = 31 * result + (extendsData != null ? extendsData.hashCode() : 0);
        result = 31 * result + cache;
        return result;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("AVFSIndexItem{");
        sb.append("resourceId='").append(resourceId).append('\'');
        sb.append(", key='").append(key).append('\'');
        sb.append(", key2='").append(key2).append('\'');
        // The size is shown through the log helper's readable form, while time and flag are
        // printed as raw numbers.
        sb.append(", size=").append(AVFSCacheLog.bytesIntoHumanReadable(size));
        sb.append(", time=").append(time);
        sb.append(", className='").append(className).append('\'');
        sb.append(", flag=").append(flag);
        sb.append(", md5='").append(md5).append('\'');
        sb.append(", extendsData='").append(extendsData).append('\'');
        sb.append(", cache=").append(cache);
        sb.append('}');
        return sb.toString();
    }
}
