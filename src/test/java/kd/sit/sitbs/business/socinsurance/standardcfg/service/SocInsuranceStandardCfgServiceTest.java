/*
 * Checks three parts of SocInsuranceStandardCfgService: its pick-list filters, its
 * calculation-rule check on result rows, and its detection of duplicate configurations for one
 * country and welfare type. The setup stores two audited, enabled types, a type with status A, and
 * one current Pension configuration that later checks compare against.
 */
package kd.sit.sitbs.business.socinsurance.standardcfg.service;

import static kd.sit.sitbs.business.TestData.ref;
import static kd.sit.sitbs.business.TestData.row;
import static kd.sit.sitbs.business.TestData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbs.business.TestData;

class SocInsuranceStandardCfgServiceTest {

    private final SocInsuranceStandardCfgService service = SocInsuranceStandardCfgService.createInstance();
    private final DynamicObject china = ref(1000001L, "CN");
    private DynamicObject pension;
    private DynamicObject medical;

    @BeforeEach
    void reset() {
        TestData.reset();
        pension = ref(save("sitbs_welfaretype", "name", "Pension", "country", china, "enable", "1", "status", "C"), "Pension");
        medical = ref(save("sitbs_welfaretype", "name", "Medical", "country", china, "enable", "1", "status", "C"), "Medical");
        // Status A keeps this type out of the pick list.
        save("sitbs_welfaretype", "name", "Draft", "country", china, "enable", "1", "status", "A");
        // Stored configuration that both the type filter and the duplicate check compare against.
        save("sitbs_sinsurstdcfg", "name", "Pension CN", "country", china, "insurtype", pension, "enable", "1",
            "status", "C", "iscurrentversion", true);
    }

    /**
     * Runs the filter against an entity's stored rows and returns their names.
     */
    private static Set<Object> names(String entity, QFilter filter) {
        return Stream.of(new HRBaseServiceHelper(entity).query("name", filter.toArray())).map(dy -> dy.getString("name"))
            .collect(Collectors.toSet());
    }

    /**
     * Unsaved configuration for the fixed country, wrapped as an ExtendedDataEntity.
     */
    private static ExtendedDataEntity cfg(String name, DynamicObject type, String status) {
        return new ExtendedDataEntity(row("sitbs_sinsurstdcfg", "name", name, "country", ref(1000001L, "CN"),
            "insurtype", type, "status", status));
    }

    @Test
    void listsTypesAndItemsToPickReportsRowsWithoutRuleAndDuplicateConfigurations() {
        save("sitbs_insuranceitem", "name", "Pension base", "group", pension, "country", china, "enable", "1", "status", "C");
        save("sitbs_insuranceitem", "name", "Medical base", "group", medical, "country", china, "enable", "1", "status", "C");
        DynamicObject edited = row("sitbs_sinsurstdcfg", "country", china, "insurtype", pension);

        // Pension already has a configuration and Draft has status A, so only Medical can be
        // picked.
        assertEquals(Set.of("Medical"), names("sitbs_welfaretype", service.getCommonQFilter(edited, "sitbs_welfaretype")));
        // Items are limited to the group matching the edited row's type.
        assertEquals(Set.of("Pension base"), names("sitbs_insuranceitem", service.getCommonQFilter(edited, "sitbs_insuranceitem")));

        DynamicObjectCollection results = edited.getDynamicObjectCollection("rentryentity");
        // Rows 1 and 4 have source C and an empty or null rule; row 2 has a rule and row 3 has
        // source R, so only rows 1 and 4 are reported, by their seq.
        Object[][] rows = {{1, "C", ""}, {2, "C", "F1"}, {3, "R", null}, {4, "C", null}};
        for (Object[] values : rows) {
            DynamicObject result = results.addNew();
            result.set("seq", values[0]);
            result.set("datasrc", values[1]);
            result.set("calrule", values[2]);
        }
        assertEquals(Arrays.asList("请填写计算规则：结果参数分录第1行。", "请填写计算规则：结果参数分录第4行。"), service.getErrorInfoList(results));

        ExtendedDataEntity second = cfg("Pension 2", pension, "C");
        ExtendedDataEntity itself = cfg("Pension CN", pension, "C");
        ExtendedDataEntity first = cfg("Medical A", medical, "C");
        ExtendedDataEntity sameBatch = cfg("Medical B", medical, "A");
        // Pension 2 clashes with the stored Pension CN, while Pension CN itself is not flagged.
        // Medical A passes as the first Medical, but Medical B then clashes with it inside the
        // same batch, despite status A. Errors keep input order.
        Map<ExtendedDataEntity, String> errors = service.getRepetitiveExtendedDataEntity(
            new ExtendedDataEntity[] {second, itself, first, sameBatch});
        assertEquals(Arrays.asList(second, sameBatch), Arrays.asList(errors.keySet().toArray()));
        assertEquals("Pension已存在已审核可用的险种参数设置Pension CN，启用失败。", errors.get(second));
        assertEquals("Medical已存在已审核可用的险种参数设置Medical A，启用失败。", errors.get(sameBatch));
        // A lone configuration with no stored counterpart gives no error.
        assertTrue(service.getRepetitiveExtendedDataEntity(new ExtendedDataEntity[] {cfg("X", medical, "A")}).isEmpty());
    }
}
