package kd.sit.sitbs.business.person;

import java.util.Map;

import kd.sdk.sit.sitbs.business.extpoint.person.ISITBSPersonExtService;

/**
 * Default extension point. It leaves param untouched, so only a plugin that replaces it changes
 * anything.
 */
public class SITBSPersonExtService implements ISITBSPersonExtService {

    /**
     * 修改人员工号
     * @param param 参数{
     *                   batchnum:批次号,
     *                   dealInfo:处理数据信息, map                         【返回】
     *                   data:oriNumber:原工号,
     *                        newNumber:新工号
     *             }
     */
    @Override
    public void modifyPersonNumber(Map<String, Object> param) {
        // do nothing
    }
}
