/*
 * Checks SInsurBaseCalRuleService for base-calculation rules: which insurance items and formulas
 * the selection filters offer for a rule's country, which chosen entries are valid on the rule's
 * start date, and formula lookups by id. reset() stores three items: base (attribute 1001) and
 * amount (attribute 1009) in country 1000001, and a third item in country 1000002. It also stores
 * current formula 300 for base and a non-current version 301 whose boid points at 300. Rules are
 * built unsaved with a start date of 2024-06-01, inside the formulas' 2024 range.
 */
package kd.sit.sitbs.business.socinsurance.basecalrule.service;

import static kd.sit.sitbs.business.TestData.date;
import static kd.sit.sitbs.business.TestData.ref;
import static kd.sit.sitbs.business.TestData.row;
import static kd.sit.sitbs.business.TestData.save;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbs.business.TestData;

class SInsurBaseCalRuleServiceTest {

    private final SInsurBaseCalRuleService service = SInsurBaseCalRuleService.createInstance();
    /**
     * Ids are stored again before each test, so the fields are reassigned in reset().
     */
    private long base;
    private long amount;
    private long formula;
    private long version;

    @BeforeEach
    void reset() {
        TestData.reset();
        base = item(1001L, 1000001L);
        amount = item(1009L, 1000001L);
        item(1002L, 1000002L);
        // A current version is its own business object, so its boid is set to its own id, 300.
        formula = formula(300L, base, true, 300L);
        // A history version carries the current formula's id as its boid.
        version = formula(301L, base, false, formula);
    }

    /**
     * Builds an item reference that carries its insurance-type attribute, the shape the formulas'
     * resultitem field is saved with.
     */
    private static DynamicObject itemRef(long id, long attrId) {
        DynamicObject item = ref(id, "I" + id);
        item.set("insurancetypeattr", ref(attrId, attrId + "_S"));
        return item;
    }

    private static long item(long attrId, long countryId) {
        return save("sitbs_insuranceitem", "insurancetypeattr", ref(attrId, attrId + "_S"), "country",
            ref(countryId, "C"), "enable", "1", "status", "C");
    }

    /**
     * Every formula is enabled, audited, in data status 1 and in force from 2024-01-01 to
     * 2024-12-31. Its result item carries attribute 1001 whatever item is passed.
     */
    private static long formula(long id, long item, boolean current, long boId) {
        return save("sitbs_sinsurformula", "id", id, "boid", boId, "resultitem", itemRef(item, 1001L), "country", ref(1000001L, "CN"),
            "createorg", ref(100L, "HQ"), "enable", "1", "status", "C", "iscurrentversion", current, "datastatus", "1",
            "firstbsed", date("2024-01-01"), "bsed", date("2024-01-01"), "bsled", date("2024-12-31"));
    }

    /**
     * The arguments are read in pairs (item id, formula id), one entry per pair; an odd count
     * would index past the end.
     */
    private DynamicObject rule(long... itemsAndFormulas) {
        DynamicObject rule = row("sitbs_sinsurbasecalrule", "country", ref(1000001L, "CN"), "createorg", ref(100L, "HQ"),
            "bsed", date("2024-06-01"));
        for (int i = 0; i < itemsAndFormulas.length; i += 2) {
            DynamicObject entry = rule.getDynamicObjectCollection("entryentity").addNew();
            entry.set("insuritem", itemsAndFormulas[i]);
            entry.set("calformula", itemsAndFormulas[i + 1]);
        }
        return rule;
    }

    private static Set<Long> ids(String entity, QFilter filter) {
        return Stream.of(new HRBaseServiceHelper(entity).query("id", filter.toArray())).map(dy -> dy.getLong("id"))
            .collect(Collectors.toSet());
    }

    @Test
    void offersPayBaseItemsAndFormulasOfTheCountryAndChecksTheChosenOnes() {
        // With no entries, only base is offered: amount has another attribute, and the third item
        // belongs to another country.
        assertEquals(Set.of(base), ids("sitbs_insuranceitem", service.getCommonQFilter(rule(), "sitbs_insuranceitem")));
        // Only the current formula 300 is offered, not its history version 301.
        assertEquals(Set.of(formula), ids("sitbs_sinsurformula", service.getCommonQFilter(rule(), "sitbs_sinsurformula")));
        // Row 0 pairs base with history version 301; row 1 pairs amount with formula id 0.
        DynamicObject rule = rule(base, version, amount, 0L);
        // Once base is chosen, the item filter has nothing left to offer.
        assertTrue(ids("sitbs_insuranceitem", service.getCommonQFilter(rule, "sitbs_insuranceitem")).isEmpty());
        // An entity name the service does not handle yields a filter that matches no items.
        assertTrue(ids("sitbs_insuranceitem", service.getCommonQFilter(rule, "other")).isEmpty());

        // Only base comes back, although amount also sits in an entry.
        assertArrayEquals(new Object[] {base}, service.getSelectedInsuranceArr(rule, "sitbs_insuranceitem", "insuritem.id"));
        assertFalse(service.isCalFormulaInvalid(rule, 0));
        // Row 1 has formula 0, so it is invalid.
        assertTrue(service.isCalFormulaInvalid(rule, 1));
        // Formula 301 computes base, so pairing it with amount is invalid.
        assertTrue(service.isCalFormulaInvalid(rule(amount, version), 0));
        // A start date of 2025-01-01 falls after the formulas' end date of 2024-12-31, so row 0
        // turns invalid.
        rule.set("bsed", date("2025-01-01"));
        assertTrue(service.isCalFormulaInvalid(rule, 0));
        // Index 2 is past the two entries and is reported as invalid.
        assertTrue(service.isCalFormulaInvalid(rule, 2));
    }

    @Test
    void formulaLookups() {
        long later = formula(302L, base, true, 302L);
        long otherItem = formula(303L, amount, true, 303L);
        // Of 300, 302 and the unknown id 9, only 302 maps to its item, base.
        Map<Long, Long> refs = service.getFormulaAndRefItemMap(Arrays.asList(formula, later, 9L));
        assertEquals(Map.of(later, base), refs);
        assertTrue(service.getFormulaAndRefItemMap(List.of()).isEmpty());

        // Restricting to item base keeps formula 300 and drops 303. Each value is the formula row
        // keyed by its own id.
        Map<Long, DynamicObject> current = service.getCurrentCalFormulaVersionInfo(List.of(formula, otherItem), List.of(base));
        assertEquals(Set.of(formula), current.keySet());
        assertEquals(formula, current.get(formula).getLong("id"));
        assertEquals(Set.of(base), service.getValidPayBaseInsuranceItem(List.of(base, amount)).keySet());
    }
}
