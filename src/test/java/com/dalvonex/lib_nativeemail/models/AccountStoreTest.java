/*
 * Checks the DBFlow-backed account table under Robolectric. It covers rows saved through the
 * model, the three select queries that the app's screens issue, key assignment on insert versus
 * update, and how an unset Default column is read back. Before each test, the @Before method
 * initialises FlowManager with AppDatabase. The account helper saves a row and fails the test at
 * once if save returns false.
 */
package com.dalvonex.lib_nativeemail.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest {

    @Before
    public void openDatabaseAsMailBoxApplicationDoes() {
        // Every save and Select below goes through FlowManager, so it is initialised before each
        // test with AppDatabase as its only database config.
        FlowManager.init(new FlowConfig.Builder(RuntimeEnvironment.getApplication())
                .addDatabaseConfig(new DatabaseConfig.Builder(AppDatabase.class)
                        .build())
                .build());
    }

    private static HotmailAdr account(String email, String type, boolean isDefault) {
        HotmailAdr account = new HotmailAdr();
        account.setEmail(email);
        // The UID is derived from the email, so a queried row's UID can be checked against its
        // email; the default row's UID is uid- followed by its address.
        account.setUID("uid-" + email);
        account.setEmailType(type);
        account.setDefault(isDefault);
        // Asserting the save here stops a failed insert at the row that failed, instead of
        // surfacing later as a missing query result.
        assertTrue(account.save());
        return account;
    }

    private static List<String> emails(List<HotmailAdr> accounts) {
        List<String> emails = new ArrayList<>();
        for (HotmailAdr account : accounts) {
            emails.add(account.getEmail());
        }
        return emails;
    }

    @Test
    public void storesAccountsAndAnswersTheAppsQueries() {
        // Rows go in as b, a, c; the type query below expects a before c, the order in which those
        // two were saved.
        account("b@hotmail.com", "Hotmail", false);
        account("a@gmail.com", "Gmail", true);
        account("c@gmail.com", "Gmail", false);

        // WelComeActivity: the default account
        List<HotmailAdr> defaults = new Select().from(HotmailAdr.class)
                .where(HotmailAdr_Table.Default.eq(true)).queryList();
        assertEquals(Arrays.asList("a@gmail.com"), emails(defaults));
        assertEquals("uid-a@gmail.com", defaults.get(0).getUID());
        // RestartBroadcastReceiver: the accounts of one type
        assertEquals(Arrays.asList("a@gmail.com", "c@gmail.com"), emails(new Select().from(HotmailAdr.class)
                .where(HotmailAdr_Table.EmailType.eq("Gmail")).queryList()));
        // ComposeActivity: default first
        assertEquals("a@gmail.com", new Select().from(HotmailAdr.class)
                .orderBy(HotmailAdr_Table.Default.desc()).queryList().get(0).getEmail());
    }

    @Test
    public void aNewAccountGetsItsKeyAndAnUpdateKeepsIt() {
        HotmailAdr first = account("a@gmail.com", "Gmail", true);
        HotmailAdr second = account("b@hotmail.com", "Hotmail", false);
        // Keys 1 and 2 show the id is assigned on insert in save order, starting at 1 in a fresh
        // table.
        assertEquals(Arrays.asList(1, 2), Arrays.asList(first.getId(), second.getId()));

        second.setEmail("c@hotmail.com");
        // Saving an object that already holds its id updates that row; the total of 2 rows below
        // shows no third row was added.
        assertTrue(second.save());
        assertEquals(2, second.getId());
        List<HotmailAdr> rows = new Select().from(HotmailAdr.class).where(HotmailAdr_Table.id.eq(2)).queryList();
        assertEquals(Arrays.asList("c@hotmail.com"), emails(rows));
        assertEquals(2, new Select().from(HotmailAdr.class).queryList().size());
    }

    @Test
    public void aNullDefaultReadsFalse() {
        ModelAdapter<HotmailAdr> adapter = FlowManager.getModelAdapter(HotmailAdr.class);
        DatabaseWrapper database = adapter.getDatabaseDefinition().getWritableDatabase();
        // The raw insert names only the Email column, so the stored row gets no Default value from
        // this statement.
        try (DatabaseStatement insert = database.compileStatement("INSERT INTO `HotmailAdr`(`Email`) VALUES (?)")) {
            insert.bindStringOrNull(1, "a@gmail.com");
            insert.executeInsert();
        }
        HotmailAdr account = new HotmailAdr();
        // Default is set true beforehand, so reading false afterwards shows loadFromCursor
        // overwrote it from the empty column rather than leaving it untouched.
        account.setDefault(true);
        try (FlowCursor cursor = database.query("SELECT * FROM `HotmailAdr`", null)) {
            assertTrue(cursor.moveToFirst());
            adapter.loadFromCursor(cursor, account);
        }
        assertEquals("a@gmail.com", account.getEmail());
        assertFalse(account.isDefault());
    }
}
