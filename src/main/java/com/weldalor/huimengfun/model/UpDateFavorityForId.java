/*
 * A single-method contract that lets callers assign an int id to an implementing object.
 */
package com.weldalor.huimengfun.model;

public interface UpDateFavorityForId {
    void setId(int id);
}
