// Stand-in for the platform's BeforeF7SelectListener: a plug-in told before a base-data field opens
// its selection list.
package kd.bos.form.field.events;

public interface BeforeF7SelectListener {
}
