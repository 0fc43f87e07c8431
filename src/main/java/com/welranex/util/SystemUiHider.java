package com.welranex.util;

/**
 * FullscreenActivity holds a field of this type and calls none of its members, so it has none.
 */
public class SystemUiHider {
}
