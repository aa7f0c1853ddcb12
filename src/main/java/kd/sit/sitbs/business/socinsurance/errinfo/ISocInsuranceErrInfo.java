/*
 * Declares the contract for social insurance base-setting errors: message text, localized text and
 * error code.
 */
package kd.sit.sitbs.business.socinsurance.errinfo;

import kd.bos.dataentity.entity.LocaleString;

public interface ISocInsuranceErrInfo {
    //社保基础设置错误信息
    String SIT_SITBS_BUSINESS = "sit-sitbs-business";//错误信息国际化标识

    String getErrInfo();

    LocaleString getLocaleString();

    String getErrCode();
}
