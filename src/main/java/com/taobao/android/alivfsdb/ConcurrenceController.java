/*
 * Queues database tasks and dispatches each one to a pooled DBHandler on the ThreadPoolManager
 * executor, letting read tasks run side by side while any other task runs alone. scheduleNewTask
 * classifies a task, queues it and calls schedule. schedule moves head tasks onto free
 * connections, and each DbWorker reports back through onWorkDone, which returns the connection and
 * schedules again. A task submitted while the pool has no open connections, or from inside
 * DBHandler.execTransaction, never enters the queue: it gets an error callback or runs directly on
 * the pool's transactionHandler. All three entry points synchronize on the controller.
 */
package com.taobao.android.alivfsdb;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;

public class ConcurrenceController implements DbWorker.IWorkListener {
    /**
     * Tasks waiting for a connection, in submission order; schedule only takes from the head, so a
     * task blocked at the head holds back everything behind it.
     */
    private LinkedBlockingQueue<DbTask> taskQueue = new LinkedBlockingQueue<DbTask>();
    private Queue<DBHandler> dbConnections;
    /**
     * Tasks currently held by a worker. Under the admission rule in schedule this holds either one
     * non-read task or only reads, which is why checking its first element is enough.
     */
    private LinkedList<DbTask> workingTasks;

    public ConcurrenceController(Queue<DBHandler> dbConnections) {
        this.dbConnections = dbConnections;
        workingTasks = new LinkedList<DbTask>();
    }

    /**
     * schedule new task, avoid unnecessary concurrence
     */
    public synchronized void scheduleNewTask(DbTask newTask) {
        boolean isIntransaction = false;
        if (newTask != null) {
            // A pool with no open connections, such as after closeConnections, fails the task with
            // error -9. The callback runs on a new thread, so it never fires while the caller is
            // still inside this synchronized method.
            if (dbConnections != null && ((DBConnectionPool) dbConnections).getCurrentDbConnectionCount() == 0) {
                final DbTask dbTask = newTask;
                Thread calledThread = new Thread("callback thread") {
                    @Override
                    public void run() {
                        if (dbTask.isExt() && dbTask.execExtCallback != null) {
                            dbTask.execExtCallback.onExecDone(new AliDBExecExtResult(new AliDBError(-9, "The db is closed, please open first")));
                        } else if (dbTask.execCallback != null) {
                            dbTask.execCallback.onExecDone(new AliDBExecResult(new AliDBError(-9, "The db is closed, please open first")));
                        }
                    }
                };
                calledThread.start();
                return;
            }
            if (newTask.sql != null) {
                // Trimming and uppercasing lets leading spaces or lowercase keywords still match
                // the prefixes; the flag makes schedule also pass the task to the pool's
                // attachOrDetach.
                String type_name = newTask.sql.trim().toUpperCase();
                if (type_name.startsWith(DbTask.PREFIX_SQL_ATTACH) || type_name.startsWith(DbTask.PREFIX_SQL_DETACH)) {
                    newTask.isAttachOrDetach = true;
                }
            }

            // detect a call made from inside DBHandler.execTransaction
            StackTraceElement[] tt = Thread.currentThread().getStackTrace();
            // Scanning the whole stack finds execTransaction at any depth, so a task submitted
            // from a transaction body, even through helper methods, is treated as nested.
            for (StackTraceElement t : tt) {
                if (t.getMethodName().equals("execTransaction") && t.getClassName().equals("com.taobao.android.alivfsdb.DBHandler")) {
                    isIntransaction = true;
                    break;
                }
            }

            if (!isIntransaction) {
                taskQueue.offer(newTask);
            } else {
                // A transaction, or an ext task, started inside a transaction gets error -11
                // through execCallback, or through execExtCallback for ext tasks that have one.
                if (newTask.isTranscation) {
                    final DbTask dbTask = newTask;
                    Thread calledThread = new Thread("callback thread") {
                        @Override
                        public void run() {
                            if (dbTask.execCallback != null) {
                                dbTask.execCallback.onExecDone(new AliDBExecResult(new AliDBError(-11, "The nested transaction is not supported")));
                            }
                        }
                    };
                    calledThread.start();
                    return;
                }
                if (newTask.isExt()) {
                    final DbTask dbTask = newTask;
                    Thread calledThread = new Thread("callback thread") {
                        @Override
                        public void run() {
                            if (dbTask.execExtCallback != null) {
                                dbTask.execExtCallback.onExecDone(new AliDBExecExtResult(new AliDBError(-11, "The nested transaction is not supported")));
                            } else if (dbTask.execCallback != null) {
                                dbTask.execCallback.onExecDone(new AliDBExecResult(new AliDBError(-11, "The nested transaction is not supported")));
                            }
                        }
                    };
                    calledThread.start();
                    return;
                }
                // A plain task inside a transaction bypasses the queue and runs synchronously on
                // the connection that schedule recorded for the transaction, instead of waiting
                // for a free connection.
                DBHandler dbHandler = ((DBConnectionPool) dbConnections).transactionHandler;
                if (dbHandler != null) {
                    final AliDBExecResult finalResult = dbHandler.execOperation(newTask);
                    final DbTask dbTask = newTask;
                    // The result is computed here, under the controller's lock; only the callback
                    // is handed to CallbackThreadPool.
                    CallbackThreadPool.getInstance().getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (dbTask.execCallback != null) {
                                dbTask.execCallback.onExecDone(finalResult);
                            }
                        }
                    });

                }
            }
        }
        // Nested tasks were never queued, so there is nothing new to schedule.
        if (!isIntransaction) {
            schedule();
        }
    }

    /**
     * Dispatches head tasks until the queue is empty, no connection is free, or the head cannot
     * join the running tasks. Example with two connections and queue [read, read, write]: both
     * reads start, then the write waits until workingTasks is empty and a connection comes back
     * through onWorkDone.
     */
    private synchronized void schedule() {
        while (taskQueue.peek() != null) {
            DbTask taskToExec = taskQueue.peek();
            DBHandler dbh = dbConnections.peek();
            if (dbh != null && (workingTasks.isEmpty() || (workingTasks.getFirst().isRead && taskToExec.isRead))) {
                // The result of poll is checked again because the pool's own methods lock on the
                // pool, not on this controller; a null stops the loop instead of dispatching
                // without a connection.
                dbh = dbConnections.poll();
                if (dbh == null) {
                    break;
                }
                taskToExec = taskQueue.poll();

                // Recording the transaction's connection lets scheduleNewTask run nested tasks on
                // it.
                if (taskToExec.isTranscation) {
                    ((DBConnectionPool) dbConnections).transactionHandler = dbh;
                }
                DbWorker worker = new DbWorker(taskToExec, dbh, this);
                // The worker's own connection has already been polled out of the pool, so
                // attachOrDetach reaches only the idle connections.
                if (taskToExec.isAttachOrDetach) {
                    ((DBConnectionPool) dbConnections).attachOrDetach(taskToExec);
                }
                workingTasks.add(taskToExec);
                ExecutorService executor = ThreadPoolManager.getInstance().getExecutor();
                executor.execute(worker);
            } else {
                break;
            }
        }
    }

    // call by worker
    @Override
    public synchronized void onWorkDone(DbTask task, DBHandler connection) {
        // Removing the task before rescheduling lets a waiting non-read task start once the last
        // running task finishes.
        workingTasks.remove(task);
        dbConnections.offer(connection);
        schedule();
    }
}
