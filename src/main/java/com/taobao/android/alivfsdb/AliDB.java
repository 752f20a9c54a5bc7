package com.taobao.android.alivfsdb;

/**
 * A database file opened through a small pool of connections. Every call is asynchronous: the
 * task is queued, run on a worker thread and its result handed to the callback on another thread.
 * Reads may run side by side; writes and transactions run alone. A query's AliResultSet holds its
 * connection until it is closed.
 */
public class AliDB {

    private final DBConnectionPool connectionPool;
    private final ConcurrenceController controller;

    private AliDB(DBConnectionPool connectionPool) {
        this.connectionPool = connectionPool;
        this.controller = new ConcurrenceController(connectionPool);
    }

    /**
     * Opens path (":memory:" for an in-memory database) at the given version; encKey may be null.
     * The upgrade callback, if any, is told the stored and the new version.
     */
    public static AliDB open(String path, int version, String encKey,
                             final DBHandler.IDBHandlerUpgradeCallback upgradeCallback) throws AliDBException {
        DBHandler.IDBHandlerUpgradeCallback callback = new DBHandler.IDBHandlerUpgradeCallback() {
            @Override
            public void onUpgrade(DBHandler dbHandler, int oldVersion, int newVersion) {
                if (upgradeCallback != null) {
                    upgradeCallback.onUpgrade(dbHandler, oldVersion, newVersion);
                }
            }
        };
        return new AliDB(DBConnectionPool.create(callback, path, version, encKey));
    }

    public void execQuery(String sql, Object[] arguments, IExecCallback callback) {
        exec(new DbTask(sql, true, arguments), callback);
    }

    public void execUpdate(String sql, Object[] arguments, IExecCallback callback) {
        exec(new DbTask(sql, false, arguments), callback);
    }

    /**
     * Runs the transaction's statements on one connection; calls made on the given AliDB inside
     * onTransaction join it.
     */
    public void execTransaction(IAliDBTransaction transaction, IExecCallback callback) {
        DbTask task = new DbTask(null, false);
        task.isTranscation = true;
        task.transaction = transaction;
        exec(task, callback);
    }

    /**
     * Runs an extension statement: the processor makes the SQL and turns its result into the
     * callback's extResult.
     */
    public void execExt(String extType, String sqlExt, ISQLExtProcessor processor, boolean isRead,
                        IExecExtCallback callback) {
        DbTask task = new DbTask(extType, sqlExt, processor, isRead);
        task.setExecExtCallBack(callback);
        task.aliDB = this;
        task.beginTime = AliDBLogger.getTime();
        controller.scheduleNewTask(task);
    }

    /**
     * Closes the idle connections; later tasks fail with error -9.
     */
    public int close() {
        return connectionPool.closeConnections();
    }

    private void exec(DbTask task, IExecCallback callback) {
        task.setExecCallBack(callback);
        task.aliDB = this;
        task.beginTime = AliDBLogger.getTime();
        controller.scheduleNewTask(task);
    }
}
