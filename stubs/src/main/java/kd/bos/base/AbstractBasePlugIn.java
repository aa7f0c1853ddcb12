// Stand-in for the platform's AbstractBasePlugIn: a base-data form plug-in over its view.
package kd.bos.base;

import kd.bos.form.IFormView;
import kd.bos.form.control.Control;

public class AbstractBasePlugIn {

    private IFormView view;

    public IFormView getView() {
        return view;
    }

    public void setView(IFormView view) {
        this.view = view;
    }

    public <T extends Control> T getControl(String key) {
        return view.getControl(key);
    }
}
