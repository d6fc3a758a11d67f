// Stand-in for the BS2 upload SDK's com.yy.yycloud.bs2.BS2ServiceException: the BS2 service refused or failed a call.
package com.yy.yycloud.bs2;

public class BS2ServiceException extends BS2ClientException {
    public BS2ServiceException(String message) {
        super(message);
    }

    public BS2ServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
