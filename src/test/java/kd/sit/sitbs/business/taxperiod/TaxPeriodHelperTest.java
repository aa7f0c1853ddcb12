/*
 * Checks TaxPeriodHelper against rows in the test store, which TestData.reset() empties before
 * each test. The rows are then saved through HRBaseServiceHelper or TestData.save. Before every
 * test a tax period program is rebuilt: prefix "TP", suffix "-", and period date as the numbering
 * subject. period() builds unsaved period rows tied to that program. The tests cover overlap
 * checks on save, number assignment, date arithmetic for batch generation, sorting with the result
 * dialog, and the reference check done before a delete.
 */
package kd.sit.sitbs.business.taxperiod;

import static kd.sit.sitbs.business.TestData.date;
import static kd.sit.sitbs.business.TestData.ref;
import static kd.sit.sitbs.business.TestData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.basedataref.BaseDataCheckRefrenceResult;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbs.business.TestData;

class TaxPeriodHelperTest {

    private static final HRBaseServiceHelper PERIODS = new HRBaseServiceHelper("sitbs_taxperiod");

    private DynamicObject prg;

    @BeforeEach
    void reset() {
        TestData.reset();
        // Serial width 2 gives numbers such as TP202401-02. A test needing another width reassigns
        // prg.
        prg = program(2);
    }

    /**
     * Saves a monthly CN program and returns it reloaded from the store. Its numbers are TP, then
     * the period date as yyyyMM, then "-", then a serial of the given width.
     */
    private static DynamicObject program(int serial) {
        DynamicObject frequency = ref(1L, "M");
        long id = save("sitbs_taxperiodprg", "name", "Monthly", "country", ref(1000001L, "CN"), "calfrequency",
            frequency, "periodnumberprefix", "TP", "periodnumbersuffix", "-", "periodnumbersubject", "perioddate",
            "serialnumber", serial);
        return new HRBaseServiceHelper("sitbs_taxperiodprg").loadSingle(id);
    }

    /** A period as the save operation hands it on: dates "start,end,declare start,declare end". */
    private DynamicObject period(String dates, String month, String number) {
        // Expects exactly four comma-separated dates, since fewer makes d[3] throw
        // ArrayIndexOutOfBoundsException. A month such as "2024-01" becomes perioddate 2024-01-01,
        // and a null number leaves numbering to setTaxPeriodInfo.
        String[] d = dates.split(",");
        return TestData.row("sitbs_taxperiod", "taxperiodprg", prg, "startdate", date(d[0]), "enddate", date(d[1]),
            "declarestartdate", date(d[2]), "declareenddate", date(d[3]), "perioddate", date(month + "-01"),
            "number", number);
    }

    private static Date day(String text) {
        // Copies the instant into a plain java.util.Date, the type the helper's date results are
        // compared with below.
        return new Date(date(text).getTime());
    }

    @Test
    void savingPeriodsDropsOverlapsThenNumbersTheRest() {
        // The stored January row holds serial 01, so the next January number is 02. The December
        // row TP1 has another period month and does not change that.
        PERIODS.saveOne(period("2024-01-01,2024-01-15,2024-01-16,2024-01-20", "2024-01", "TP202401-01"));
        PERIODS.saveOne(period("2023-12-01,2023-12-31,2024-01-01,2024-01-05", "2023-12", "TP1"));
        DynamicObject second = period("2024-01-16,2024-01-31,2024-02-01,2024-02-05", "2024-01", null);
        // Its period range, 10 to 20 January, overlaps the stored 1 to 15 January period.
        DynamicObject clash = period("2024-01-10,2024-01-20,2024-03-01,2024-03-05", "2024-01", null);
        ExtendedDataEntity clashEntity = new ExtendedDataEntity(clash);
        List<ExtendedDataEntity> entities = new ArrayList<>(
            Arrays.asList(new ExtendedDataEntity(second), clashEntity));

        // Returns one message per clashing entity and also removes that entity from the list. Only
        // second is left, which is why entities.size() drops to 1.
        Map<ExtendedDataEntity, String> errors = TaxPeriodHelper.validateRepeatDateInDB(entities);
        // Only second is numbered, the row that passed validation.
        TaxPeriodHelper.setTaxPeriodInfo(new DynamicObject[] {second});

        assertEquals("填入的期间起止日期2024-01-10~2024-01-20与“Monthly”的期间起止日期2024-01-01~2024-01-15出现重叠，请重新填入其他值。",
            errors.get(clashEntity));
        assertEquals(1, errors.size());
        assertEquals(1, entities.size());
        // TP + 202401 + "-" + serial 02 of width 2. The name gets the same number and the status
        // is set to "C".
        assertEquals("TP202401-02", second.getString("number"));
        assertEquals("TP202401-02", second.getString("name"));
        assertEquals("C", second.getString("status"));
    }

    @Test
    void overlapRules() {
        DynamicObject saved = period("2024-01-01,2024-01-31,2024-02-01,2024-02-15", "2024-01", "TP202401-01");
        PERIODS.saveOne(saved);
        // Saved under a newly created program of the same name, with no number and no period date.
        save("sitbs_taxperiod", "taxperiodprg", program(2), "startdate", date("2024-02-01"), "enddate",
            date("2024-02-28"), "declarestartdate", date("2024-03-01"), "declareenddate", date("2024-03-15"));
        // Reloaded by its own key, so validation does not report a clash with itself and the row
        // stays in the list.
        DynamicObject resaved = PERIODS.loadSingle(saved.getPkValue());
        // Its March period clashes with nothing. Only its declare range, 15 to 20 February,
        // touches the stored declare range that ends on 15 February.
        DynamicObject declareOnly = period("2024-03-01,2024-03-31,2024-02-15,2024-02-20", "2024-03", null);
        // Starts on 31 January, the last day of the stored period: a single shared day already
        // counts as overlap.
        DynamicObject sharedDay = period("2024-01-31,2024-02-10,2024-04-01,2024-04-05", "2024-02", null);
        List<ExtendedDataEntity> entities = new ArrayList<>();
        for (DynamicObject row : new DynamicObject[] {resaved, declareOnly, sharedDay}) {
            entities.add(new ExtendedDataEntity(row));
        }

        Map<ExtendedDataEntity, String> errors = TaxPeriodHelper.validateRepeatDateInDB(entities);

        assertEquals(Arrays.asList(resaved), Arrays.asList(entities.get(0).getDataEntity()));
        // One message for declareOnly and one for sharedDay; resaved yields none.
        assertEquals(2, errors.size());
        assertTrue(errors.values().stream().anyMatch(msg -> msg.equals(
            "填入的申报起止日期2024-02-15~2024-02-20与“Monthly”的申报起止日期2024-02-01~2024-02-15出现重叠，请重新填入其他值。")));
        assertTrue(errors.values().stream().anyMatch(msg -> msg.startsWith("填入的期间起止日期2024-01-31~2024-02-10")));
    }

    @Test
    void numberingKeepsUnchangedSubjectsAndRenumbersChangedOnes() {
        DynamicObject kept = period("2024-01-01,2024-01-31,2024-02-01,2024-02-15", "2024-01", "TP202401-07");
        DynamicObject moved = period("2024-02-01,2024-02-29,2024-03-01,2024-03-15", "2024-02", "TP202402-01");
        kept.set("name", "January");
        PERIODS.save(new DynamicObject[] {kept, moved});
        kept = PERIODS.loadSingle(kept.getPkValue());
        moved = PERIODS.loadSingle(moved.getPkValue());
        // Moving the period date to January after loading means it no longer matches the stored
        // February number.
        moved.set("perioddate", date("2024-01-01"));

        // kept's subject is unchanged, so its number and name stay as they are. moved is
        // renumbered after the highest January serial, 07, which gives 08.
        TaxPeriodHelper.setTaxPeriodInfo(new DynamicObject[] {kept, moved});

        assertEquals("TP202401-07", kept.getString("number"));
        assertEquals("January", kept.getString("name"));
        assertEquals("TP202401-08", moved.getString("number"));

        // With serial width 0 the number has no serial part, so two periods of the same month both
        // get TP202405-.
        prg = program(0);
        DynamicObject a = period("2024-05-01,2024-05-15,2024-05-16,2024-05-20", "2024-05", null);
        DynamicObject b = period("2024-05-16,2024-05-31,2024-06-01,2024-06-05", "2024-05", null);
        TaxPeriodHelper.setTaxPeriodInfo(new DynamicObject[] {a, b});
        assertEquals("TP202405-", a.getString("number"));
        assertEquals("TP202405-", b.getString("number"));
    }

    @Test
    void batchGenerationDates() {
        Date february = day("2024-02-01");
        // February 2024 has 29 days, so asking for day 31 is clamped to the 29th.
        assertEquals(day("2024-02-29"), TaxPeriodHelper.getRightDate(february, 31));
        assertEquals(day("2024-02-15"), TaxPeriodHelper.getRightDate(february, 15));
        assertEquals(day("2024-02-29"), TaxPeriodHelper.getEndDate(1, 31, february));
        // A start day after the end day (26 > 25) puts the end in the next month, 25 March. With
        // start day 1 the end stays in February.
        assertEquals(day("2024-03-25"), TaxPeriodHelper.getEndDate(26, 25, february));
        assertEquals(day("2024-02-20"), TaxPeriodHelper.getEndDate(1, 20, february));
        // Here both calls land on the last day of the month after the given date: 31 January gives
        // 29 February, and 1 February gives 31 March.
        assertEquals(day("2024-02-29"), TaxPeriodHelper.calRightDate(true, day("2024-01-31")));
        assertEquals(day("2024-03-31"), TaxPeriodHelper.calRightDate(false, february));
        // For a February date and an end of 25 March, the declare start is 1 March and the declare
        // end is 1 April.
        assertEquals(day("2024-03-01"), TaxPeriodHelper.getDeclareMonthDate("startdate", february, day("2024-03-25")));
        assertEquals(day("2024-04-01"), TaxPeriodHelper.getDeclareMonthDate("enddate", february, day("2024-03-25")));
    }

    @Test
    void sortAndResultDialog() {
        DynamicObjectCollection periods = new DynamicObjectCollection();
        for (String end : new String[] {"2024-01-31", "2024-03-31", "2024-02-29"}) {
            periods.addNew().set("enddate", date(end));
        }
        // Sorts by end date, latest first, and rewrites seq from 1, so the January row, now last,
        // gets seq 3.
        TaxPeriodHelper.taxPeriodSort(periods);
        assertEquals(date("2024-03-31"), periods.get(0).getDate("enddate"));
        assertEquals(date("2024-01-31"), periods.get(2).getDate("enddate"));
        assertEquals(3, periods.get(2).getInt("seq"));

        CloseCallBack callBack = new CloseCallBack(this, "generate");
        // Of the counts 3, 2 and 1, the third becomes failCount. Each message is wrapped in a
        // padded div, and the divs are joined with no separator.
        FormShowParameter form = TaxPeriodHelper.getBatchGenerateResultForm(callBack, 3, 2, 1, day("2024-01-01"),
            false, Arrays.asList("a", "b"));
        assertEquals("sitbs_generateresult", form.getFormId());
        assertEquals(ShowType.Modal, form.getOpenStyle().getShowType());
        assertEquals(callBack, form.getCloseCallBack());
        assertEquals(1, (int) form.getCustomParam("failCount"));
        assertEquals("<div style='padding:10px;'>a</div><div style='padding:10px;'>b</div>", form.getCustomParam("msg"));
        // A null message list leaves msg unset rather than empty.
        assertNull(TaxPeriodHelper.getBatchGenerateResultForm(callBack, 0, 0, 0, null, true, null).getCustomParam("msg"));
    }

    @Test
    void deleteChecksWhichPeriodsAreReferenced() {
        long used = save("sitbs_taxperiod", "number", "TP1", "name", "used");
        long draftOnly = save("sitbs_taxperiod", "number", "TP2", "name", "draft");
        long free = save("sitbs_taxperiod", "number", "TP3", "name", "free");
        DynamicObjectCollection entries = new DynamicObjectCollection();
        entries.addNew().set("taxperiod", PERIODS.loadSingle(used));
        save("sitte_taxtask", "status", "C", "entryentity", entries);
        // used is referenced from an entry row of a task in status C. draftOnly is referenced only
        // from the header of a task in draft status "A". free is referenced by nothing.
        save("sitte_taxtask", "status", "A", "taxperiod", PERIODS.loadSingle(draftOnly));

        BasedataEntityType type = TaxPeriodHelper.getBaseDataEntityType("sitbs_taxperiod", String.valueOf(used));
        // The result holds only referenced ids. References from draft-status rows do not count, so
        // draftOnly is absent just like free.
        Map<Object, BaseDataCheckRefrenceResult> refs = TaxPeriodHelper.baseDataCheckReference(type,
            new Object[] {used, draftOnly, free});

        assertEquals("sitbs_taxperiod", type.getName());
        assertTrue(refs.get(used).isRefence());
        assertEquals("sitte_taxtask", refs.get(used).getRefEntityName());
        assertFalse(refs.containsKey(draftOnly));
        assertFalse(refs.containsKey(free));
    }
}
