// Stand-in for the Getui push SDK (com.igexin.sdk, not served): a pass-through message as the SDK
// hands it to GTIntentService.onReceiveMessageData.
package com.igexin.sdk.message;

public class GTTransmitMessage {

    private byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
