/*
 * Declares a contract for exchanging an access key pair and session name for a session token.
 */
package com.yy.yycloud.bs2.auth;

import com.yy.yycloud.bs2.BS2ClientException;
import com.yy.yycloud.bs2.BS2ServiceException;

public interface BS2SessionCredentials {
	/**
	 * Failures are reported through BS2ServiceException or BS2ClientException.
	 */
	String getSessionToken(String accessKeyId, String accessKeySecrect, String sessionName) throws BS2ServiceException, BS2ClientException;
}
