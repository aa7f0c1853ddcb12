// Stand-in for the platform's SubEntryType: the row type of an entry inside an entry row.
package kd.bos.entity;

public class SubEntryType extends EntryType {

    public SubEntryType(String name) {
        super(name);
    }
}
