/*
 * Supplies the tax-item tab for an expression editor. tabPage builds a white tab page titled with
 * a localized label. embedTo builds show parameters that open form sitbs_taxitemforalgo, carrying
 * over the host view's expressionParam custom parameter.
 */
package kd.sit.sitbs.business.taxitemlibrary;

import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.metadata.form.container.TabAp;
import kd.bos.metadata.form.container.TabPageAp;
import kd.sit.sitbp.common.api.ExpressionSupport;

public class TaxItemExpressionSupport implements ExpressionSupport {

    @Override
    public TabPageAp tabPage(TabAp tab, FormShowParameter source) {
        TabPageAp tabPageAp = new TabPageAp();
        // 个税项目
        tabPageAp.setName(ResManager.getLocaleString("个税项目", "TaxItemExpressionSupport_0", "sit-sitbs-business"));
        tabPageAp.setBackColor("#ffffff");
        return tabPageAp;
    }

    @Override
    public FormShowParameter embedTo(IFormView formView) {
        FormShowParameter embedFormParam = new FormShowParameter();

        // If the host form has no expressionParam, param is null and is passed to setCustomParams
        // as is.
        Map<String, Object> param = formView.getFormShowParameter().getCustomParam("expressionParam");
        embedFormParam.setFormId("sitbs_taxitemforalgo");
        embedFormParam.setCustomParams(param);
        return embedFormParam;
    }
}
