package kd.sit.sitbp.common.model;

import kd.bos.dataentity.resource.ResManager;

/**
 * 多语言文本参数：默认文本、资源标识与所属项目
 */
public class SITI18NParam {

    private final String description;
    private final String resourceID;
    private final String systemType;

    public SITI18NParam(String description, String resourceID, String systemType) {
        this.description = description;
        this.resourceID = resourceID;
        this.systemType = systemType;
    }

    public String getDescription() {
        return description;
    }

    public String getResourceID() {
        return resourceID;
    }

    /** The text as written, with its {n} placeholders left in place. */
    public String loadKDString() {
        return ResManager.loadKDString(description, resourceID, systemType);
    }

    /** The text with {n} filled by the n-th argument. */
    public String loadKDString(Object... params) {
        return ResManager.loadKDString(description, resourceID, systemType, params);
    }
}
