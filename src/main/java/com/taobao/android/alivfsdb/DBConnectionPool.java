/*
 * Holds a database's idle DBHandler connections in a LinkedBlockingQueue and exposes them through
 * the Queue interface, each Queue method delegating to that queue. ConcurrenceController polls a
 * handler out for each running task and offers it back when done. As a result, size() counts idle
 * handlers, while currentDbConnectionCount counts every handler opened and not successfully
 * closed. create opens the first handlers, setDbConnectionCount and closeConnections grow or
 * shrink the set, and attachOrDetach replays ATTACH or DETACH statements across the idle handlers.
 */
package com.taobao.android.alivfsdb;

import java.util.Collection;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class DBConnectionPool implements Queue<DBHandler> {
    private String dbPath;
    private String dbKey;
    private int dbVersion;
    private final static String MEMORY_DB_NAME= ":memory:";
    private final static int DEFAULT_CONNECTION_COUNT = 2;
    private  LinkedBlockingQueue<DBHandler> dbHandlerQueue;
    /**
     * Set by ConcurrenceController.schedule to the connection of the latest dispatched transaction
     * task; scheduleNewTask runs nested tasks on it.
     */
    public DBHandler transactionHandler;
    private int currentDbConnectionCount = 0;

    private DBConnectionPool() {
        dbHandlerQueue = new LinkedBlockingQueue<DBHandler>();
    }

    public static DBConnectionPool create(DBHandler.IDBHandlerUpgradeCallback callback, String dbPath, int dbVersion, String dbKey) throws AliDBException {
        DBConnectionPool ins = new DBConnectionPool();
        ins.initDBConnections(callback, dbPath, dbVersion, dbKey);
        return ins;
    }

    private void initDBConnections(DBHandler.IDBHandlerUpgradeCallback callback, String dbPath, int dbVersion, String dbKey) throws AliDBException {
        this.dbPath = dbPath;
        this.dbKey = dbKey;
        this.dbVersion = dbVersion;
        // An in-memory path gets a single connection, since each SQLite connection to ":memory:"
        // opens its own separate database.
        if (this.dbPath.trim().toLowerCase().equals(MEMORY_DB_NAME)) {
            currentDbConnectionCount = addConnections(1, callback);
        } else {
            currentDbConnectionCount =  addConnections(DEFAULT_CONNECTION_COUNT, callback);
        }
    }

    public synchronized  int setDbConnectionCount(int count){
        // In-memory databases keep their one connection: only a request for zero is honoured, and
        // any other count returns the current value unchanged.
        if(this.dbPath.trim().toLowerCase().equals(MEMORY_DB_NAME) && count != 0){
            return currentDbConnectionCount;
        }
        // Negative and unchanged counts skip adjustment. A failure is printed and swallowed, and
        // the returned count reflects what was actually added or closed before it.
        if (count >= 0 && currentDbConnectionCount != count) {
            try {
                adjustDBConnectionCount(count);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return currentDbConnectionCount;
    }

    public synchronized  int closeConnections(){
       return setDbConnectionCount(0);
    }

    private int addConnections(int count, DBHandler.IDBHandlerUpgradeCallback callback) throws AliDBException {
        int addNum = 0;
        if (count > 0 && dbHandlerQueue != null) {
            for (int i = 0; i < count; i++) {
                DBHandler dbh = null;
                // Only the first handler created in a call receives the upgrade callback;
                // adjustDBConnectionCount passes null, so its additions never get one.
                if (i == 0) {
                    dbh = DBHandler.create(callback, dbPath, dbVersion, dbKey);
                } else {
                    dbh = DBHandler.create(null, dbPath, dbVersion, dbKey);
                }
                // A create that returns null, or an offer that is rejected, is not counted; an
                // AliDBException from create propagates and drops the count of handlers already
                // queued in this call.
                if (dbh != null && dbHandlerQueue.offer(dbh)) {
                    addNum++;
                }
            }
        }
        return addNum;
    }

    private int subConnections(int count) {
        int subNum = 0;
        if (count > 0 && dbHandlerQueue != null) {
            for (int i = 0; i < count; i++) {
                // Only idle handlers can be closed, because handlers checked out by running tasks
                // are not in the queue, so the loop stops early once the queue runs dry.
                DBHandler hbh = dbHandlerQueue.poll();
                if (hbh == null) {
                    break;
                }
                // A handler whose close returns false is not counted.
                if (hbh.close()) {
                    subNum++;
                }
            }
        }
        return subNum;
    }



    private void  adjustDBConnectionCount(int newCount) throws Exception {
        if ( dbHandlerQueue != null) {
            int dvalue = newCount - currentDbConnectionCount;
            if (dvalue > 0) {
                // Adding one handler at a time updates currentDbConnectionCount after each
                // success, so a later create that throws still leaves the count matching the
                // handlers opened. Example: from 2 to 4, dvalue is 2 and two single additions
                // follow.
                for (int i = 0; i < dvalue; i++) {
                    currentDbConnectionCount += addConnections(1, null);
                }
            } else if (dvalue < 0) {
                // Example: going from 2 to 0 while one handler is busy closes only the idle one,
                // and the count drops to 1.
                int subNum = subConnections(-dvalue);
                currentDbConnectionCount -= subNum;
            }
        }
    }

    public void attachOrDetach(DbTask task) {
        // Rotates the queue: each polled handler is offered back, so size() stays constant and
        // every idle handler runs the statement once; the loop stops at the first result carrying
        // an error.
        for (int i = 0; i < size(); i++) {
            DBHandler dbHandler = poll();
            AliDBExecResult aliDBExecResult = dbHandler.executeSql(task);
            offer(dbHandler);
            if (aliDBExecResult.aliDBError != null) {
                break;
            }
        }
    }

    /**
     * Counts open handlers, including ones checked out by workers; ConcurrenceController treats
     * zero as a closed database.
     */
    public int getCurrentDbConnectionCount() {
        return currentDbConnectionCount;
    }


    @Override
    public int size() {
        return dbHandlerQueue.size();
    }

    @Override
    public boolean isEmpty() {
        return dbHandlerQueue.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        return dbHandlerQueue.contains(o);
    }

    @Override
    public Iterator<DBHandler> iterator() {
        return  dbHandlerQueue.iterator();
    }

    @Override
    public Object[] toArray() {
        return dbHandlerQueue.toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return  dbHandlerQueue.toArray(a);
    }

    @Override
    public boolean remove(Object o) {
        return dbHandlerQueue.remove(o);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return dbHandlerQueue.containsAll(c);
    }

    @Override
    public boolean addAll(Collection<? extends DBHandler> c) {
        return dbHandlerQueue.addAll(c);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        return dbHandlerQueue.removeAll(c);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        return dbHandlerQueue.retainAll(c);
    }

    @Override
    public void clear() {
        dbHandlerQueue.clear();
    }

    @Override
    public boolean add(DBHandler e) {
        return dbHandlerQueue.add(e);
    }

    @Override
    public boolean offer(DBHandler e) {
        return dbHandlerQueue.offer(e);
    }

    @Override
    public DBHandler remove() {
        return dbHandlerQueue.remove();
    }

    @Override
    public DBHandler poll() {
        return dbHandlerQueue.poll();
    }

    @Override
    public DBHandler element() {
        return  dbHandlerQueue.element();
    }

    @Override
    public DBHandler peek() {
        return dbHandlerQueue.peek();
    }
}
