// Stand-in for the platform's BasedataEdit: a base-data field control.
package kd.bos.form.field;

public class BasedataEdit extends FieldEdit {

    public BasedataEdit(String key) {
        super(key);
    }
}
