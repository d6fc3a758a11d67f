/*
 * Abstract envelope for a Gson-parsed JSON reply. The code, message and data keys map onto fields,
 * and each subclass fixes the payload type through T.
 */
package com.garvato.core;

import com.google.gson.annotations.SerializedName;

public abstract class BaseNetResponse<T> {

    /**
     * There are no setters: Gson fills these private fields by reflection, and data is protected
     * so subclasses can also set it.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    protected T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseNetResponse{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
