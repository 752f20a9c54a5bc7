/*
 * Runs one DbTask at background thread priority: pre-processing, execution through DBHandler,
 * post-processing, logging, then delivery of the result on the callback pool. The listener's
 * onWorkDone marks the task finished. For a successful query it is deferred until the caller
 * closes the result set, while failures and updates signal it right away. Delivery uses the ext
 * callback when an extended task has one, and the plain callback otherwise.
 */
package com.taobao.android.alivfsdb;

import com.taobao.android.cipherdb.CipherDBException;

import java.util.HashMap;

public class DbWorker implements Runnable {

    private DBHandler dbHandler;
    private DbTask dbTask;

    private IWorkListener workListener;
    public interface IWorkListener {
        void onWorkDone(DbTask dbTask, DBHandler dbHandler);
    }


    public DbWorker(DbTask dbTask, DBHandler dbHandler, IWorkListener listener) {
        this.dbTask = dbTask;
        this.dbHandler = dbHandler;
        this.workListener = listener;
    }

    /**
     * An error from pre-processing skips execution, and the finally block reports it. A caught
     * CipherDBException becomes an error whose code is the exception's hashCode, not a CipherDB
     * error code.
     */
    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        AliDBExecResult result = null;

        try {
            result = dbHandler.excutePreExt(dbTask);
            if (result.aliDBError == null) {
                result = dbHandler.executeSql(dbTask);
                dbTask.endTime = AliDBLogger.getTime();

                if ( result.aliDBError == null &&  dbTask.isRead) {
                        // a successful query finishes the work only when its result set is closed
                        result.aliResultSet.setOnCloseListener(new IResultSetCloseListener() {
                            @Override
                            public void onResultSetClose() {
                                if (workListener != null) {
                                    workListener.onWorkDone(dbTask, dbHandler);
                                }
                            }
                        });

                    // Successful ext queries are post-processed here, because the finally block
                    // post-processes only failures and updates.
                    if (dbTask.isExt()) {
                        result = dbHandler.excutePostExt(dbTask, result);
                    }
                }

            }

        } catch (CipherDBException e) {
            result = new AliDBExecResult(new AliDBError(e.hashCode(), e.getMessage()));
        }finally {
            // Failures and every update finish the work at once. Successful queries were handled
            // above and skip this branch.
            if (result.aliDBError != null || (!dbTask.isRead)) {


                if (workListener != null) {
                    workListener.onWorkDone(dbTask, dbHandler);
                }

                if (dbTask.isExt()) {
                    result = dbHandler.excutePostExt(dbTask, result);
                }
            }

            // Re-wraps any ext error so the callback gets only the error, with no content or
            // context, in the AliDBExecExtResult type that the ext callback cast expects.
            if (dbTask.isExt() && result.aliDBError != null) {
                result = new AliDBExecExtResult(result.aliDBError);
            }

            logInfo(dbTask, result);

            final AliDBExecResult finalResult = result;

            // Callbacks are submitted to CallbackThreadPool's executor rather than called here.
            // For a successful query this happens while the result set is still open, and
            // onWorkDone follows only when it is closed.
            CallbackThreadPool.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    if (dbTask.isExt() && dbTask.execExtCallback!= null) {
                        dbTask.execExtCallback.onExecDone((AliDBExecExtResult) finalResult);
                    }else if (dbTask.execCallback != null) {
                        dbTask.execCallback.onExecDone(finalResult);
                    }
                }
            });


        }
    }


    /**
     * Writes stats under AliVfsDBStat like DBHandler does, but also logs failures and includes
     * transactions. Plain tasks log failures as SQLUpdate or SQLQuery; ext tasks log SQLExtUpdate
     * or SQLExtQuery with extType as the extra value. SQLCost is endTime minus beginTime, so 12.5
     * and 10.0 give 2.5.
     */
    private void logInfo(DbTask task,AliDBExecResult aliDBExecResult) {
        if (!task.isExt()) {
            if (aliDBExecResult.aliDBError != null) {
                if (!task.isRead) {
                    AliDBLogger.logFail("SQLUpdate", aliDBExecResult.aliDBError, null);
                }else {
                    AliDBLogger.logFail("SQLQuery", aliDBExecResult.aliDBError, null);
                }

            }else {
                double costTime = task.endTime - task.beginTime;

                HashMap<String, Double> valueMap = new HashMap<>();
                valueMap.put("SQLCost", costTime);

                HashMap<String, String> dimension = new HashMap<>();
                dimension.put("Type", "SQL");
                if (!task.isRead) {
                    dimension.put("Operation", "Update");
                    AliDBLogger.logStat("AliVfsDBStat", dimension, valueMap);
                }else {
                    dimension.put("Operation", "Query");
                    AliDBLogger.logStat("AliVfsDBStat", dimension, valueMap);
                }

            }
        }else {
            if (aliDBExecResult.aliDBError!=null) {
                if (!task.isRead) {
                    AliDBLogger.logFail("SQLExtUpdate", aliDBExecResult.aliDBError, task.extType);
                }else {
                    AliDBLogger.logFail("SQLExtQuery", aliDBExecResult.aliDBError, task.extType);
                }
            }else {

                double costTime = task.endTime - task.beginTime;

                HashMap<String, Double> valueMap = new HashMap<>();
                valueMap.put("SQLCost", costTime);

                HashMap<String, String> dimension = new HashMap<>();
                dimension.put("Type", task.extType);
                if (!task.isRead) {
                    dimension.put("Operation", "Update");
                    AliDBLogger.logStat("AliVfsDBStat", dimension, valueMap);
                }else {
                    dimension.put("Operation", "Query");
                    AliDBLogger.logStat("AliVfsDBStat", dimension, valueMap);
                }

            }

        }

    }


}
