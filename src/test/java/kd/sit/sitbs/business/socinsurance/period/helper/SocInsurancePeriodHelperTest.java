/*
 * Checks SocInsurancePeriodHelper on social-insurance periods of one period type. The checks cover
 * overlap validation against stored periods, numbering, query and filter builders,
 * batch-generation date arithmetic and result form, and the reference check used before deleting.
 * reset() creates the type "Social monthly" with prefix SB, an empty suffix, perioddate as the
 * numbering subject and a serial width of 3. With that type a period gets SB, then the yyyyMM of
 * its perioddate, then a three-digit serial, as in SB202403001. Periods are built against whatever
 * type the field holds at the time.
 */
package kd.sit.sitbs.business.socinsurance.period.helper;

import static kd.sit.sitbs.business.TestData.date;
import static kd.sit.sitbs.business.TestData.ref;
import static kd.sit.sitbs.business.TestData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.form.FormShowParameter;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbs.business.TestData;

class SocInsurancePeriodHelperTest {

    /**
     * Writes and reads period rows; the store it reaches is cleared by TestData.reset() before
     * each test.
     */
    private static final HRBaseServiceHelper PERIODS = new HRBaseServiceHelper("sitbs_sinsurperiod");

    /**
     * Reassigned in the middle of a test to build periods of a second type.
     */
    private DynamicObject type;

    @BeforeEach
    void reset() {
        TestData.reset();
        type = periodType("Social monthly", 3, 1000001L);
    }

    /**
     * Reloaded after saving so that periods reference a full type row.
     */
    private static DynamicObject periodType(String name, int serial, long country) {
        long id = save("sitbs_sinsurperiodtype", "name", name, "country", ref(country, "C" + country),
            "calfrequency", ref(7L, "M"), "periodnumberprefix", "SB", "periodnumbersuffix", "",
            "periodnumbersubject", "perioddate", "serialnumber", serial);
        return new HRBaseServiceHelper("sitbs_sinsurperiodtype").loadSingle(id);
    }

    /**
     * perioddate is the first of the start month: "2024-03-01".substring(0, 8) gives "2024-03-",
     * and appending "01" gives 2024-03-01.
     */
    private DynamicObject period(String start, String end, String number) {
        return TestData.row("sitbs_sinsurperiod", "periodtype", type, "startdate", date(start), "enddate", date(end),
            "perioddate", date(start.substring(0, 8) + "01"), "number", number, "name", number);
    }

    /**
     * Copied into a plain java.util.Date so that equality with the helper's results depends only
     * on the instant.
     */
    private static Date day(String text) {
        return new Date(date(text).getTime());
    }

    @Test
    void savingPeriodsDropsOverlapsThenNumbersTheRest() {
        // Three stored periods; December 2023 carries a short number that does not follow the
        // pattern.
        PERIODS.save(new DynamicObject[] {period("2024-01-01", "2024-01-31", "SB202401001"),
            period("2024-02-01", "2024-02-29", "SB202402001"), period("2023-12-01", "2023-12-31", "SB1")});
        DynamicObject march = period("2024-03-01", "2024-03-31", null);
        // Runs 2024-02-20 to 2024-03-10, overlapping the stored February period on 20–29 February.
        ExtendedDataEntity clash = new ExtendedDataEntity(period("2024-02-20", "2024-03-10", null));
        // Kept in a mutable list because the validation removes failing entities from it, leaving
        // only march.
        List<ExtendedDataEntity> entities = new ArrayList<>(Arrays.asList(new ExtendedDataEntity(march), clash));

        Map<ExtendedDataEntity, String> errors = SocInsurancePeriodHelper.validateRepeatDateInDB(entities);
        SocInsurancePeriodHelper.setPeriodInfo(new DynamicObject[] {march});

        assertEquals(Collections.singleton(clash), errors.keySet());
        // The message quotes both date ranges and the type name, and cites the stored February
        // period as row 1.
        assertEquals("填入的期间起止日期2024-02-20~2024-03-10与期间类型“Social monthly”中已存在的第1行期间起止日期2024-02-01~2024-02-29出现重叠，请重新填入其他值。",
            errors.get(clash));
        assertEquals(1, entities.size());
        // march becomes SB + 202403 + 001; its name copies the number and its status is set to C.
        assertEquals("SB202403001", march.getString("number"));
        assertEquals("SB202403001", march.getString("name"));
        assertEquals("C", march.getString("status"));
    }

    @Test
    void numberingKeepsUnchangedSubjectsAndRenumbersChangedOnes() {
        // The stored January period already uses serial 004.
        PERIODS.save(new DynamicObject[] {period("2024-01-01", "2024-01-15", "SB202401004"),
            period("2024-02-01", "2024-02-29", "SB202402001")});
        DynamicObject kept = PERIODS.query("", new QFilter("number", "=", "SB202401004").toArray())[0];
        DynamicObject moved = PERIODS.query("", new QFilter("number", "=", "SB202402001").toArray())[0];
        // Moving February's perioddate into January changes its numbering subject, so it needs a
        // new number.
        moved.set("perioddate", date("2024-01-01"));
        DynamicObject added = period("2024-01-16", "2024-01-31", null);

        SocInsurancePeriodHelper.setPeriodInfo(new DynamicObject[] {kept, moved, added});

        // kept keeps 004 because its subject is unchanged. moved takes the next January serial,
        // 005, and added then gets 006.
        assertEquals("SB202401004", kept.getString("number"));
        assertEquals("SB202401005", moved.getString("number"));
        assertEquals("SB202401006", added.getString("number"));

        // A serial width of 0 means numbers are just prefix plus yyyyMM.
        type = periodType("Unnumbered", 0, 1000001L);
        PERIODS.saveOne(period("2024-05-01", "2024-05-31", "SB202405"));
        DynamicObject changed = PERIODS.query("", new QFilter("number", "=", "SB202405").toArray())[0];
        changed.set("perioddate", date("2024-06-01"));
        DynamicObject fresh = period("2024-07-01", "2024-07-31", null);
        SocInsurancePeriodHelper.setPeriodInfo(new DynamicObject[] {changed, fresh});
        // changed now dated June becomes SB202406, and fresh becomes SB202407.
        assertEquals("SB202406", changed.getString("number"));
        assertEquals("SB202407", fresh.getString("number"));
    }

    @Test
    void queryAndFilterBuilders() {
        DynamicObject other = periodType("Other", 3, 1000002L);
        PERIODS.saveOne(period("2024-01-01", "2024-01-31", "SB202401001"));
        long febId = PERIODS.saveOne(period("2024-02-01", "2024-02-29", "SB202402001")).getLong("id");
        long typeId = type.getLong("id");

        // A null number list with the type id selects every period of the type; they come back
        // February first.
        List<String> numbers = SocInsurancePeriodHelper.queryPeriodDys("number",
            SocInsurancePeriodHelper.getPeriodQFilter(null, typeId)).stream().map(row -> row.getString("number"))
            .collect(Collectors.toList());
        assertEquals(Arrays.asList("SB202402001", "SB202401001"), numbers);
        assertTrue(SocInsurancePeriodHelper.queryPeriodDys("id",
            SocInsurancePeriodHelper.getPeriodQFilter(null, other.getLong("id"))).isEmpty());

        // Arguments are numbers, names, type id and ids to exclude. February matches by number but
        // is excluded by id, and January matches by name, so only January is returned.
        QFilter duplicates = SocInsurancePeriodHelper.getPeriodQFilter(Arrays.asList("SB202402001"),
            Arrays.asList("SB202401001"), typeId, Collections.singletonList(febId));
        assertEquals(Arrays.asList("SB202401001"), SocInsurancePeriodHelper.queryPeriodDys("name", duplicates)
            .stream().map(row -> row.getString("name")).collect(Collectors.toList()));

        // The type id given here is excluded, so only "Other" remains.
        QFilter types = SocInsurancePeriodHelper.getPeriodTypeQFilter(null, null, typeId);
        assertEquals(Arrays.asList("Other"), SocInsurancePeriodHelper.queryPeriodTypeDys("name", types).stream()
            .map(row -> row.getString("name")).collect(Collectors.toList()));
        // Null, an empty string and null leave the types unrestricted, so both come back in
        // creation order.
        assertEquals(Arrays.asList("Social monthly", "Other"), SocInsurancePeriodHelper.queryPeriodTypeDys("name",
            SocInsurancePeriodHelper.getPeriodTypeQFilter(null, "", null)).stream().map(row -> row.getString("name"))
            .collect(Collectors.toList()));
        assertEquals("M", SocInsurancePeriodHelper.getFrequencyDy(save("sitbs_calfrequency", "number", "M"))
            .getString("number"));
    }

    @Test
    void batchGenerationDatesResultDialogAndDeleteCheck() {
        Date february = day("2024-02-01");
        // Day 31 does not exist in February 2024, so it is clamped to the 29th, the last day of
        // that leap month.
        assertEquals(day("2024-02-29"), SocInsurancePeriodHelper.getRightDate(february, 31));
        // Start day 1 and end day 31 keep the end in the same month, clamped to 29 February.
        assertEquals(day("2024-02-29"), SocInsurancePeriodHelper.getEndDate(1, 31, february));
        // Start day 26 is after end day 25, so the end moves to the next month: 25 March.
        assertEquals(day("2024-03-25"), SocInsurancePeriodHelper.getEndDate(26, 25, february));
        // With false, 1 February gives the end of March; with true, 31 January gives 29 February.
        assertEquals(day("2024-03-31"), SocInsurancePeriodHelper.calRightDate(false, february));
        assertEquals(day("2024-02-29"), SocInsurancePeriodHelper.calRightDate(true, day("2024-01-31")));

        // Of the numeric arguments only the row count is asserted, alongside the start date, the
        // result flag and the message list.
        FormShowParameter form = SocInsurancePeriodHelper.getBatchGenerateResultForm(null, 3, 2, 1, february, true,
            Collections.singletonList("ok"));
        assertEquals(3, (int) form.getCustomParam("rowCount"));
        assertEquals(february, form.getCustomParam("startDate"));
        assertEquals(true, form.getCustomParam("operationResult"));
        // The messages are wrapped in a padded div.
        assertEquals("<div style='padding:10px;'>ok</div>", form.getCustomParam("msg"));

        long used = PERIODS.saveOne(period("2024-01-01", "2024-01-31", "SB202401001")).getLong("id");
        long free = PERIODS.saveOne(period("2024-02-01", "2024-02-29", "SB202402001")).getLong("id");
        // An audited social-insurance file that points at the used period.
        save("hcsi_sinsurfile", "status", "C", "sinsurperiod", PERIODS.loadSingle(used));
        // The reference check reports the referenced period and leaves the free one out.
        Map<Object, ?> refs = SocInsurancePeriodHelper.baseDataCheckReference(
            SocInsurancePeriodHelper.getBaseDataEntityType("sitbs_sinsurperiod", String.valueOf(used)),
            new Object[] {used, free});
        assertTrue(refs.containsKey(used));
        assertFalse(refs.containsKey(free));
    }
}
