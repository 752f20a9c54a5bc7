/* Stand-in for the user SDK's login request (com.ali.user.mobile.login.param.LoginParam): its extra parameters, such as "_ap_action". */
package com.ali.user.mobile.login.param;

import java.io.Serializable;
import java.util.Map;

public class LoginParam implements Serializable {
    public Map<String, String> externParams;
    /** What a login page fills in before it hands the request to LoginBusiness. */
    public String loginAccount;
    public String loginPassword;
    public String checkCode;
}
