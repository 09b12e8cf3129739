/*
 * Generic one-method callback that delivers a single result of type T.
 */
package com.tormeria.beauty.interfaces;

public interface CommonCallback<T> {
    void callback(T bean);
}
