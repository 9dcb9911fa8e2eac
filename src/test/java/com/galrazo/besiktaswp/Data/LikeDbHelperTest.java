/*
 * Checks LikeDbHelper's rows keyed by the first argument: getData answers "yes" or "no", a second
 * insert with the same key adds no row, and deletion reports whether a row went.
 */
package com.galrazo.besiktaswp.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LikeDbHelperTest {

    @Test
    public void oneRowANameThatCanBeFoundAndDeletedOnce() {
        LikeDbHelper db = new LikeDbHelper(RuntimeEnvironment.getApplication());
        assertEquals("no", db.getData("ozel_1.jpg"));
        db.insertContact("ozel_1.jpg", "Blue Night", "90x160", "2021-02-14 12:00:00", "869", "Ozel");
        // Same key with a different second value, so numberOfRows stays 1 below.
        db.insertContact("ozel_1.jpg", "Blue Night again", "90x160", "2021-02-14 12:00:00", "869", "Ozel");
        assertEquals("yes", db.getData("ozel_1.jpg"));
        assertEquals("no", db.getData("ozel_2.jpg"));
        assertEquals(1, db.numberOfRows());

        assertTrue(db.deleteContactbyName("ozel_1.jpg"));
        // The row is already gone, so the second delete returns false.
        assertFalse(db.deleteContactbyName("ozel_1.jpg"));
        assertEquals("no", db.getData("ozel_1.jpg"));
    }
}
