/* Stand-in for com.gl.an.BiCallback (leritas Rx-like callback). */
package com.gl.an;

/** Told a result or an error. */
public interface BiCallback<T, U> {
    void call(T t, U u) throws Exception;
}
