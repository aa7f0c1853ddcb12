/*
 * Checks getBaseFetchCfgInfoByStatus, which maps base-fetch item ids to the name, number and id
 * (as strings) of their fetch configuration. Flag 1 keeps only the asked items that have an
 * audited current configuration, while flag 0 returns every item whatever list is passed.
 */
package kd.sit.sitbs.business.socinsurance.basefetchitem.service;

import static kd.sit.sitbs.business.TestData.ref;
import static kd.sit.sitbs.business.TestData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import kd.sit.sitbs.business.TestData;

class BaseFetchItemServiceTest {

    private static long cfg(String number, long fetchItem, String status, boolean current) {
        return save("hsbs_sinsbsfetchcfg", "name", "Cfg " + number, "number", number, "basefetchitem", ref(fetchItem, "F"),
            "enable", "1", "status", status, "iscurrentversion", current);
    }

    @Test
    void fetchConfigsOfItemsInForceOrAll() {
        TestData.reset();
        long salary = cfg("S1", 11L, "C", true);
        cfg("S0", 11L, "C", false);
        cfg("B1", 12L, "A", true);
        cfg("O1", 13L, "C", true);

        // Item 12's configuration is only in status A, so it drops out; item 11 reports current
        // S1, not S0.
        Map<Long, Map<String, String>> inForce = BaseFetchItemService.getBaseFetchCfgInfoByStatus(List.of(11L, 12L), 1);
        assertEquals(Set.of(11L), inForce.keySet());
        assertEquals(Map.of("name", "Cfg S1", "number", "S1", "id", String.valueOf(salary)), inForce.get(11L));
        // Flag 0 ignores the list and returns all three items.
        assertEquals(Set.of(11L, 12L, 13L), BaseFetchItemService.getBaseFetchCfgInfoByStatus(List.of(11L), 0).keySet());
        // An item with no configuration gives an empty map.
        assertEquals(0, BaseFetchItemService.getBaseFetchCfgInfoByStatus(List.of(14L), 1).size());
    }
}
