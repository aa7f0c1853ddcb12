// Stand-in for the platform's TabAp: the metadata of a tab control.
package kd.bos.metadata.form.container;

public class TabAp {
}
