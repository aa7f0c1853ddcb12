package kd.sdk.sit.sitbs.business.extpoint.person;

import java.util.Map;

/**
 * 人员扩展点（SDK）
 */
public interface ISITBSPersonExtService {

    /**
     * 修改人员工号
     * @param param 参数{batchnum:批次号, dealInfo:处理数据信息, data:[{oriNumber:原工号, newNumber:新工号}]}
     */
    void modifyPersonNumber(Map<String, Object> param);
}
