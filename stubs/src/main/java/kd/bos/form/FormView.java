// The platform stand-in's form view: keeps what the helpers set (visible, enabled, controls, page
// cache, shown forms and messages) so that a run can read it back.
package kd.bos.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.control.Control;

public class FormView implements IFormView {

    private final IDataModel model;
    private final FormShowParameter formShowParameter;
    private final Map<String, Control> controls = new HashMap<>();
    private final Map<String, Boolean> visible = new HashMap<>();
    private final Map<String, Boolean> enable = new HashMap<>();
    private final Map<String, Map<String, Object>> controlMetadata = new HashMap<>();
    private final Map<String, String> serviceAppIds = new HashMap<>();
    private final Map<String, String> cache = new HashMap<>();
    private final List<String> updated = new ArrayList<>();
    private final List<FormShowParameter> shownForms = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();
    private final List<String> errorNotifications = new ArrayList<>();
    private IFormView parentView;

    public FormView(IDataModel model, FormShowParameter formShowParameter) {
        this.model = model;
        this.formShowParameter = formShowParameter;
    }

    /** Adds a control of the form, as the form's metadata would. */
    public <T extends Control> T addControl(T control) {
        control.setView(this);
        controls.put(control.getKey(), control);
        return control;
    }

    public void setParentView(IFormView parentView) {
        this.parentView = parentView;
    }

    public void setServiceAppId(String pageId, String appId) {
        serviceAppIds.put(pageId, appId);
    }

    @Override
    public IDataModel getModel() {
        return model;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Control> T getControl(String key) {
        return (T) controls.get(key);
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }

    @Override
    public IFormView getParentView() {
        return parentView;
    }

    @Override
    public String getPageId() {
        return formShowParameter.getPageId();
    }

    @Override
    public String getServiceAppId(String pageId) {
        return serviceAppIds.get(pageId);
    }

    @Override
    public IPageCache getPageCache() {
        return new IPageCache() {
            @Override
            public String get(String key) {
                return cache.get(key);
            }

            @Override
            public void put(String key, String value) {
                cache.put(key, value);
            }
        };
    }

    @Override
    public void setVisible(Boolean value, String... keys) {
        for (String key : keys) {
            visible.put(key, value);
        }
    }

    /** Null until setVisible is called for the key. */
    public Boolean isVisible(String key) {
        return visible.get(key);
    }

    @Override
    public void setEnable(Boolean value, String... keys) {
        for (String key : keys) {
            enable.put(key, value);
        }
    }

    @Override
    public void setEnable(Boolean value, int rowIndex, String... keys) {
        for (String key : keys) {
            enable.put(key + "#" + rowIndex, value);
        }
    }

    /** Null until setEnable is called for the key. */
    public Boolean isEnable(String key) {
        return enable.get(key);
    }

    /** Null until setEnable is called for the key on that row. */
    public Boolean isEnable(String key, int rowIndex) {
        return enable.get(key + "#" + rowIndex);
    }

    @Override
    public void updateView(String key) {
        updated.add(key);
    }

    /**
     * The stub records only "key#row" and drops subRowIndex, so updates to different sub-rows of
     * one row look the same here, whereas the platform refreshes the given sub-entry row.
     */
    @Override
    public void updateView(String key, int rowIndex, int subRowIndex) {
        updated.add(key + "#" + rowIndex);
    }

    /** The keys pushed to the client, "key#row" for a row. */
    public List<String> getUpdated() {
        return updated;
    }

    @Override
    public void updateControlMetadata(String key, Map<String, Object> metadata) {
        controlMetadata.put(key, metadata);
    }

    public Map<String, Object> getControlMetadata(String key) {
        return controlMetadata.get(key);
    }

    @Override
    public void showForm(FormShowParameter parameter) {
        shownForms.add(parameter);
    }

    public List<FormShowParameter> getShownForms() {
        return shownForms;
    }

    @Override
    public void showMessage(String message) {
        messages.add(message);
    }

    public List<String> getMessages() {
        return messages;
    }

    @Override
    public void showErrorNotification(String message) {
        errorNotifications.add(message);
    }

    public List<String> getErrorNotifications() {
        return errorNotifications;
    }
}
