// Stand-in for the Sangfor SSL VPN mobile SDK (com.sangfor.ssl): only the members this app calls.
package com.sangfor.ssl;

public class SFException extends Exception {

    public SFException(String message) {
        super(message);
    }
}
