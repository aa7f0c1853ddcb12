// Stand-in for the platform's operation service over the in-memory store: "save" stores the rows in
// their entity; "confirmchange" stores them and makes each a new effective version through the
// history-version service.
package kd.bos.service.operation;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.business.service.newhismodel.HisVersionChangeService;

public class OperationServiceImpl {

    public OperationResult localInvokeOperation(String operationKey, DynamicObject[] dataEntities, OperateOption option) {
        if (!"save".equals(operationKey) && !"confirmchange".equals(operationKey)) {
            return new OperationResult(false);
        }
        for (DynamicObject dataEntity : dataEntities) {
            String entityNumber = dataEntity.getDataEntityType().getName();
            new HRBaseServiceHelper(entityNumber).saveOne(dataEntity);
            if ("confirmchange".equals(operationKey)) {
                HisVersionChangeService.batchVersionChange(entityNumber, new DynamicObject[] {dataEntity}, true);
            }
        }
        return new OperationResult(true);
    }
}
