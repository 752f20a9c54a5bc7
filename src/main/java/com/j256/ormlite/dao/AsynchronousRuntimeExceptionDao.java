package com.j256.ormlite.dao;

import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * RuntimeExceptionDao over an {@link AsynchronousBaseDaoImpl}: the synchronous calls come from
 * RuntimeExceptionDao, and the calls that take an OnResultCallback run on the DAO's worker thread.
 * A SQLException from submitting a call is rethrown as a RuntimeException, as in
 * RuntimeExceptionDao.
 */
public class AsynchronousRuntimeExceptionDao<T, ID> extends RuntimeExceptionDao<T, ID> {

    private final AsynchronousBaseDaoImpl<T, ID> dao;

    public AsynchronousRuntimeExceptionDao(AsynchronousBaseDaoImpl<T, ID> dao) {
        super(dao);
        this.dao = dao;
    }

    /**
     * Builds the asynchronous DAO for a table class on the given connection.
     */
    @SuppressWarnings("unchecked")
    public static <T, ID> AsynchronousRuntimeExceptionDao<T, ID> createDao(ConnectionSource connectionSource,
            Class<T> clazz) throws SQLException {
        return new AsynchronousRuntimeExceptionDao<T, ID>(
                (AsynchronousBaseDaoImpl<T, ID>) AsynchronousBaseDaoImpl.<T, ID>createDao(connectionSource, clazz));
    }

    public void createOrUpdate(T data, AsynchronousBaseDaoImpl.OnResultCallback<Dao.CreateOrUpdateStatus> resultCallback) {
        try {
            dao.createOrUpdate(data, resultCallback);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public void query(PreparedQuery<T> preparedQuery, AsynchronousBaseDaoImpl.OnResultCallback<List<T>> resultCallback) {
        try {
            dao.query(preparedQuery, resultCallback);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public void queryRaw(String query, AsynchronousBaseDaoImpl.OnResultCallback<GenericRawResults<String[]>> resultCallback,
            String... arguments) {
        try {
            dao.queryRaw(query, resultCallback, arguments);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public boolean clearPendingTasks() {
        return dao.clearPendingTasks();
    }

    public List<Runnable> destroyDao() {
        return dao.destroyDao();
    }
}
