// Stand-in for the Sangfor SSL VPN mobile SDK (com.sangfor.ssl): only the members this app calls.
package com.sangfor.ssl;

public class ChangePswMessage extends BaseMessage {

    private String policyMsg = "";

    public String getPolicyMsg() {
        return policyMsg;
    }
}
