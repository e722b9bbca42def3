/*
 * Hands over a List of unspecified element type; receivers must know it.
 */
package com.mimezo.app.util.inter;

import java.util.List;

public interface ContextCallBack {
    public void putData(List<?> list);
}
