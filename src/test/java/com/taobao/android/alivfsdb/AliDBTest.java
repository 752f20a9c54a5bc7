/*
 * Robolectric tests of AliDB, whose exec calls report back through callbacks on another thread.
 * update and names wait for each result on a one-slot queue, so every step finishes before the
 * next one starts. setUp opens a file in the app's database directory and creates an item table.
 * The tests cover inserting and reading rows, SQL errors, transaction commit and rollback, refusal
 * of an ext call inside a transaction, a version upgrade that migrates through its handler, and
 * calls made after close.
 */
package com.taobao.android.alivfsdb;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AliDBTest {

    private AliDB db;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getDatabasePath only names a file; its parent directory may not exist yet, hence the
        // mkdirs.
        File file = app.getDatabasePath("alivfs.db");
        file.getParentFile().mkdirs();
        // Opens at version 1 with no upgrade callback. The two null arguments are taken as
        // AliDB.open accepts them.
        db = AliDB.open(file.getPath(), 1, null, null);
        // update blocks until its callback arrives, so the table exists before any test body runs.
        assertNull(update("CREATE TABLE item (id INTEGER PRIMARY KEY, name TEXT)").aliDBError);
    }

    @After
    public void tearDown() {
        db.close();
    }

    /**
     * Waits at most 10 s; a timeout leaves null and fails with the message "callback".
     */
    private static AliDBExecResult await(BlockingQueue<AliDBExecResult> results) throws InterruptedException {
        AliDBExecResult result = results.poll(10, TimeUnit.SECONDS);
        assertNotNull("callback", result);
        return result;
    }

    private static IExecCallback into(final BlockingQueue<AliDBExecResult> results) {
        return new IExecCallback() {
            @Override
            public void onExecDone(AliDBExecResult result) {
                results.add(result);
            }
        };
    }

    private AliDBExecResult update(String sql, Object... args) throws InterruptedException {
        BlockingQueue<AliDBExecResult> results = new ArrayBlockingQueue<>(1);
        // With no arguments, null is passed rather than an empty array.
        db.execUpdate(sql, args.length == 0 ? null : args, into(results));
        return await(results);
    }

    private String names() throws InterruptedException {
        BlockingQueue<AliDBExecResult> results = new ArrayBlockingQueue<>(1);
        db.execQuery("SELECT name FROM item ORDER BY id", null, into(results));
        AliDBExecResult result = await(results);
        assertNull(result.aliDBError);
        StringBuilder names = new StringBuilder();
        // Column 0 is name, the only selected column, and each name is followed by ';', giving for
        // example "first;second;".
        while (result.aliResultSet.next()) {
            names.append(result.aliResultSet.getString(0)).append(';');
        }
        // The result set is closed once every row is read. The write-after-read step in the first
        // test depends on this.
        result.aliResultSet.close();
        return names.toString();
    }

    @Test
    public void insertedRowsAreQueriedBack() throws Exception {
        assertNull(update("INSERT INTO item (name) VALUES (?)", "first").aliDBError);
        assertNull(update("INSERT INTO item (name) VALUES (?)", "second").aliDBError);
        assertEquals("first;second;", names());
        // The connections came back: a write after the read still runs.
        assertNull(update("DELETE FROM item WHERE name = ?", "first").aliDBError);
        assertEquals("second;", names());
    }

    @Test
    public void badSqlReportsAnError() throws Exception {
        BlockingQueue<AliDBExecResult> results = new ArrayBlockingQueue<>(1);
        db.execQuery("SELECT * FROM missing", null, into(results));
        assertNotNull(await(results).aliDBError);
    }

    @Test
    public void transactionReturningTrueIsRolledBack() throws Exception {
        // Runs twice, first returning true and then false. The queue has room for 2 results,
        // though only one is awaited per run.
        for (final boolean rollback : new boolean[]{true, false}) {
            BlockingQueue<AliDBExecResult> results = new ArrayBlockingQueue<>(2);
            db.execTransaction(new IAliDBTransaction() {
                @Override
                public boolean onTransaction(AliDB aliDB) {
                    // The insert goes through the aliDB handed to the transaction with a null
                    // callback, and its value records which run made it.
                    aliDB.execUpdate("INSERT INTO item (name) VALUES (?)", new Object[]{"rollback=" + rollback}, null);
                    return rollback;
                }
            }, into(results));
            assertNull(await(results).aliDBError);
        }
        // Only the row from the run that returned false remains, so returning true discarded its
        // insert.
        assertEquals("rollback=false;", names());
    }

    @Test
    public void extCallInsideATransactionIsRefusedThroughItsExtCallback() throws Exception {
        final BlockingQueue<AliDBExecExtResult> refused = new ArrayBlockingQueue<>(1);
        BlockingQueue<AliDBExecResult> results = new ArrayBlockingQueue<>(1);
        db.execTransaction(new IAliDBTransaction() {
            @Override
            public boolean onTransaction(AliDB aliDB) {
                // The ext call is expected to be refused through its own callback with error code
                // -11, while the transaction itself reports no error.
                aliDB.execExt("count", "item", null, true, new IExecExtCallback() {
                    @Override
                    public void onExecDone(AliDBExecExtResult result) {
                        refused.add(result);
                    }
                });
                return false;
            }
        }, into(results));
        assertNull(await(results).aliDBError);
        AliDBExecExtResult result = refused.poll(10, TimeUnit.SECONDS);
        assertNotNull("ext callback", result);
        assertEquals(-11, result.aliDBError.errorCode);
    }

    @Test
    public void upgradeRunsMigrationThroughTheHandlerItIsGiven() throws Exception {
        // Closes the version-1 database from setUp and reopens the same file at version 2, so the
        // upgrade callback runs against the existing item table.
        db.close();
        String path = RuntimeEnvironment.getApplication().getDatabasePath("alivfs.db").getPath();
        db = AliDB.open(path, 2, null, new DBHandler.IDBHandlerUpgradeCallback() {
            @Override
            public void onUpgrade(DBHandler dbHandler, int oldVersion, int newVersion) {
                // The migration writes a row through a DbTask on the handler it is given; the
                // second argument is false.
                dbHandler.executeSql(new DbTask("INSERT INTO item (name) VALUES ('migrated')", false));
            }
        });
        // setUp inserted nothing, so the single row must be the one the migration added.
        assertEquals("migrated;", names());
    }

    @Test
    public void closedDatabaseRefusesWork() throws Exception {
        // close is expected to return 0 here.
        assertEquals(0, db.close());
        BlockingQueue<AliDBExecResult> results = new ArrayBlockingQueue<>(1);
        db.execQuery("SELECT name FROM item", null, into(results));
        AliDBExecResult result = await(results);
        // After close, a query is still answered through its callback, with error code -9 and no
        // result set.
        assertEquals(-9, result.aliDBError.errorCode);
        assertNull(result.aliResultSet);
    }
}
