/*
 * Exercises AccumulatorHelper.commonValidate on unsaved sitbs_accumulator rows built from a
 * status, a name and member entries. An empty string means the row passes. Otherwise the message
 * of the first failing check is returned, and the checks run in a fixed order: entries present,
 * then name characters, then date order, then each entry's tax item.
 */
package kd.sit.sitbs.business.accumulator;

import static kd.sit.sitbs.business.TestData.date;
import static kd.sit.sitbs.business.TestData.ref;
import static kd.sit.sitbs.business.TestData.row;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;

class AccumulatorHelperTest {

    private static DynamicObject accumulator(String status, String name) {
        return row("sitbs_accumulator", "status", status, "name", name);
    }

    /**
     * Appends a member entry; a null start or end date leaves that date empty.
     */
    private static void member(DynamicObject data, DynamicObject taxItem, String start, String end) {
        DynamicObject entry = data.getDynamicObjectCollection("entryentity").addNew();
        entry.set("taxitem", taxItem);
        entry.set("accmenstartdate", start == null ? null : date(start));
        entry.set("accmemenddate", end == null ? null : date(end));
    }

    @Test
    void aValidAccumulatorPasses() {
        DynamicObject data = accumulator("C", "累计收入");
        member(data, ref(1L, "TI1"), "2026-01-01", "2026-01-01");
        // A member with no start date passes, so the date order check is skipped when a date is
        // missing.
        member(data, ref(2L, "TI2"), null, "2025-01-01");

        assertEquals("", AccumulatorHelper.commonValidate(data));
        // Status A with no members passes, because the empty-entry check applies only outside this
        // status.
        assertEquals("", AccumulatorHelper.commonValidate(accumulator("A", "draft")));
    }

    @Test
    void eachCheckReportsItsFaultAndTheFirstFaultWins() {
        // Status B with no entries fails on the empty entry before the bracketed name is checked.
        assertEquals("非暂存状态下，累加成员分录不能为空。", AccumulatorHelper.commonValidate(accumulator("B", "[x]")));

        DynamicObject data = accumulator("C", "收入[1]");
        member(data, null, "2026-02-01", "2026-01-01");
        assertEquals("名称不能包含特殊字符（[、]）。", AccumulatorHelper.commonValidate(data));

        data.set("name", "收入");
        // With the name fixed, a start date after the end date is the next fault found.
        assertEquals("开始日期必须早于或等于结束日期。", AccumulatorHelper.commonValidate(data));

        data.getDynamicObjectCollection("entryentity").clear();
        member(data, ref(1L, "TI1"), null, null);
        member(data, null, null, null);
        // The message gives a one-based row number: the second member lacks its tax item.
        assertEquals("请填写“累加成员”第2行:“累加成员名称”。", AccumulatorHelper.commonValidate(data));
    }
}
