/*
 * Turns DbTask work into calls on a CipherDB. create() opens the database and converts open
 * failures into AliDBException. executeSql() sends a task either to a transaction or to a single
 * query or update. The private helpers convert CipherDB results into AliDBExecResult. The pre- and
 * post-ext methods only forward to the task, so a caller runs excutePreExt, then executeSql, then
 * excutePostExt. The cipherDB field is the only shared state, and the query, update, transaction
 * and close paths all read it.
 */
package com.taobao.android.alivfsdb;

import com.taobao.android.cipherdb.CipherDB;
import com.taobao.android.cipherdb.CipherDBError;
import com.taobao.android.cipherdb.CipherDBException;
import com.taobao.android.cipherdb.CipherDBQueryResult;
import com.taobao.android.cipherdb.CipherDBUpdateResult;
import com.taobao.android.cipherdb.ICipherDBUpgradeCallback;

import java.util.HashMap;

/**
 * Wraps one CipherDB. Instances come only from create(), which returns one only after the
 * database has opened without error.
 */
public class DBHandler {

    /**
     * Set inside the upgrade callback during open and again after a successful open. close() and
     * execTransaction check it for null, but the query and update helpers call it without a check,
     * so they rely on create() having set it.
     */
    CipherDB cipherDB;

    /**
     * Receives this handler while the database is still opening, so upgrade work runs through the
     * same handler. The old and new versions are passed through unchanged from CipherDB.
     */
    public interface IDBHandlerUpgradeCallback {
        void onUpgrade(DBHandler dbHandler, int oldVersion, int newVersion);
    }

    /**
     * A null encKey selects the CipherDB constructor without a key. A constructor exception
     * becomes an AliDBException with the same code and message. A null error from open, or one
     * with code 0, counts as success.
     */
    public static DBHandler create(final IDBHandlerUpgradeCallback callback, String path, int version, String encKey) throws AliDBException {
        final DBHandler dbHandler = new DBHandler();

        CipherDB cipherDB;
        try {
            if (encKey == null) {
                cipherDB = new CipherDB(path, version);
            } else {
                cipherDB = new CipherDB(path, version, encKey);
            }
        } catch (CipherDBException e) {
            throw new AliDBException(e.getErrorCode(), e.getMessage());
        }

        // The upgrade callback can run during open and receives dbHandler, so its cipherDB field is
        // set from the callback's database before the handler is passed on.
        CipherDBError err = cipherDB.open(131078, new ICipherDBUpgradeCallback() {
            @Override
            public void onUpgrade(CipherDB cipherDB, int oldVersion, int newVersion) {
                dbHandler.cipherDB = cipherDB;
                callback.onUpgrade(dbHandler, oldVersion, newVersion);
            }
        });

        // A failure is a non-null error with a nonzero code. It is logged under "Init" before
        // being thrown, so the log and the exception carry the same code and message.
        if ( err!=null && err.errorCode!= 0) {
            // Code -8 gets this fixed message in place of CipherDB's text, in both the log and the
            // exception.
            if (-8 == err.errorCode) {
                err.errorMsg = "The AliVfsDB new version is lower than the old version";
            }

            AliDBLogger.logFail("Init", new AliDBError(err.errorCode, err.errorMsg), null);
            throw new AliDBException(err.errorCode, err.errorMsg);
        }

        // Assigned after open whether or not an upgrade ran, so a returned handler always holds
        // the opened database.
        dbHandler.cipherDB = cipherDB;
        return dbHandler;
    }

    private DBHandler() {
    }

    /**
     * Any non-null error object from CipherDB.close, whatever its code, makes the result false. A
     * handler with no database reports true. The field is not cleared, so it still refers to the
     * closed database.
     */
    public boolean close() {
        boolean ret = true;
        if (cipherDB != null) {
            CipherDBError err = cipherDB.close();
            if (err != null) {
                ret =  false;
            }
        }

        return ret;
    }


    /**
     * Lets the task build its SQL before execution. The error is null for a plain task or when the
     * processor succeeded.
     */
    public AliDBExecResult excutePreExt(DbTask dbTask) {
        AliDBError aliDBError = dbTask.processExtSqlIfNeeded();
        return new AliDBExecResult(aliDBError);
    }

    /**
     * Chooses by isRead alone. Reads return a wrapped result set; writes return only an error or
     * none.
     */
    public AliDBExecResult execOperation(DbTask dbTask) {
        AliDBExecResult result = null;
        if (dbTask.isRead) {
            result = executeQuerySql(dbTask);
        }else {
            result = executeUpdateSql(dbTask);
        }

        return result;
    }

    /**
     * Timing and stats cover successful runs only, and failures return without logging here.
     * Transactions are timed but never reported, because logStat is skipped for them. An extended
     * task reports its extType as Type, so an ext query of type "X" logs Type=X, Operation=Query
     * under CipherDBStat.
     */
    public AliDBExecResult executeSql(DbTask dbTask) {
        AliDBExecResult result = null;
        AliDBLogger.registerCipherDB();
        double beginTimeStamp = AliDBLogger.getTime();

        if (dbTask.isTranscation) {
            result = execTransaction(dbTask);
        }else {
            result = execOperation(dbTask);
        }

        if (result.aliDBError == null) {
            double endTimeStamp = AliDBLogger.getTime();
            double costTime = endTimeStamp - beginTimeStamp;

            HashMap<String, Double> valueMap = new HashMap<>();
            valueMap.put("SQLCost", Double.valueOf(costTime));

            HashMap<String, String> dimension = new HashMap<>();
            if (!dbTask.isExt()) {
                dimension.put("Type", "SQL");
            } else {
                dimension.put("Type", dbTask.extType);
            }

            if (!dbTask.isRead) {
                dimension.put("Operation", "Update");
            } else {
                dimension.put("Operation", "Query");
            }

            if (!dbTask.isTranscation) {
                AliDBLogger.logStat("CipherDBStat", dimension, valueMap);
            }

        }

        return result;
    }

    /**
     * A failure to begin returns that error without calling the task's callback. endTransaction
     * sits in finally, so an exception thrown by the callback still ends the transaction and then
     * propagates to the caller instead of producing a result. A rollback asked for by the callback
     * is still reported with a null error.
     */
    public AliDBExecResult execTransaction(DbTask dbTask) {
        AliDBExecResult result = null;
        if (cipherDB != null) {
            try {
                cipherDB.beginTransaction();
            } catch (CipherDBException e) {
                return new AliDBExecResult(new AliDBError(e.getErrorCode(), e.getMessage()));
            }

            try {
                // a true return from the transaction means roll back
                boolean ret = dbTask.transaction.onTransaction(dbTask.aliDB);
                if (!ret) {
                    cipherDB.setTransactionSuccessful();
                }
            } finally {
                cipherDB.endTransaction();
            }
            result = new AliDBExecResult(null);
        }else {
            // Reached only when no database is held.
            result = new AliDBExecResult(new AliDBError(-3, "Handle is NULL"));
        }


        return result;

    }

    /**
     * Delegates entirely to the task. A plain task's result comes back unchanged, and a null
     * result becomes a general error.
     */
    public AliDBExecResult excutePostExt(DbTask dbTask, AliDBExecResult result) {
        return dbTask.processExtResultIfNeeded(result);
    }

    /**
     * A null result becomes -1 "General error". An error object with code 0, or no error object at
     * all, counts as success and wraps cipherResultSet in an AliResultSet. Any other code is
     * copied along with its message. Arguments, when present, go to the overload that takes them
     * together with the SQL.
     */
    private AliDBExecResult executeQuerySql(DbTask dbTask) {
        CipherDBQueryResult queryResult;
        if (dbTask.arguments == null) {
            queryResult = cipherDB.execQuery(dbTask.sql);
        }else {
            queryResult = cipherDB.execQuery(dbTask.sql, dbTask.arguments);
        }

        if (queryResult == null) {
            return new AliDBExecResult(new AliDBError(-1, "General error"));
        }else if (queryResult.cipherDBError != null) {
            if (queryResult.cipherDBError.errorCode == 0) {

                return new AliDBExecResult(null, new AliResultSet(queryResult.cipherResultSet));

            }else {
                return new AliDBExecResult(new AliDBError(queryResult.cipherDBError.errorCode, queryResult.cipherDBError.errorMsg));
            }
        }else {
            return new AliDBExecResult(null, new AliResultSet(queryResult.cipherResultSet));
        }

    }

    /**
     * Uses the same mapping as executeQuerySql, but success carries nothing from
     * CipherDBUpdateResult beyond its error status.
     */
    private AliDBExecResult executeUpdateSql(DbTask dbTask) {
        CipherDBUpdateResult updateResult;
        if (dbTask.arguments == null) {
            updateResult = cipherDB.execUpdate(dbTask.sql);
        }else {
            updateResult = cipherDB.execUpdate(dbTask.sql, dbTask.arguments);
        }

        if (updateResult == null) {
            return new AliDBExecResult(new AliDBError(-1, "General error"));
        }else if (updateResult.cipherDBError != null) {
            if (updateResult.cipherDBError.errorCode == 0) {
                return new AliDBExecResult(null);
            }else {
                return new AliDBExecResult(new AliDBError(updateResult.cipherDBError.errorCode, updateResult.cipherDBError.errorMsg));
            }
        }else {
            return new AliDBExecResult(null);
        }

    }


}
