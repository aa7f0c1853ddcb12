/*
 * Checks that the tax item tab of the expression editor gets its title and white background. It
 * also checks that the embedded form is sitbs_taxitemforalgo and takes countryId from the editor's
 * expressionParam.
 */
package kd.sit.sitbs.business.taxitemlibrary;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;

import org.junit.jupiter.api.Test;

import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.metadata.form.container.TabAp;
import kd.bos.metadata.form.container.TabPageAp;

class TaxItemExpressionSupportTest {

    @Test
    void theTaxItemTabEmbedsTheItemFormWithTheEditorsParameters() {
        FormShowParameter editor = new FormShowParameter();
        // The country id travels inside the expressionParam map. The test expects it to come out
        // as the embedded form's own countryId parameter.
        editor.setCustomParam("expressionParam", Collections.singletonMap("countryId", 1000001L));
        TaxItemExpressionSupport support = new TaxItemExpressionSupport();

        TabPageAp page = support.tabPage(new TabAp(), editor);
        FormShowParameter embedded = support.embedTo(new FormView(null, editor));

        assertEquals("个税项目", page.getName().getLocaleValue());
        assertEquals("#ffffff", page.getBackColor());
        assertEquals("sitbs_taxitemforalgo", embedded.getFormId());
        assertEquals(1000001L, (Long) embedded.getCustomParam("countryId"));
    }
}
