/*
 * Checks the TaxBasicInfoQueryService found through ServiceLoader on two lookups: tax items by id,
 * with their scale and length, and the tax periods of a programme that overlap a date range. Each
 * test starts from empty data.
 */
package kd.sit.sitbs.business.spi;

import static kd.sit.sitbs.business.TestData.date;
import static kd.sit.sitbs.business.TestData.ref;
import static kd.sit.sitbs.business.TestData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.sdk.sit.sitbs.business.tax.basic.TaxBasicInfoQueryService;
import kd.sdk.sit.sitbs.entity.TaxItemEntity;
import kd.sit.sitbp.common.enums.SitDataTypeEnum;
import kd.sit.sitbs.business.TestData;

class TaxBasicInfoQueryServiceImplTest {

    /**
     * Takes the first registered implementation; if none is registered, next() throws
     * NoSuchElementException.
     */
    private final TaxBasicInfoQueryService service = ServiceLoader.load(TaxBasicInfoQueryService.class).iterator().next();

    @BeforeEach
    void reset() {
        TestData.reset();
    }

    /**
     * Every item gets a precision scale of 4 and a currency with amount precision 2, so the data
     * type decides which of the two is reported.
     */
    private static long item(String number, long dataType) {
        DynamicObject precision = ref(1L, "scale");
        precision.set("scale", 4);
        DynamicObject currency = ref(2L, "CNY");
        currency.set("amtprecision", 2);
        return save("sitbs_taxitem", "number", number, "name", number, "datatype", ref(dataType, "type"),
            "datalength", 12, "dataprecision", precision, "currency", currency);
    }

    private static void period(String number, long programme, String start, String end, String status) {
        save("sitbs_taxperiod", "number", number, "taxperiodprg", ref(programme, "P"), "startdate", date(start),
            "enddate", date(end), "status", status);
    }

    @Test
    void queryTaxItemsGivesTheFoundItemsByIdWithTheirScale() {
        long amount = item("A", SitDataTypeEnum.AMOUNT.getId());
        long number = item("N", SitDataTypeEnum.NUMBER.getId());
        item("other", SitDataTypeEnum.NUMBER.getId());

        // Id 999 has no item and is left out.
        Map<Long, TaxItemEntity> items = service.queryTaxItems(Arrays.asList(number, amount, 999L));

        // Amount comes first though it was asked for second; it was also saved first.
        assertEquals(Arrays.asList(amount, number), new ArrayList<>(items.keySet()));
        // The amount item takes the currency's 2, the number item the precision's 4.
        assertEquals(2, items.get(amount).getScale());
        assertEquals(4, items.get(number).getScale());
        assertEquals(12, items.get(number).getDataLength());
        assertEquals("N", items.get(number).getName().getLocaleValue());
    }

    @Test
    void queryTaxPeriodsGivesTheAuditedPeriodsOfTheProgrammeThatOverlapTheDates() {
        period("2026-02", 10L, "2026-02-01", "2026-02-28", "C");
        period("2026-03", 10L, "2026-03-01", "2026-03-31", "C");
        period("2026-04", 10L, "2026-04-01", "2026-04-30", "C");
        period("2026-05", 10L, "2026-05-01", "2026-05-31", "C");
        period("2026-04-draft", 10L, "2026-04-01", "2026-04-30", "A");
        period("2026-04-other", 11L, "2026-04-01", "2026-04-30", "C");

        // Only March and April overlap 10 March to 5 April; the April row with status A and the
        // other programme's April are skipped.
        List<String> numbers = service.queryTaxPeriods(10L, date("2026-03-10"), date("2026-04-05")).stream()
            .map(row -> row.getString("number")).collect(Collectors.toList());

        assertEquals(Arrays.asList("2026-03", "2026-04"), numbers);
        // A range of just the last day of April still finds April, so a period ending on the
        // range's date counts.
        assertEquals(1, service.queryTaxPeriods(10L, date("2026-04-30"), date("2026-04-30")).size());
        // A null programme or a null end date gives an empty list, not an error.
        assertTrue(service.queryTaxPeriods(null, date("2026-03-10"), date("2026-04-05")).isEmpty());
        assertTrue(service.queryTaxPeriods(10L, date("2026-03-10"), null).isEmpty());
    }
}
