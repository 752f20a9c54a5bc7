/*
 * Robolectric tests of AsynchronousRuntimeExceptionDao on a one-table SQLite database opened
 * through an AsynchronousOrmLiteSqliteOpenHelper. Calls that take a callback deliver their answer
 * on the DAO's worker, and Result blocks the test thread on a one-slot queue until that answer
 * arrives or 10 s pass. The tests check the create and update statuses of createOrUpdate, read
 * rows back through a prepared query and a raw query, and expect a failing call to hand null to
 * its callback.
 */
package com.j256.ormlite.dao;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.AsynchronousOrmLiteSqliteOpenHelper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AsynchronousRuntimeExceptionDaoTest {

    @DatabaseTable(tableName = "note")
    public static class Note {
        /**
         * Makes id the primary key, which createOrUpdate uses to decide between inserting and
         * updating.
         */
        @DatabaseField(id = true)
        long id;
        @DatabaseField
        String text;

        /**
         * ORMLite needs this no-argument constructor to build objects from rows when it reads
         * them.
         */
        Note() {
        }

        Note(long id, String text) {
            this.id = id;
            this.text = text;
        }
    }

    static class Helper extends AsynchronousOrmLiteSqliteOpenHelper {
        Helper(Context context) {
            // Opens "notes.db" at schema version 1 with no cursor factory.
            super(context, "notes.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                TableUtils.createTable(connectionSource, Note.class);
            } catch (SQLException e) {
                // onCreate cannot declare SQLException, so the exception is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        }
    }

    /**
     * JUnit builds a new test instance for each test, so every test gets its own helper and DAO
     * from these initialisers.
     */
    private final Helper helper = new Helper(RuntimeEnvironment.getApplication());
    private final AsynchronousRuntimeExceptionDao<Note, Long> dao = helper.getAsynchronousRuntimeExceptionDao(Note.class);

    @After
    public void tearDown() {
        // The DAO is destroyed before the helper that supplies its connection is closed.
        dao.destroyDao();
        helper.close();
    }

    /** A callback that hands its result to the test thread (it runs on the DAO's worker). */
    static class Result<T> implements AsynchronousBaseDaoImpl.OnResultCallback<T> {
        final BlockingQueue<Object> results = new ArrayBlockingQueue<>(1);

        @Override
        public void onReturn(T result) {
            // ArrayBlockingQueue rejects null, so a null result is stored as the string "null" and
            // turned back into null in await. Capacity 1 means a second result would make add
            // throw.
            results.add(result == null ? "null" : result);
        }

        @SuppressWarnings("unchecked")
        T await() throws InterruptedException {
            // poll returns null after 10 s without an answer, which fails with the message
            // "callback".
            Object result = results.poll(10, TimeUnit.SECONDS);
            assertNotNull("callback", result);
            return "null".equals(result) ? null : (T) result;
        }
    }

    private Dao.CreateOrUpdateStatus save(Note note) throws InterruptedException {
        Result<Dao.CreateOrUpdateStatus> saved = new Result<>();
        dao.createOrUpdate(note, saved);
        return saved.await();
    }

    @Test
    public void rowsAreStoredAndReadBack() throws Exception {
        // Saving id 1 twice creates the row and then updates it, and id 2 creates a second row,
        // leaving exactly two rows.
        assertTrue(save(new Note(1, "first")).isCreated());
        assertTrue(save(new Note(1, "changed")).isUpdated());
        assertTrue(save(new Note(2, "second")).isCreated());

        Result<List<Note>> found = new Result<>();
        dao.query(dao.queryBuilder().where().eq("id", 1L).prepare(), found);
        List<Note> notes = found.await();
        assertEquals(1, notes.size());
        assertEquals("changed", notes.get(0).text);

        // This queryRaw takes no callback and returns its results directly. rows.get(1)[1] is the
        // text column of id 2 because of the order by id.
        List<String[]> rows = dao.queryRaw("select id, text from note order by id").getResults();
        assertEquals(2, rows.size());
        assertEquals("second", rows.get(1)[1]);
    }

    @Test
    public void failingCallReportsNull() throws Exception {
        Result<GenericRawResults<String[]>> result = new Result<>();
        // The table does not exist, so the query fails; the callback is expected to receive null
        // rather than the failure being thrown.
        dao.queryRaw("select * from missing_table", result);
        assertEquals(null, result.await());
    }
}
