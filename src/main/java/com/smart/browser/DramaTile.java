package com.smart.browser;

import com.dorvotia.dramavideo.bean.DramaBean;

/** The tile row of the drama home list; tiles are built as DramaTileItem. */
public class DramaTile extends DramaBean {
}
