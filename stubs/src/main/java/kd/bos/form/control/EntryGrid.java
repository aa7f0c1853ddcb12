// Stand-in for the platform's EntryGrid: the grid control of an entry.
package kd.bos.form.control;

public class EntryGrid extends Control {

    public EntryGrid(String key) {
        super(key);
    }
}
