/*
 * Checks that WelfarePayerHelper.getIsRelLawentity reads the isrellawentity flag from the
 * hsbs_salaryparam row saved under a fixed id. When that row is absent, or lacks the flag, it
 * answers true. Each test starts from an emptied store.
 */
package kd.sit.sitbs.business;

import static kd.sit.sitbs.business.TestData.save;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WelfarePayerHelperTest {

    /**
     * Id under which the tests save the salary parameter row that the helper reads.
     */
    private static final long SALARY_PARAM_ID = 1794869310942873600L;

    @BeforeEach
    void reset() {
        TestData.reset();
    }

    @Test
    void theSalaryParameterTellsWhetherTheSettlementOrgIsTiedToTheLegalEntity() {
        save("hsbs_salaryparam", "id", SALARY_PARAM_ID, "isrellawentity", Boolean.FALSE);

        assertFalse(WelfarePayerHelper.getIsRelLawentity());
    }

    @Test
    void withoutTheParameterOrItsValueTheDefaultIsTied() {
        assertTrue(WelfarePayerHelper.getIsRelLawentity());

        // A row that exists but holds no isrellawentity value still yields the default.
        save("hsbs_salaryparam", "id", SALARY_PARAM_ID, "name", "no value");
        assertTrue(WelfarePayerHelper.getIsRelLawentity());
    }
}
