/*
 * Declares a hook that takes a JSON data string and returns the string to be parsed instead.
 */
package com.calmenia.health.base.idata;

public interface OnOperationData {
    public String OperationDataStr(String json);
}
