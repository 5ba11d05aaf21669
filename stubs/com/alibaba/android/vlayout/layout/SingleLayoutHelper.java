// Stand-in for vlayout's SingleLayoutHelper (see LayoutHelper): named by the adapters only.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class SingleLayoutHelper extends LayoutHelper {
}
