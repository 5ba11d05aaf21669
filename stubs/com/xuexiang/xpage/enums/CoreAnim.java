// Stand-in for XPage's CoreAnim (com.xuexiang:xpage is not served): the page animations this app names.
package com.xuexiang.xpage.enums;

public enum CoreAnim {
    none,
    slide
}
