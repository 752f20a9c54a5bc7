/*
 * Carries one unit of database work. It is either plain SQL with optional arguments, or an
 * extended request whose SQL an ISQLExtProcessor produces before execution and whose result it
 * post-processes afterwards. A task counts as extended exactly when extType is non-empty.
 * processExtSqlIfNeeded fills sql and extContext, and processExtResultIfNeeded later returns
 * extContext with the processed result, so the two must run in that order on the same task.
 */
package com.taobao.android.alivfsdb;

import android.text.TextUtils;

public class DbTask {

    public final static String PREFIX_SQL_ATTACH = "ATTACH";
    public final static String PREFIX_SQL_DETACH = "DETACH";

    public AliDB aliDB;
    public String sql;
    public String sqlExt;
    public String extType;
    public boolean isRead;

    /**
     * The worker logs endTime minus beginTime as SQLCost; endTime is set right after execution.
     */
    public double beginTime;
    public double endTime;
    public boolean isAttachOrDetach = false;

    public boolean isTranscation;
    public IAliDBTransaction transaction;
    public ISQLExtProcessor sqlExtProcessor;
    public Object extContext;


    public IExecCallback execCallback;

    public IExecExtCallback execExtCallback;

    public Object[] arguments;

    public DbTask(String sql, boolean isRead) {
        this(sql,isRead,null);
    }

    public DbTask(String sql, boolean isRead, Object[] arguments) {
        this.sql = sql;
        this.isRead = isRead;
        this.arguments = arguments;
    }

    /**
     * Leaves sql and arguments null. processExtSqlIfNeeded fills sql later, and with arguments
     * still null, execution uses the calls that take no arguments.
     */
    public DbTask(String sqlExtType, String sqlExt, ISQLExtProcessor sqlExtProcessor, boolean isRead) {
        this.sqlExt = sqlExt;
        this.extType = sqlExtType;
        this.isRead = isRead;
        this.sqlExtProcessor = sqlExtProcessor;
    }

    public void setExecCallBack(IExecCallback callback) {
        this.execCallback = callback;
    }

    public void setExecExtCallBack(IExecExtCallback callback) {
        this.execExtCallback= callback;
    }

    public boolean isExt() {
        return !TextUtils.isEmpty(extType);
    }



    /**
     * Returns null for a plain task or on success. An extended task gets code -10 when it lacks a
     * processor or sqlExt, or when the processor throws, and in those cases sql is left unchanged.
     */
    public AliDBError processExtSqlIfNeeded() {

        // an extended task builds its SQL through the processor
        if (!TextUtils.isEmpty(extType)) {

            if (sqlExtProcessor!=null && sqlExt!=null) {
                try {
                    AliDBSQLExt aliDBSQLExt = sqlExtProcessor.getSQL(sqlExt);
                    sql = aliDBSQLExt.sql;
                    extContext = aliDBSQLExt.extContext;
                }catch(Exception e) {
                    return new AliDBError(-10, "sqlext process exception");
                }
            }else {
                return new AliDBError(-10, "sqlext process exception");
            }
        }
        return null;
    }


    /**
     * A null input becomes a -1 error, and a plain task's result passes through. An extended task
     * wraps an existing error in AliDBExecExtResult. Otherwise the processor turns the result into
     * content returned with extContext, and a processor exception becomes -10.
     */
    public AliDBExecResult processExtResultIfNeeded(AliDBExecResult result) {
        AliDBExecResult finalResult = null;

        if (result == null) {
            finalResult = new AliDBExecExtResult(new AliDBError(-1, "General error"));
        }else if (!TextUtils.isEmpty(extType)) {
            if (result.aliDBError != null) {
                finalResult = new AliDBExecExtResult(result.aliDBError);
            }else {
                try {
                    Object resultContent = sqlExtProcessor.processResult(result);
                    finalResult = new AliDBExecExtResult(null, resultContent, this.extContext);
                }catch (Exception e) {
                    finalResult = new AliDBExecExtResult(new AliDBError(-10, "sqlext process exception"));
                }
            }
        }else {
            finalResult = result;
        }
        return finalResult;
    }




}
