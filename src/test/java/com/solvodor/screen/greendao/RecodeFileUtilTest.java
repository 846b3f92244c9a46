/*
 * Runs RecodeFileUtil's insert, lookups by id and by name, update and delete against the greendao
 * session of the current test's application. The @Before hook points the singleton at that
 * session, since each test builds a new application. save stores the same name as both file name
 * and display name, so the isInner flag passed to update decides whether a lookup by the old name
 * still finds the row.
 */
package com.solvodor.screen.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solvodor.screen.MyApplication;
import com.solvodor.screen.entity.RecodeFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recordings list on the database that MyApplication opens. */
@RunWith(RobolectricTestRunner.class)
public class RecodeFileUtilTest {
    /**
     * Shared by every test, because getInstance returns a singleton; only its daoSession is
     * swapped.
     */
    private final RecodeFileUtil util = RecodeFileUtil.getInstance();

    @Before
    public void useThisTestsDatabase() {
        // the singleton keeps the session of the first application; each test builds a new one
        util.daoSession = MyApplication.getDaoSession();
    }

    /** As the home tab saves a finished recording. */
    private RecodeFile save(String name, boolean isInner) {
        // The "/rec/" paths name no real files; these tests touch only the database.
        return util.insert(null, name, name, "/rec/" + name, "", "00:12", 2048L, "2KB", "mp4",
                720, 1280, isInner, 1, "高清");
    }

    @Test
    public void aRecordingIsSavedFoundRenamedAndDeleted() {
        long id = save("a.mp4", true).getId();
        long other = save("b.mp4", true).getId();
        assertEquals(id, (long) util.findRecodeFileByName("a.mp4").getId());
        assertEquals(1280, util.findRecodeFileById(id).getHeight());

        // an inner recording's file name follows its new display name
        util.update(id, "旅行.mp4", true);
        // After an inner rename, the old file name no longer finds the row.
        assertNull(util.findRecodeFileByName("a.mp4"));
        assertEquals("旅行.mp4", util.findRecodeFileByName("旅行.mp4").getDisplayName());

        util.deleteById(id);
        assertNull(util.findRecodeFileById(id));
        // Deleting one row leaves the other row intact.
        assertEquals(1, util.queryAll().size());
        assertEquals(other, (long) util.queryAll().get(0).getId());
    }

    @Test
    public void anOuterRecordingKeepsItsFileNameWhenRenamed() {
        long id = save("c.mp4", false).getId();
        // The outer rename changes only the display name.
        util.update(id, "会议", false);
        // The row is still found by its original file name.
        RecodeFile renamed = util.findRecodeFileByName("c.mp4");
        assertEquals(id, (long) renamed.getId());
        assertEquals("会议", renamed.getDisplayName());
    }
}
