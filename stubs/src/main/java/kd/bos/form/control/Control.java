// Stand-in for the platform's Control: a control of a form, by key; it keeps the rows it was locked on.
package kd.bos.form.control;

import java.util.HashMap;
import java.util.Map;

import kd.bos.form.IFormView;

public class Control {

    private final String key;
    private IFormView view;
    private final Map<Integer, Boolean> rowEnable = new HashMap<>();

    public Control(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public IFormView getView() {
        return view;
    }

    public void setView(IFormView view) {
        this.view = view;
    }

    public void setEnable(String bgColor, boolean enable, int rowIndex) {
        rowEnable.put(rowIndex, enable);
    }

    /** Null until setEnable is called for the row. */
    public Boolean isEnable(int rowIndex) {
        return rowEnable.get(rowIndex);
    }
}
