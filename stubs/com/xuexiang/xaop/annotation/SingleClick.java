// Stand-in for XAOP's @SingleClick (com.xuexiang:xaop is not served): a marker only, as no aspect
// weaver runs here; ButterKnife's DebouncingOnClickListener already drops repeated taps.
package com.xuexiang.xaop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface SingleClick {
}
