/*
 * Mutable holder pairing a social network type with a message string; the constructor sets both,
 * and each has a getter and setter with no checks, so either may be null.
 */
package com.belviren.midas.dialogmanager.types;

import com.belviren.midas.social.api.SocialNetworkType;

public class SocialType {

    private SocialNetworkType socialNetwork;
    private String message;

    public SocialType(SocialNetworkType socialNetwork, String message) {
        this.socialNetwork = socialNetwork;
        this.message = message;
    }

    public SocialNetworkType getSocialNetwork() {
        return socialNetwork;
    }

    public void setSocialNetwork(SocialNetworkType socialNetwork) {
        this.socialNetwork = socialNetwork;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
