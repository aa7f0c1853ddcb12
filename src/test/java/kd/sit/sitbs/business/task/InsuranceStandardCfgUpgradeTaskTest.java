/*
 * Checks the standard-configuration upgrade task end to end against seeded data. Each test saves
 * pre-history configurations through the cfg helper, runs the task under the scheduler, then reads
 * the rows back through CFGS. The tests check the boid and version fields, the rewritten result
 * rows, the metadata inherit path, and whether the job and schedule are left on. The reset step
 * runs before every test and reseeds the metadata row and the two insurance attributes that the
 * expected rows depend on. It also rebuilds the scheduled task.
 */
package kd.sit.sitbs.business.task;

import static kd.sit.sitbs.business.TestData.ref;
import static kd.sit.sitbs.business.TestData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.orm.query.QFilter;
import kd.bos.schedule.api.ScheduleManager;
import kd.bos.schedule.api.TaskInfo;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbs.business.TestData;

class InsuranceStandardCfgUpgradeTaskTest {

    /**
     * Shared helper for the configuration entity; the tests use it for loads and version queries.
     */
    private static final HRBaseServiceHelper CFGS = new HRBaseServiceHelper("sitbs_sinsurstdcfg");
    private static final DBRoute META = new DBRoute("meta");

    private TaskInfo taskInfo;

    @BeforeEach
    void reset() {
        // The metadata table is cleared and given one row with a starting inherit path, so the
        // path assertion sees only what the task wrote.
        TestData.reset("t_meta_entitydesign");
        DB.execute(META, "insert into t_meta_entitydesign values (?, ?)", new Object[] {"sitbs_sinsurstdcfg", "old,path"});
        taskInfo = TestData.scheduledTask("T-STDCFG", "J-STDCFG", "S-STDCFG");
        // Attribute 1001 carries round-type flag 1 and data source C, and 1009 carries 0 and F.
        // The expected result rows take their third field and some of their sources from these two
        // rows.
        save("sitbs_insuranceprop", "id", 1001L, "isuseroundtype", "1", "datasrc", "C");
        save("sitbs_insuranceprop", "id", 1009L, "isuseroundtype", "0", "datasrc", "F");
    }

    private void run() {
        TestData.runAsScheduled(new InsuranceStandardCfgUpgradeTask(), taskInfo, new HashMap<>());
    }

    /** A configuration before the history model: no boid, result rows of items of the given attributes. */
    private static long cfg(String status, Object... attrsAndRules) {
        // Builds a configuration that has no boid. The varargs alternate an attribute id (a Long)
        // with a calculation rule, so they must come in pairs. Each pair adds one result row with
        // source R whose item points at that attribute, and the configuration always gets one
        // dimension row.
        DynamicObjectCollection results = new DynamicObjectCollection();
        // Steps by two so i is the attribute id and i + 1 its rule; the item ids are 10, 12, 14,
        // and so on.
        for (int i = 0; i < attrsAndRules.length; i += 2) {
            DynamicObject item = ref(10L + i, "I" + i);
            item.set("insurancetypeattr", ref((Long) attrsAndRules[i], "A"));
            DynamicObject row = results.addNew();
            row.set("insuritem", item);
            row.set("calrule", attrsAndRules[i + 1]);
            row.set("datasrc", "R");
        }
        DynamicObjectCollection dims = new DynamicObjectCollection();
        dims.addNew().set("paramname", "area");
        return save("sitbs_sinsurstdcfg", "name", "Pension " + status, "status", status, "enable", "1",
            "rentryentity", results, "dentryentity", dims);
    }

    /**
     * Flattens each result row to datasrc:calrule:isuseroundtype, so one list comparison covers
     * all three fields per row.
     */
    private static List<String> results(DynamicObject cfg) {
        return cfg.getDynamicObjectCollection("rentryentity").stream()
            .map(row -> row.getString("datasrc") + ":" + row.getString("calrule") + ":" + row.getString("isuseroundtype"))
            .collect(Collectors.toList());
    }

    /**
     * Returns only the non-current rows of a business object, which are the history versions the
     * task wrote.
     */
    private static DynamicObject[] versions(long boId) {
        return CFGS.query("", new QFilter("boid", "=", boId).and("iscurrentversion", "=", false).toArray());
    }

    @Test
    void historisesTheConfigurationsAndDisablesItsJobAndSchedule() {
        // Six rows cover attribute 1001 and attribute 1009, each with an empty rule, and 1001 with
        // rule 7. Both also get a rule starting with F. Attribute 1013 has no seeded attribute
        // row. The second configuration is still in status A.
        long audited = cfg("C", 1001L, "", 1001L, "7", 1001L, "F1", 1009L, "", 1009L, "F2", 1013L, "X");
        long saved = cfg("A", 1009L, "");

        run();

        DynamicObject current = CFGS.loadSingle(audited);
        assertEquals(audited, current.getLong("boid"));
        assertTrue(current.getBoolean("iscurrentversion"));
        assertFalse(current.getBoolean("ismodify"));
        assertEquals("1", current.getString("datastatus"));
        // Read pairwise against the seed. 1001 with an empty rule or 7 keeps source R and no rule,
        // with flag 1. A rule F1 or F2 sets source C. 1009 with an empty rule takes source F. The
        // 1013 row keeps R and X and gets no flag.
        assertEquals(Arrays.asList("R:null:1", "R:null:1", "C:F1:1", "F:null:0", "C:F2:0", "R:X:null"), results(current));
        DynamicObject row = current.getDynamicObjectCollection("rentryentity").get(0);
        // Entry rows get their own id as their entry boid, for both result and dimension entries.
        assertEquals(row.getLong("id"), row.getLong("entryboidren"));
        DynamicObject dim = current.getDynamicObjectCollection("dentryentity").get(0);
        assertEquals(dim.getLong("id"), dim.getLong("entryboid"));
        // Exactly one history version is written for the audited configuration, with the same
        // datastatus and result rows as the current one.
        DynamicObject[] versions = versions(audited);
        assertEquals(1, versions.length);
        assertEquals("1", versions[0].getString("datastatus"));
        assertEquals(results(current), results(versions[0]));

        // A configuration that is not audited gets a boid but no datastatus and no version.
        DynamicObject draft = CFGS.loadSingle(saved);
        assertEquals(saved, draft.getLong("boid"));
        assertNull(draft.get("datastatus"));
        assertEquals(0, versions(saved).length);
        // The metadata row's inherit path must be replaced with this exact value.
        assertEquals("1942c188000065ac,2+QE4JA9QV27,201N1LT5T/GM,2JZWOUSSO4ZB", DB.query(META,
            "select finheritpath from t_meta_entitydesign", null, rs -> rs.next() ? rs.getString(1) : null));
        assertFalse(ScheduleManager.get().isJobEnabled("J-STDCFG"));
        assertFalse(ScheduleManager.get().isScheduleEnabled("S-STDCFG"));
    }

    @Test
    void aSecondRunAddsNoVersionAndAFailureLeavesTheScheduleOn() {
        long audited = cfg("C", 1001L, "F1");
        run();
        // The first run disables the job and schedule, so the task is registered again before each
        // later run.
        ScheduleManager.get().register(taskInfo);
        run();
        assertEquals(1, versions(audited).length);
        // Two rows in total: the current configuration and its single version, so the second run
        // added nothing.
        assertEquals(2, CFGS.query("", null).length);

        ScheduleManager.get().register(taskInfo);
        // With the metadata table renamed away the run must throw. The finally block renames it
        // back so the next reset finds it.
        DB.execute(META, "alter table t_meta_entitydesign rename to t_meta_entitydesign_off", null);
        try {
            assertThrows(RuntimeException.class, this::run);
            assertTrue(ScheduleManager.get().isScheduleEnabled("S-STDCFG"));
        } finally {
            DB.execute(META, "alter table t_meta_entitydesign_off rename to t_meta_entitydesign", null);
        }
    }
}
