// Stand-in for vlayout's LayoutHelper: the served vlayout is built on the old support RecyclerView,
// not androidx, and nothing here lays out with it; the adapters only name it.
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {
}
