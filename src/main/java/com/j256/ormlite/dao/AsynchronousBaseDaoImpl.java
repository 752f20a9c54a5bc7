/*
 * Turns DAO calls into queued background jobs. Each async overload records the target method's
 * name, its exact parameter types and its values in Entry objects, wraps them with a callback in a
 * ResultExecutor, and submits that to a one-thread executor. On the worker thread,
 * MethodExecutor.run rebuilds the type array and finds the matching synchronous method by
 * reflection on the DAO's class chain. It then invokes that method with the flattened values and
 * hands the return value, or null after any failure, to the callback. Jobs run one at a time in
 * submission order, and each callback runs on that worker thread, not on the caller's.
 */
package com.j256.ormlite.dao;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs DAO calls asynchronously on a worker thread and hands the results to callbacks.
 * 
 * @param <ID>
 *            Id type of the data.
 * @param <T>
 *            ORMLite type you are dealing with.
 */
public abstract class AsynchronousBaseDaoImpl<T, ID> extends BaseDaoImpl<T, ID> {

    /**
     * Created by init in every constructor and shared by all the async methods. destroyDao stops
     * it but leaves the field set.
     */
    private ThreadPoolExecutor executor;

    protected AsynchronousBaseDaoImpl(Class<T> dataClass) throws SQLException {
        super(dataClass);
        init();
    }

    protected AsynchronousBaseDaoImpl(ConnectionSource connectionSource, Class<T> dataClass) throws SQLException {
        super(connectionSource, dataClass);
        init();
    }

    protected AsynchronousBaseDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<T> tableConfig)
            throws SQLException {
        super(connectionSource, tableConfig);
        init();
    }

    /**
     * The queue is unbounded, so while the executor is running a submit never blocks. The zero
     * keep-alive has no effect, because the only thread is a core thread.
     */
    private void init() {
        // a single worker thread, so submitted calls run one after another in order
        executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    /**
     * Call to shutdown your threadpool executor.
     */
    public List<Runnable> destroyDao() {
        // shutdownNow interrupts the worker and returns the queued jobs that will never run, so
        // their callbacks are never called. Those jobs are the Future wrappers made by submit. The
        // field is kept, so a later async call is rejected by the stopped executor.
        return executor != null ? executor.shutdownNow() : null;
    }

    /**
     * Calling it will clear all pending tasks in the thread pool executor.
     */
    public boolean clearPendingTasks() {
        // Returns true whenever an executor exists, even if the queue was already empty.
        if (executor != null) {
            // Only queued jobs are dropped, and their callbacks are never called. A job that is
            // already running still finishes and calls its callback.
            executor.getQueue().clear();
            return true;
        } else {
            return false;
        }
    }

    /**
     * @see com.j256.ormlite.dao.Dao#queryForId(java.lang.Object)
     */
    public void queryForId(final ID id, OnResultCallback<T> resultCallback) throws SQLException {
        // The tag is Object.class, not ID, because the lookup needs the erased parameter type of
        // Dao.queryForId. That exact match finds the one-argument synchronous method, never this
        // overload. The Future from submit is discarded, so an exception thrown by the callback
        // stays inside it.
        executor.submit(new ResultExecutor(this, "queryForId",
                new Entry[]{new Entry(Object.class, id)}, resultCallback));
    }

    /**
     * @see com.j256.ormlite.dao.Dao#queryForFirst(com.j256.ormlite.stmt.PreparedQuery)
     */
    public void queryForFirst(final PreparedQuery<T> preparedQuery, OnResultCallback<T> resultCallback)
            throws SQLException {
        // The tag must equal the declared parameter type exactly, because getDeclaredMethod does
        // no subtype matching. Tagging with the prepared query's runtime class would not find the
        // method.
        executor.submit(new ResultExecutor(this, "queryForFirst",
                new Entry[]{new Entry(PreparedQuery.class, preparedQuery)}, resultCallback));
    }

    /**
     * @see com.j256.ormlite.dao.Dao#queryForAll()
     */
    public void queryForAll(OnResultCallback<List<T>> resultCallback) throws SQLException {
        // An empty Entry array gives a zero-length type array for the lookup and a null argument
        // array, which Method.invoke accepts as no arguments.
        executor.submit(new ResultExecutor(this, "queryForAll",
                new Entry[0], resultCallback));
    }

    /**
     * @see com.j256.ormlite.dao.Dao#queryForEq(java.lang.String, java.lang.Object)
     */
    public void queryForEq(String fieldName, Object value, OnResultCallback<List<T>> resultCallback)
            throws SQLException {
        // Two entries give two parameters in declaration order: the types become {String, Object}
        // and the values {fieldName, value}.
        executor.submit(new ResultExecutor(this, "queryForEq",
                new Entry[]{new Entry(String.class, fieldName),
                        new Entry(Object.class, value)}, resultCallback));
    }

    /**
     * @see com.j256.ormlite.dao.Dao#query(com.j256.ormlite.stmt.PreparedQuery)
     */
    public void query(PreparedQuery<T> preparedQuery, OnResultCallback<List<T>> resultCallback) throws SQLException {
        executor.submit(new ResultExecutor(this, "query",
                new Entry[]{new Entry(PreparedQuery.class, preparedQuery)}, resultCallback));
    }

    /**
     * @see com.j256.ormlite.dao.Dao#queryForMatching(Object)
     */
    public void queryForMatching(T matchObj, OnResultCallback<List<T>> resultCallback) throws SQLException {
        executor.submit(new ResultExecutor(this, "queryForMatching",
                new Entry[]{new Entry(Object.class, matchObj)}, resultCallback));
    }

    /**
     * @see com.j256.ormlite.dao.Dao#queryForMatchingArgs(Object)
     */
    public void queryForMatchingArgs(T matchObj, OnResultCallback<List<T>> resultCallback) throws SQLException {
        executor.submit(new ResultExecutor(this, "queryForMatchingArgs",
                new Entry[]{new Entry(Object.class, matchObj)},
                resultCallback));
    }

    /**
     * @see com.j256.ormlite.dao.Dao#queryForFieldValues(java.util.Map)
     */
    public void queryForFieldValues(Map<String, Object> fieldValues, OnResultCallback<List<T>> resultCallback)
            throws SQLException {
        executor.submit(new ResultExecutor(this, "queryForFieldValues",
                new Entry[]{new Entry(Map.class, fieldValues)},
                resultCallback));
    }

    /**
     * @see com.j256.ormlite.dao.Dao#queryForFieldValuesArgs(java.util.Map)
     */
    public void queryForFieldValuesArgs(Map<String, Object> fieldValues, OnResultCallback<List<T>> resultCallback)
            throws SQLException {
        executor.submit(new ResultExecutor(this, "queryForFieldValuesArgs",
                new Entry[]{new Entry(Map.class, fieldValues)}, resultCallback));
    }

    /**
     * @see com.j256.ormlite.dao.Dao#queryForSameId(Object)
     */
    public void queryForSameId(T data, OnResultCallback<T> resultCallback) throws SQLException {
        executor.submit(new ResultExecutor(this, "queryForSameId",
                new Entry[]{new Entry(Object.class, data)}, resultCallback));
    }

    /**
     * @see com.j256.ormlite.dao.Dao#create(Object)
     */
    public void create(T data, OnResultCallback<Integer> resultCallback) throws SQLException {
        // Dao.create takes a single T, which erases to Object, so the Object tag selects it among
        // the create overloads.
        executor.submit(new ResultExecutor(this, "create", new Entry[]{new Entry(Object.class, data)}, resultCallback));
    }

    /**
     * @see com.j256.ormlite.dao.Dao#create(Collection)
     */
    public void create(Collection<T> datas, OnResultCallback<Integer> resultCallback) throws SQLException {
        // This has the same method name as the single-object create; only the Collection tag makes
        // the lookup pick the batch overload.
        executor.submit(new ResultExecutor(this, "create", new Entry[]{new Entry(Collection.class, datas)}, resultCallback));
    }

    /**
     * @see com.j256.ormlite.dao.Dao#createIfNotExists(Object)
     */
    public void createIfNotExists(T data, OnResultCallback<T> resultCallback) throws SQLException {
        executor.submit(new ResultExecutor(this, "createIfNotExists", new Entry[]{new Entry(Object.class, data)}, resultCallback));
    }

    /**
     * @see com.j256.ormlite.dao.Dao#createOrUpdate(Object)
     */
    public void createOrUpdate(T data, OnResultCallback<CreateOrUpdateStatus> resultCallback) throws SQLException {
        executor.submit(new ResultExecutor(this, "createOrUpdate", new Entry[]{new Entry(Object.class, data)}, resultCallback));
    }

    /**
     * @see com.j256.ormlite.dao.Dao#update(Object)
     */
    public void update(T data, OnResultCallback<Integer> resultCallback) throws SQLException {
        executor.submit(new ResultExecutor(this, "update", new Entry[]{new Entry(Object.class, data)}, resultCallback));
    }

    /**
     * @see com.j256.ormlite.dao.Dao#updateId(Object, Object)
     */
    public void updateId(T data, ID newId, OnResultCallback<Integer> resultCallback) throws SQLException {
        // Both the entity and the new id erase to Object, giving the lookup types {Object,
        // Object}.
        executor.submit(new ResultExecutor(this, "updateId", new Entry[]{new Entry(Object.class, data),
                new Entry(Object.class, newId)}, resultCallback));
    }

    /**
     * @see com.j256.ormlite.dao.Dao#update(PreparedUpdate)
     */
    public void update(PreparedUpdate<T> preparedUpdate, OnResultCallback<Integer> resultCallback) throws SQLException {
        // The PreparedUpdate tag keeps this apart from update(Object), which has the same name.
        executor.submit(new ResultExecutor(this, "update",
                new Entry[]{new Entry(PreparedUpdate.class, preparedUpdate)}, resultCallback));
    }

    /**
     * @see com.j256.ormlite.dao.Dao#delete(Object)
     */
    public void delete(T data, OnResultCallback<Integer> resultCallback) throws SQLException {
        executor.submit(new ResultExecutor(this, "delete", new Entry[]{new Entry(Object.class, data)}, resultCallback));
    }

    /**
     * @see com.j256.ormlite.dao.Dao#deleteById(Object)
     */
    public void deleteById(ID id, OnResultCallback<Integer> resultCallback) throws SQLException {
        executor.submit(new ResultExecutor(this, "deleteById", new Entry[]{new Entry(Object.class, id)}, resultCallback));
    }

    /**
     * @see com.j256.ormlite.dao.Dao#delete(Collection)
     */
    public void delete(Collection<T> datas, OnResultCallback<Integer> resultCallback) throws SQLException {
        executor.submit(new ResultExecutor(this, "delete", new Entry[]{new Entry(Collection.class, datas)}, resultCallback));
    }

    /**
     * @see com.j256.ormlite.dao.Dao#deleteIds(Collection)
     */
    public void deleteIds(Collection<ID> ids, OnResultCallback<Integer> resultCallback) throws SQLException {
        executor.submit(new ResultExecutor(this, "deleteIds", new Entry[]{new Entry(Collection.class, ids)}, resultCallback));
    }

    /**
     * @see com.j256.ormlite.dao.Dao#delete(PreparedDelete)
     */
    public void delete(PreparedDelete<T> preparedDelete, OnResultCallback<Integer> resultCallback) throws SQLException {
        // The PreparedDelete tag selects delete(PreparedDelete) over the Object and Collection
        // forms.
        executor.submit(new ResultExecutor(this, "delete",
                new Entry[]{new Entry(PreparedDelete.class, preparedDelete)}, resultCallback));
    }

    /**
     * @see com.j256.ormlite.dao.Dao#queryRaw(String, String...)
     */
    public void queryRaw(String query, OnResultCallback<GenericRawResults<String[]>> resultCallback, String... arguments) throws SQLException {
        // The varargs array is wrapped in a one-element Object[], because a bare String[] would
        // itself become the Entry's varargs array and spread into separate values. Example:
        // arguments {"a","b"} give data [{"a","b"}] with size 1. invoke then receives the query
        // plus one String[], which matches the String... parameter.
        executor.submit(new ResultExecutor(this, "queryRaw",
                new Entry[]{new Entry(String.class, query),
                        new Entry(String[].class, new Object[]{arguments})}, resultCallback));
    }

    /**
     * @see com.j256.ormlite.dao.Dao#queryRaw(String, RawRowMapper, String...)
     */
    public <GR> void queryRaw(String query, RawRowMapper<GR> mapper, OnResultCallback<GenericRawResults<GR>> resultCallback, String... arguments)
            throws SQLException {
        // The parameter list {String, RawRowMapper, String[]} is what sets this queryRaw apart
        // from the other overloads with the same name.
        executor.submit(new ResultExecutor(this, "queryRaw",
                new Entry[]{new Entry(String.class, query),
                        new Entry(RawRowMapper.class, mapper),
                        new Entry(String[].class, new Object[]{arguments})}, resultCallback));
    }

    /**
     * @see com.j256.ormlite.dao.Dao#queryRaw(String, DataType[], RawRowObjectMapper, String...)
     */
    public <UO> void queryRaw(String query, DataType[] columnTypes, RawRowObjectMapper<UO> mapper, OnResultCallback<GenericRawResults<UO>> resultCallback,
                              String... arguments) throws SQLException {
        // The column type array is wrapped the same way as the arguments, so it reaches the method
        // as one DataType[] value rather than one value per column type.
        executor.submit(new ResultExecutor(this, "queryRaw",
                new Entry[]{new Entry(String.class, query),
                        new Entry(DataType[].class, new Object[]{columnTypes}),
                        new Entry(RawRowObjectMapper.class, mapper),
                        new Entry(String[].class, new Object[]{arguments})}, resultCallback));
    }

    /**
     * @see com.j256.ormlite.dao.Dao#queryRaw(String, DataType[], String...)
     */
    public void queryRaw(String query, DataType[] columnTypes, OnResultCallback<GenericRawResults<Object[]>> resultCallback,
                         String... arguments) throws SQLException {
        executor.submit(new ResultExecutor(this, "queryRaw",
                new Entry[]{new Entry(String.class, query),
                        new Entry(DataType[].class, new Object[]{columnTypes}),
                        new Entry(String[].class, new Object[]{arguments})}, resultCallback));
    }

    /**
     * @see com.j256.ormlite.dao.Dao#queryRaw(String, DatabaseResultsMapper, String...)
     */
    public <UO> void queryRaw(String query, DatabaseResultsMapper<UO> mapper, OnResultCallback<GenericRawResults<UO>> resultCallback, String... arguments)
            throws SQLException {
        executor.submit(new ResultExecutor(this, "queryRaw",
                new Entry[]{new Entry(String.class, query),
                        new Entry(DatabaseResultsMapper.class, mapper),
                        new Entry(String[].class, new Object[]{arguments})}, resultCallback));


    }

    /**
     * @see com.j256.ormlite.dao.Dao#queryRawValue(String, String...)
     */
    public void queryRawValue(String query, OnResultCallback<Long> resultCallback, String... arguments)
            throws SQLException {
        // queryRawValue returns a primitive long, which invoke boxes, so the callback receives a
        // Long.
        executor.submit(new ResultExecutor(this, "queryRawValue",
                new Entry[]{new Entry(String.class, query),
                        new Entry(String[].class, new Object[]{arguments})}, resultCallback));
    }

    /**
     * @see com.j256.ormlite.dao.Dao#executeRaw(String, String...)
     */
    public void executeRaw(String statement, OnResultCallback<Integer> resultCallback, String... arguments) throws SQLException {
        executor.submit(new ResultExecutor(this, "executeRaw",
                new Entry[]{new Entry(String.class, statement),
                        new Entry(String[].class, new Object[]{arguments})}, resultCallback));
    }

    /**
     * @see com.j256.ormlite.dao.Dao#executeRawNoArgs(String)
     */
    public void executeRawNoArgs(String statement, OnResultCallback<Integer> resultCallback) throws SQLException {
        // With no varargs, only the statement is passed and the lookup types are just {String}.
        executor.submit(new ResultExecutor(this, "executeRawNoArgs",
                new Entry[]{new Entry(String.class, statement)}, resultCallback));
    }

    /**
     * @see com.j256.ormlite.dao.Dao#updateRaw(String, String...)
     */
    public void updateRaw(String statement, OnResultCallback<Integer> resultCallback, String... arguments) throws SQLException {
        executor.submit(new ResultExecutor(this, "updateRaw",
                new Entry[]{new Entry(String.class, statement),
                        new Entry(String[].class, new Object[]{arguments})}, resultCallback));
    }

    /**
     * The class is abstract, so the factory creates an empty anonymous subclass. Each such
     * instance gets its own executor from init.
     */
    static <T, ID> Dao<T, ID> createDao(ConnectionSource connectionSource, Class<T> clazz) throws SQLException {
        return new AsynchronousBaseDaoImpl<T, ID>(connectionSource, clazz) {
        };
    }

    static <T, ID> Dao<T, ID> createDao(ConnectionSource connectionSource, DatabaseTableConfig<T> tableConfig)
            throws SQLException {
        return new AsynchronousBaseDaoImpl<T, ID>(connectionSource, tableConfig) {
        };
    }


    /**
     * Returns the declaration found highest in the class chain below Object, not the nearest one,
     * because the loop goes on after a match and each later match overwrites the result. invoke
     * still dispatches virtually, so a subclass override is the one that runs. Returns null if no
     * class declares a method with exactly these types.
     */
    private static Method getMethod(Object object, String methodName, Class<?>... argsType) {
        Method method = null;
        Class<?> clazz = object.getClass();
        while (clazz != Object.class) {
            try {
                // Each class that lacks the declaration throws NoSuchMethodException, which is
                // printed here. So even a successful lookup prints a trace for every such class in
                // the chain.
                method = clazz.getDeclaredMethod(methodName, argsType);
            } catch (Exception e) {
                e.printStackTrace();
            }

            clazz = clazz.getSuperclass();
        }
        return method;
    }


    /**
     * Implement this interface for each of your callback.
     *
     * @param <T> Type that is returned.
     */
    public interface OnResultCallback<T> {
        /**
         * Called on the worker thread with the DAO method's return value, boxed if it is a
         * primitive, or with null if the lookup or the call failed.
         */
        void onReturn(T result);
    }

    /**
     * Runs one recorded DAO call by name; subclasses decide in onPostRun what to do with the
     * result.
     */
    private static abstract class MethodExecutor implements Runnable {
        /**
         * Held weakly, so a queued job does not keep the DAO reachable. If the DAO has been
         * collected by the time the job runs, the job does nothing and no callback fires.
         */
        private final WeakReference<AsynchronousBaseDaoImpl> daoRef;
        private final String methodName;
        private final Entry[] args;
        /**
         * Filled in run from the entries' class tags. It stays null when args is null, which
         * getDeclaredMethod treats as no parameters.
         */
        private Class<?>[] argsClassType;

        protected MethodExecutor(AsynchronousBaseDaoImpl daoRef, String methodName, Entry[] args) {
            this.daoRef = new WeakReference<AsynchronousBaseDaoImpl>(daoRef);
            this.methodName = methodName;
            this.args = args;
        }

        /**
         * Flattens every entry's values into one array in entry order, and an entry holding a
         * wrapped array adds that array as a single element. Returns null for a null or empty
         * entry array.
         */
        private Object[] getActualArgs(Entry[] args) {
            Object[] ret = null;
            if (args != null && args.length > 0) {
                List result = new ArrayList();
                for (Entry e : args) {
                    // An entry built from a null varargs array keeps size 0 and adds nothing.
                    if (e.size > 0) {
                        for (Object o : e.data) {
                            result.add(o);
                        }
                    }
                }

                ret = result.toArray();
            }
            return ret;
        }

        @Override
        public void run() {
            AsynchronousBaseDaoImpl dao = daoRef.get();
            if (dao != null) {
                if (args != null) {
                    if (argsClassType == null) {
                        argsClassType = new Class[args.length];
                    }
                    int size = args.length;
                    // There is one type per entry but one value per element, so the types and
                    // values line up only while every entry holds exactly one value, as each call
                    // in this class does.
                    for (int i = 0; i < size; i++) {
                        argsClassType[i] = args[i].clazz;
                    }
                }

                Object o = null;
                try {

                    // A failed lookup returns null; calling invoke on it then throws
                    // NullPointerException, which the catch below turns into a null result.
                    Method mtd = getMethod(dao, methodName, argsClassType);
                    // Checked exceptions from the DAO method, such as SQLException, arrive wrapped
                    // in InvocationTargetException and are caught below.
                    o = mtd.invoke(dao, getActualArgs(args));
                } catch (Exception e) {
                    // Every failure is only printed. The job still reaches onPostRun with o left
                    // null, so a callback cannot tell a failure from a genuine null result.
                    e.printStackTrace();
                }

                // Runs on the worker thread after the call, whether or not it succeeded, but only
                // while the DAO is still reachable.
                onPostRun(o);
            }
        }

        protected abstract void onPostRun(Object result);
    }

    /**
     * Every async method submits this MethodExecutor subclass; it forwards the result to the
     * caller's callback.
     */
    private static class ResultExecutor extends MethodExecutor {
        /**
         * The callback is held strongly by this task, so one referenced only by this task stays
         * reachable until the call finishes and its result is delivered.
         */
        private final OnResultCallback queryCallback;

        ResultExecutor(AsynchronousBaseDaoImpl daoRef, String methodName, Entry[] args, OnResultCallback queryCallback) {
            super(daoRef, methodName, args);
            this.queryCallback = queryCallback;
        }

        @Override
        protected void onPostRun(Object result) {
            // A null callback is allowed: the DAO call still runs, and its result is dropped.
            if (queryCallback != null) {
                queryCallback.onReturn(result);
            }
        }
    }

    /**
     * Describes one parameter of the target method: the class used to find the method, and the
     * value or values to pass.
     */
    private static class Entry {
        /**
         * Stored exactly as the constructor received it; callers wrap array values in a
         * one-element Object[] so each stays a single parameter.
         */
        public Object[] data;
        /**
         * The number of values this entry adds to the argument list, or 0 if the constructor got a
         * null array.
         */
        public int size;
        /**
         * Must equal the target's declared, erased parameter type, because the lookup matches
         * types exactly.
         */
        public Class<?> clazz;

        public Entry(Class<?> clazz, Object... data) {
            if (data != null) {
                this.data = data;
                this.size = data.length;
                if (clazz != null) {
                    this.clazz = clazz;
                } else {
                    // When no class is given, the class of the varargs array itself is recorded,
                    // not the class of its element.
                    this.clazz = data.getClass();
                }
            }

        }
    }
}
