/*
 * Checks the upgrade task that turns tax formula text into an execute formula. The setup saves
 * three tax items and three data grades under China, all in tax category 7. Each formula saved
 * later points at those items and grades by name. The tests run the task with a parameter map,
 * then compare executeformula and the result item's category, and check whether the schedule was
 * disabled. The job itself is expected to stay enabled.
 */
package kd.sit.sitbs.business.task;

import static kd.sit.sitbs.business.TestData.ref;
import static kd.sit.sitbs.business.TestData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.schedule.api.ScheduleManager;
import kd.bos.schedule.api.TaskInfo;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbp.common.enums.SitDataTypeEnum;
import kd.sit.sitbs.business.TestData;

class ItcFormulaDataUpGrade23330TaskTest {

    /**
     * Country reference with id 1000001. The grades, the items and the China formulas all use this
     * same object.
     */
    private static final DynamicObject CHINA = ref(1000001L, "中国");

    private TaskInfo taskInfo;
    private final HRBaseServiceHelper formulas = new HRBaseServiceHelper("sitbs_taxcalformula");
    private long salary;
    private long rate;
    private long tax;

    @BeforeEach
    void seed() {
        // The three tax items get their ids recorded because the expected formulas embed them as
        // TI_ plus the id. Of the grades, DG02 is disabled and the third has the unique code 0.
        TestData.reset();
        taskInfo = TestData.scheduledTask("T-ITCFORMULA", "J-ITCFORMULA", "S-ITCFORMULA");
        salary = save("sitbs_taxitem", "name", "基本工资", "country", CHINA, "status", "C", "enable", "1",
            "datatype", ref(SitDataTypeEnum.AMOUNT.getId(), "金额"), "taxcategories", categories());
        rate = save("sitbs_taxitem", "name", "税率", "country", CHINA, "status", "C", "enable", "1",
            "datatype", ref(SitDataTypeEnum.NUMBER.getId(), "数值"), "datalength", 6, "taxcategories", categories());
        tax = save("sitbs_taxitem", "name", "应纳税额", "country", CHINA, "status", "C", "enable", "1",
            "datatype", ref(SitDataTypeEnum.AMOUNT.getId(), "金额"), "taxcategories", categories());
        save("sitbs_datagrade", "name", "高收入", "uniquecode", "DG01", "country", CHINA, "status", "C", "enable", "1",
            "datastatus", "1", "iscurrentversion", "1", "taxcategories", categories());
        save("sitbs_datagrade", "name", "旧档", "uniquecode", "DG02", "country", CHINA, "status", "C", "enable", "0",
            "datastatus", "1", "iscurrentversion", "1", "taxcategories", categories());
        save("sitbs_datagrade", "name", "无编码", "uniquecode", "0", "country", CHINA, "status", "C", "enable", "1",
            "datastatus", "1", "iscurrentversion", "1", "taxcategories", categories());
    }

    /**
     * A new collection holding the single category 7 is built for each save.
     */
    private static DynamicObjectCollection categories() {
        DynamicObjectCollection categories = new DynamicObjectCollection();
        categories.addNew().set("fbasedataid", ref(7L, "工资薪金"));
        return categories;
    }

    /**
     * Every formula shares boid 1 and category 7, and uses the tax item as its result, so the
     * result always leads the parsed text.
     */
    private long formula(String number, DynamicObject country, String text) {
        return save("sitbs_taxcalformula", "number", number, "boid", 1L, "country", country, "taxcategory", ref(7L, "工资薪金"),
            "resultitem", ref(tax, "应纳税额"), "originalformula", text);
    }

    private void run(Map<String, Object> params) {
        TestData.runAsScheduled(new ItcFormulaDataUpGrade23330Task(), taskInfo, params);
    }

    @Test
    void parsesTheChinaFormulasWithTheirTaxItemsAndGradesThenDisablesItsSchedule() {
        long china = formula("F001", CHINA, "[基本工资]*[税率]-[高收入]+[旧档]");
        long japan = formula("F002", ref(1000002L, "日本"), "[基本工资]");

        run(new HashMap<>());

        DynamicObject parsed = formulas.loadSingle(china);
        // Traced: the result item comes first followed by "=". Each bracketed item becomes {TI_id}
        // and each bracketed grade becomes {uniquecode}, including the disabled grade DG02. The
        // operators are kept in place.
        assertEquals("{TI_" + tax + "}={TI_" + salary + "}*{TI_" + rate + "}-{DG01}+{DG02}", parsed.getString("executeformula"));
        assertEquals("TI", parsed.getString("resultitem.itemcategory"));
        // A formula of another country is not parsed.
        assertNull(formulas.loadSingle(japan).get("executeformula"));
        assertFalse(ScheduleManager.get().isScheduleEnabled("S-ITCFORMULA"));
        // The schedule is disabled but the job stays on.
        assertTrue(ScheduleManager.get().isJobEnabled("J-ITCFORMULA"));
    }

    @Test
    void theUnittestKeySkipsTheParseAndWithoutChinaFormulasTheScheduleStaysOn() {
        // With no China formula to parse, the schedule is left on.
        run(new HashMap<>());
        assertTrue(ScheduleManager.get().isScheduleEnabled("S-ITCFORMULA"));

        long china = formula("F001", CHINA, "[基本工资]");
        // The unittest key set to 1 leaves the formula untouched yet still disables the schedule.
        run(Collections.singletonMap("unittest", "1"));

        DynamicObject kept = formulas.loadSingle(china);
        assertNull(kept.get("executeformula"));
        assertNull(kept.get("resultitem.itemcategory"));
        assertFalse(ScheduleManager.get().isScheduleEnabled("S-ITCFORMULA"));
    }

    @Test
    void aFormulaTheParserRefusesStaysAsItIsWhileTheOthersAreSaved() {
        long good = formula("F001", CHINA, "[税率]");
        // The grade whose unique code is 0 makes the parser refuse this formula. The refused
        // formula keeps no executeformula, while the good one is still saved.
        long refused = formula("F003", CHINA, "[无编码]");

        run(new HashMap<>());

        assertEquals("{TI_" + tax + "}={TI_" + rate + "}", formulas.loadSingle(good).getString("executeformula"));
        assertNull(formulas.loadSingle(refused).get("executeformula"));
        assertFalse(ScheduleManager.get().isScheduleEnabled("S-ITCFORMULA"));
    }

    @Test
    void moreFormulasThanOneBatchAreAllParsed() {
        // 501 formulas, which the test name treats as more than one batch. Every one of them must
        // end up with an executeformula.
        for (int i = 0; i < 501; i++) {
            formula("F" + i, CHINA, "[税率]");
        }

        run(new HashMap<>());

        assertEquals(501, Arrays.stream(formulas.query("id", null)).filter(row -> row.get("executeformula") != null).count());
    }
}
