package com.zenvovan.icameraplus.omoshiroilib.filter.helper;

/** The camera's filter types. */
public enum FilterType {
    NONE,
    BLACK_WHITE,
    SEPIA,
    WARM,
    COOL
}
