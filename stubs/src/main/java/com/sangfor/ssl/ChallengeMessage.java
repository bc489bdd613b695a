// Stand-in for the Sangfor SSL VPN mobile SDK (com.sangfor.ssl): only the members this app calls.
package com.sangfor.ssl;

public class ChallengeMessage extends BaseMessage {

    private String challengeMsg = "";

    public String getChallengeMsg() {
        return challengeMsg;
    }
}
