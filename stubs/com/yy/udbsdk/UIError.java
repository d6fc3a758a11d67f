// Stands in for the account SDK's UIError: the code and message of a failed account request.
package com.yy.udbsdk;

public class UIError {
    public int errorCode;
    public String errorMessage;

    public UIError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
