// Stand-in for AndroidAutoSize's CancelAdapt (me.jessyan:autosize is not served): the marker
// interface of activities that keep the system density.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
