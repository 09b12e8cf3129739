/*
 * Generic callback that receives one clicked item of type T.
 */
package com.tormeria.uniplugin.common.interfaces;

public interface OnItemClick<T> {
    void OnItemClick(T t);
}
