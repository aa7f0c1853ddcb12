// Stand-in for the platform's TextEdit: a text field control.
package kd.bos.form.field;

public class TextEdit extends FieldEdit {

    public TextEdit(String key) {
        super(key);
    }
}
