package kd.sit.sitbp.common.api;

import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.metadata.form.container.TabAp;
import kd.bos.metadata.form.container.TabPageAp;

/**
 * 表达式编辑器的扩展：一个页签及其中嵌入的表单
 */
public interface ExpressionSupport {

    /** The tab page this extension adds to the editor's tab. */
    TabPageAp tabPage(TabAp tab, FormShowParameter source);

    /** The form embedded in that tab page, opened from the editor's view. */
    FormShowParameter embedTo(IFormView formView);
}
