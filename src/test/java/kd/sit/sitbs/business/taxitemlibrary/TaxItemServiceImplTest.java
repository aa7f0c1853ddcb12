/*
 * Checks that the tax item service loads items into entities. Country items come back together
 * with the common items that have no country. Covered filters are category, enabled state and an
 * extra query filter, plus the precision taken from the currency or the data precision. The setup
 * saves six items across China, Japan and no country, mixing status, enable flag, data type and
 * category. The insurance implementation must give the same results under the same service name.
 */
package kd.sit.sitbs.business.taxitemlibrary;

import static kd.sit.sitbs.business.TestData.ref;
import static kd.sit.sitbs.business.TestData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.sit.sitbp.common.api.TaxItemService;
import kd.sit.sitbp.common.entity.TaxItemEntity;
import kd.sit.sitbp.common.enums.SitDataTypeEnum;
import kd.sit.sitbp.common.util.BizServiceFactory;
import kd.sit.sitbs.business.TestData;
import kd.sit.sitbs.business.socinsurance.formula.InsuranceItemServiceImpl;

class TaxItemServiceImplTest {

    private long salary;
    private long rate;
    private long disabled;
    private long common;

    @BeforeEach
    void seed() {
        TestData.reset();
        salary = item("TI001", ref(1000001L, "中国"), "C", "1", SitDataTypeEnum.AMOUNT.getId(), 7L);
        rate = item("TI002", ref(1000001L, "中国"), "C", "1", SitDataTypeEnum.NUMBER.getId(), 8L);
        disabled = item("TI003", ref(1000001L, "中国"), "C", "0", SitDataTypeEnum.NUMBER.getId(), 7L);
        item("TI004", ref(1000002L, "日本"), "C", "1", SitDataTypeEnum.NUMBER.getId(), 7L);
        common = item("TI005", null, "C", "1", SitDataTypeEnum.NUMBER.getId(), 9L);
        item("TI006", null, "A", "0", SitDataTypeEnum.NUMBER.getId(), 9L);
    }

    /**
     * An item with no country is saved as country type 0, otherwise 1. Precision scale 4 and
     * currency precision 2 are deliberately different, so the test can tell which one an item's
     * scale came from.
     */
    private static long item(String number, DynamicObject country, String status, String enable, long dataType, long category) {
        DynamicObjectCollection categories = new DynamicObjectCollection();
        categories.addNew().set("fbasedataid", ref(category, "C" + category));
        DynamicObject precision = ref(1L, "scale");
        precision.set("scale", 4);
        DynamicObject currency = ref(2L, "CNY");
        currency.set("amtprecision", 2);
        return save("sitbs_taxitem", "number", number, "name", number, "country", country, "countrytype",
            country == null ? "0" : "1", "status", status, "enable", enable, "datatype", ref(dataType, "type"),
            "dataprecision", precision, "currency", currency, "taxcategories", categories, "incomeitem", "1");
    }

    @Test
    void lookupFindsTheServiceAndLoadsTheCountrysAuditedItemsWithTheCommonOnes() {
        TaxItemService service = BizServiceFactory.lookup("TaxItemService");
        // Looked up by its name, the service is the TaxItemServiceImpl.
        assertInstanceOf(TaxItemServiceImpl.class, service);

        Map<Long, TaxItemEntity> items = service.loadTaxItems(1000001L, 0L, 0L, true);

        // Disabled TI003, Japan's TI004 and the draft TI006 are left out, while common TI005 joins
        // the China items.
        assertEquals(Arrays.asList(salary, rate, common), new ArrayList<>(items.keySet()));
        // The amount item takes scale 2 from the currency and the number item takes 4 from the
        // data precision.
        assertEquals(2, items.get(salary).getDataPrecisionScale());
        assertEquals(4, items.get(rate).getDataPrecisionScale());
        assertEquals(Arrays.asList(8L), items.get(rate).getCategories());
        assertEquals("TI002", items.get(rate).getNumber());
        assertEquals(true, items.get(rate).isIncomeItem());
    }

    @Test
    void categoryStatusAndPreFilterNarrowTheCommonItemsToo() {
        TaxItemService service = new TaxItemServiceImpl();

        // With the last argument false, disabled TI003 is kept. Category 7 drops rate (8) and
        // common (9).
        assertEquals(Arrays.asList(salary, disabled),
            new ArrayList<>(service.loadTaxItems(1000001L, 7L, 0L, false).keySet()));
        assertEquals(Arrays.asList(rate),
            new ArrayList<>(service.loadTaxItems(1000001L, 0L, 0L, true, new QFilter("number", "=", "TI002")).keySet()));
        // Country 1000003 has no items of its own and gets only the common one.
        assertEquals(Arrays.asList(common), new ArrayList<>(service.loadTaxItems(1000003L, 0L, 0L, true).keySet()));
    }

    @Test
    void theInsuranceTwinLoadsTheSameItems() {
        TaxItemService twin = new InsuranceItemServiceImpl();

        Map<Long, TaxItemEntity> items = twin.loadTaxItems(1000001L, 7L, 0L, true);

        // Category 7 with enabled items only leaves salary; the disabled and Japanese items in
        // category 7 are dropped.
        assertEquals(Arrays.asList(salary), new ArrayList<>(items.keySet()));
        assertEquals(2, items.get(salary).getDataPrecisionScale());
        assertEquals("TaxItemService", twin.name());
    }
}
