/*
 * Checks modifyPersonNumber, which reads the "data" rows of oriNumber/newNumber from a parameter
 * map and renames matching hcsi_calperson empnumberdb values. For each row it applies, it writes a
 * detail log (logdatatype D) to sitbs_dataupdatelog, and it writes one summary log (T) per call.
 * It also writes counts back into the same map under "dealInfo". The ISITBSPersonExtService
 * extension point runs first on that map and can rewrite rows before they are applied. Rejected
 * input returns success false with a message, writes a failed summary and changes nothing.
 */
package kd.sit.sitbs.business.person;

import static kd.sit.sitbs.business.TestData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sdk.sit.sitbs.business.extpoint.person.ISITBSPersonExtService;
import kd.sit.sitbs.business.TestData;

class SITBSPersonServiceHelperTest {

    /** A plug-in on the extension point: it redirects a number when the caller asks it to. */
    public static class RedirectingExtService implements ISITBSPersonExtService {
        @Override
        @SuppressWarnings("unchecked")
        public void modifyPersonNumber(Map<String, Object> param) {
            // Only a caller that sets redirectTo triggers the rewrite, and only the first row's
            // target changes, so the other tests are unaffected.
            if (param.containsKey("redirectTo")) {
                ((List<Map<String, Object>>) param.get("data")).get(0).put("newNumber", param.get("redirectTo"));
            }
        }
    }

    @BeforeEach
    void reset() {
        TestData.reset();
    }

    /**
     * Builds one data row; a null newNumber means the row should not change anything.
     */
    private static Map<String, Object> change(String oriNumber, String newNumber) {
        Map<String, Object> row = new HashMap<>();
        row.put("oriNumber", oriNumber);
        row.put("newNumber", newNumber);
        return row;
    }

    /**
     * D selects per-row detail logs, and T selects per-call summary logs.
     */
    private static DynamicObject[] logs(String type) {
        return new HRBaseServiceHelper("sitbs_dataupdatelog").query("*", new QFilter("logdatatype", "=", type).toArray());
    }

    private static String number(long personId) {
        return new HRBaseServiceHelper("hcsi_calperson").loadSingle(personId).getString("empnumberdb");
    }

    @Test
    @SuppressWarnings("unchecked")
    void changesTheEmployeeNumbersOfCalcPersonsAndLogsEachRow() {
        long a = save("hcsi_calperson", "empnumberdb", "E001");
        long b = save("hcsi_calperson", "empnumberdb", "E002");
        long c = save("hcsi_calperson", "empnumberdb", "E003");
        Map<String, Object> param = new HashMap<>();
        param.put("batchnum", "B1");
        // The third row has no new number, so E003 stays as it is and gets no detail log, leaving
        // a count of 2.
        param.put("data", new ArrayList<>(Arrays.asList(change("E001", "N001"), change("E002", "N002"), change("E003", null))));

        Map<String, Object> result = new SITBSPersonServiceHelper().modifyPersonNumber(param);

        assertEquals(Boolean.TRUE, result.get("success"));
        assertEquals(Arrays.asList("N001", "N002", "E003"), Arrays.asList(number(a), number(b), number(c)));
        // dealInfo counts applied rows per "entity#field" key; here 2 of the 3 rows.
        assertEquals(2, ((Map<String, Object>) param.get("dealInfo")).get("hcsi_calperson#empnumberdb"));
        DynamicObject[] details = logs("D");
        assertEquals(2, details.length);
        // Detail logs follow row order: the first records E001 to N001 against person a's id.
        assertEquals("E001", details[0].getString("orivalue"));
        assertEquals("N001", details[0].getString("newvalue"));
        assertEquals(a, details[0].getLong("dataid"));
        DynamicObject summary = logs("T")[0];
        // A successful call gets summary status S and keeps the caller's batch number.
        assertEquals("S", summary.getString("updatestatus"));
        assertEquals("B1", summary.getString("batchnum"));
    }

    @Test
    void theExtensionPointRunsFirstOnTheSameParameters() {
        long a = save("hcsi_calperson", "empnumberdb", "E001");
        Map<String, Object> param = new HashMap<>();
        param.put("redirectTo", "X001");
        param.put("data", new ArrayList<>(Collections.singletonList(change("E001", "N001"))));

        new SITBSPersonServiceHelper().modifyPersonNumber(param);

        // The plug-in replaced N001 with X001 before the service applied the row.
        assertEquals("X001", number(a));
        // With no batchnum supplied, the service creates an 18-digit one and stores it back into
        // the caller's map.
        assertTrue(String.valueOf(param.get("batchnum")).matches("\\d{18}"));
    }

    @Test
    void missingOrTooManyRowsFailWithAFailLogAndChangeNothing() {
        long a = save("hcsi_calperson", "empnumberdb", "E001");

        Map<String, Object> noData = new SITBSPersonServiceHelper().modifyPersonNumber(new HashMap<>());
        List<Map<String, Object>> rows = new ArrayList<>();
        // i runs from 0 to 10000 inclusive, giving 10001 rows, one past the limit.
        for (int i = 0; i <= 10000; i++) {
            rows.add(change("E001", "N" + i));
        }
        Map<String, Object> tooMany = new HashMap<>();
        tooMany.put("data", rows);
        Map<String, Object> overLimit = new SITBSPersonServiceHelper().modifyPersonNumber(tooMany);

        assertEquals(Boolean.FALSE, noData.get("success"));
        assertEquals("data is null", noData.get("message"));
        assertEquals("data size over 10000", overLimit.get("message"));
        // Neither rejected call touched the stored number.
        assertEquals("E001", number(a));
        DynamicObject[] summaries = logs("T");
        // Each failed call writes its own summary with status F; the first one holds "data is
        // null".
        assertEquals(2, summaries.length);
        assertEquals("F", summaries[0].getString("updatestatus"));
        assertEquals("data is null", summaries[0].getString("errormsg"));
        assertEquals(0, logs("D").length);
    }
}
