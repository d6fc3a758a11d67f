// Stand-in for the BS2 upload SDK's com.yy.yycloud.bs2.BS2ClientException: a failure on the client side of a BS2 call.
package com.yy.yycloud.bs2;

public class BS2ClientException extends RuntimeException {
    public BS2ClientException(String message) {
        super(message);
    }

    public BS2ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
