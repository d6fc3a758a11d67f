// Stand-in for the mobile framework's login model (com.yy.mobile.bizmodel.login), not served by any registry.
package com.yy.mobile.bizmodel.login;

/** A verification a login needs, as the second app's screens name it. */
public class LoginVerifyItem extends VerifyStrategy {
}
