/*
 * Checks the key-value read actions over two stores: a named SharedPreferences file, read whole as
 * JSON or by a list of keys, and the SQLite database named by SqliteStore.DB_NAME. Its data table
 * is filled by hand here and read one key or several keys at a time.
 */
package app.dalranex;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.common.game.GameActHelper;
import com.common.game.GameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gamekit.SqliteStore;
import testsupport.ServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StoreActionsTest extends ServerTest {

    private static String act(int action, String p1, String p2, String json) {
        return GameActHelper.callAction(action, p1, p2, json);
    }

    @Test
    public void aPreferencesFileAndTheGamesSqliteValuesAreReadByKey() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("save", Context.MODE_PRIVATE).edit()
                .putString("name", "ann").putInt("level", 7).putBoolean("music", true).commit();
        JSONObject all = new JSONObject(act(7043, "save", "", ""));
        assertEquals("ann", all.getString("name"));
        assertEquals(7, all.getInt("level"));
        assertTrue(all.getBoolean("music"));
        assertEquals("{\"level\":7}", act(7044, "save", "[\"level\"]", ""));
        // The file name and key list can also come in the JSON array, with the key list as a JSON
        // string inside it; both forms give the same answer.
        assertEquals("{\"level\":7}", act(7044, "", "", "[\"save\",\"[\\\"level\\\"]\"]"));

        try (SQLiteDatabase db = app.openOrCreateDatabase(SqliteStore.DB_NAME, Context.MODE_PRIVATE, null)) {
            // The rows go straight into the database file, with no game call in between, before
            // the actions read them.
            db.execSQL("CREATE TABLE data (key TEXT PRIMARY KEY, value TEXT)");
            db.execSQL("INSERT INTO data VALUES (?, ?)", new Object[]{"coins", "120"});
            db.execSQL("INSERT INTO data VALUES (?, ?)", new Object[]{"stage", "4"});
        }
        assertEquals("120", act(7045, "coins", "", ""));
        // A missing key answers an empty string, while an empty key answers null.
        assertEquals("", act(7045, "gems", "", ""));
        assertNull(act(7045, "", "", ""));
        // Keys with no row are left out of the JSON and values stay strings; input that is not
        // JSON gives null.
        assertEquals("{\"coins\":\"120\",\"stage\":\"4\"}", act(7046, "", "", "[\"coins\",\"gems\",\"stage\"]"));
        assertNull(act(7046, "", "", "not json"));
    }
}
