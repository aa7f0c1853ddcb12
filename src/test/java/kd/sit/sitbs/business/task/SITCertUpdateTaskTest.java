/*
 * Checks the certificate-detail upgrade. The task clears the certificate date for one group and
 * replaces the index on FPID with the unique IDX_SITBS_CERTDETAIL_PID. The reset step puts back
 * the state before the upgrade: the old non-unique index is present and the new one is absent. The
 * tests call execute directly, then read rows and index names. One test shows that the unique
 * index rejects a second row with the same person and group, and another shows that a duplicate
 * pair already present makes the run fail.
 */
package kd.sit.sitbs.business.task;

import static kd.sit.sitbs.business.TestData.rows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.db.DB;
import kd.bos.exception.KDException;
import kd.bos.schedule.api.ScheduleManager;
import kd.sit.sitbp.common.constants.SITConstants;
import kd.sit.sitbs.business.TestData;

class SITCertUpdateTaskTest {

    @BeforeEach
    void reset() {
        // The reset drops the new index and recreates the old one, so each run starts from the
        // state before the upgrade.
        TestData.reset("T_SITBS_CERTDETAIL");
        DB.execute(SITConstants.SIT_ROUTE, "DROP INDEX IF EXISTS IDX_SITBS_CERTDETAIL_PID", null);
        DB.execute(SITConstants.SIT_ROUTE, "CREATE INDEX IF NOT EXISTS IDX_SITBS_CERTDETAIL ON T_SITBS_CERTDETAIL (FPID)", null);
    }

    private static void insert(long id, long personId, String groupId) {
        // Columns are id, person, group and certificate date, so every inserted row starts with a
        // date.
        DB.execute(SITConstants.SIT_ROUTE, "INSERT INTO T_SITBS_CERTDETAIL VALUES (?, ?, ?, CURRENT_TIMESTAMP)",
            new Object[] {id, personId, groupId});
    }

    /**
     * Lists only index names starting with IDX, in name order, which leaves out other indexes on
     * the table.
     */
    private static List<String> indexes() {
        return rows("SELECT INDEX_NAME FROM INFORMATION_SCHEMA.INDEXES WHERE TABLE_NAME = 'T_SITBS_CERTDETAIL'"
            + " AND INDEX_NAME LIKE 'IDX%' ORDER BY INDEX_NAME");
    }

    private static void run() {
        // Runs the task body directly with the current context rather than through the scheduler.
        new SITCertUpdateTask().execute(RequestContext.get(), new HashMap<>());
    }

    @Test
    void clearsTheGroupsDatesRebuildsTheIndexAsUniqueAndDisablesTheSchedule() {
        insert(1L, 11L, "2AXKDRPJUQ77");
        insert(2L, 11L, "OTHERGROUP");

        run();
        // Running twice must not fail once the index has already been rebuilt.
        run();

        // Only the row in group 2AXKDRPJUQ77 loses its date; row 2 in another group keeps it.
        assertEquals(List.of("2"), rows("SELECT FID FROM T_SITBS_CERTDETAIL WHERE FCERTDATE IS NOT NULL"));
        assertEquals(List.of("IDX_SITBS_CERTDETAIL_PID"), indexes());
        assertFalse(ScheduleManager.get().isScheduleEnabled("38FC/99PYGT3"));
        // Person 11 already has a row in OTHERGROUP, so the unique index rejects a second one.
        assertThrows(KDException.class, () -> insert(3L, 11L, "OTHERGROUP"));
    }

    @Test
    void duplicatePersonGroupPairsStopTheUniqueIndex() {
        insert(1L, 11L, "G");
        insert(2L, 11L, "G");

        assertThrows(KDException.class, SITCertUpdateTaskTest::run);
        // After the failure neither index is left: the old one was dropped and the unique one
        // never got created.
        assertEquals(List.of(), indexes());
    }
}
