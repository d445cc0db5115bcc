// Stand-in for com.igexin.sdk (Getui push SDK, not served by any registry): a pass-through message
// that the push side hands the app's GTIntentService, carrying the sender's payload as bytes.
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
