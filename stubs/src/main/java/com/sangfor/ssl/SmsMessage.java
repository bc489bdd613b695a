// Stand-in for the Sangfor SSL VPN mobile SDK (com.sangfor.ssl): only the members this app calls.
package com.sangfor.ssl;

public class SmsMessage extends BaseMessage {

    private String phoneNum = "";

    public String getPhoneNum() {
        return phoneNum;
    }
}
