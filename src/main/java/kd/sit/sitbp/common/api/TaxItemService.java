package kd.sit.sitbp.common.api;

import java.util.Map;

import kd.bos.orm.query.QFilter;
import kd.sit.sitbp.common.entity.TaxItemEntity;

/**
 * 个税项目服务，按 name() 查找
 */
public interface TaxItemService {

    String name();

    /**
     * The tax items of a country, keyed by id. A category or group id of 0 does not restrict;
     * status true keeps only audited and enabled items.
     */
    Map<Long, TaxItemEntity> loadTaxItems(long countryId, long categoryId, long groupId, boolean status, QFilter... preFilter);
}
