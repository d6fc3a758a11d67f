// Stand-in for the mobile framework's login model (com.yy.mobile.bizmodel.login), not served by any registry.
package com.yy.mobile.bizmodel.login;

/** A verification the next login step needs, as the second app's auth notices name it. */
public class NextVerify extends VerifyStrategy {
}
