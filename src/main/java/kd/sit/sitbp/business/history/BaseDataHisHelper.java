/*
 * Static helpers for versioned base data. Two methods narrow a QFilter the caller passes in to
 * current or history versions and change that filter rather than returning a new one. A third
 * tells whether a form shows a history version, and the last passes a batch version change on to
 * HisVersionChangeService.
 */
package kd.sit.sitbp.business.history;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.IFormView;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.domain.model.newhismodel.BatchVersionChangeRespData;
import kd.hr.hbp.business.domain.model.newhismodel.HisResponse;
import kd.hr.hbp.business.service.newhismodel.HisVersionChangeService;

/**
 * 历史模型基础资料工具：当前版本（iscurrentversion 为 true，boid 为自身 id）与历史版本（iscurrentversion 为 false，
 * boid 为当前版本 id）
 */
public class BaseDataHisHelper {

    private BaseDataHisHelper() {
    }

    /** 在给定条件上追加“当前版本”条件 */
    public static void addHisCurrFilter(QFilter filter) {
        filter.and("iscurrentversion", "=", Boolean.TRUE);
    }

    /** 在给定条件上追加“历史版本”条件 */
    public static void addHisVerFilter(QFilter filter) {
        filter.and("iscurrentversion", "=", Boolean.FALSE);
    }

    /** 页面展示的是否为历史版本数据 */
    public static boolean isHisPage(IFormView view) {
        DynamicObject data = view.getModel() == null ? null : view.getModel().getDataEntity();
        if (data == null) {
            return false;
        }
        long boId = data.getLong("boid");
        // For example, id 5, boid 3 and iscurrentversion false is a history page; a row whose boid
        // equals its own id, or whose boid is 0, is not.
        return !data.getBoolean("iscurrentversion") && boId != 0L && boId != data.getLong("id");
    }

    /**
     * 批量版本变更：当前版本数据生效，并生成新的生效历史版本
     *
     * @param dataEntities 同一实体的当前版本数据
     * @param atomicTrans 是否整批成功或整批失败
     * @return 变更结果，失败数据的错误信息为空串时全部成功
     */
    public static HisResponse<BatchVersionChangeRespData> batchHisVersionChange(DynamicObject[] dataEntities,
        boolean atomicTrans) {
        // The entity name comes from the first element, so every element must be of that entity;
        // an empty array throws ArrayIndexOutOfBoundsException here.
        String entityNumber = dataEntities[0].getDataEntityType().getName();
        return HisVersionChangeService.batchVersionChange(entityNumber, dataEntities, atomicTrans);
    }
}
