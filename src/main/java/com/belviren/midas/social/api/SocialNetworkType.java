package com.belviren.midas.social.api;

/**
 * The social networks a status update can go to, with the number the settings' account entries pass
 * (Intent.EXTRA_INTENT) and the name their settings are kept under ("twitter_account", ...).
 */
public enum SocialNetworkType {
    TWITTER(4, "twitter"),
    FACEBOOK(8, "facebook"),
    WEIBO(32, "weibo");

    private final int type;
    private final String name;

    SocialNetworkType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /** The network of a settings number or of a name (any case); null for none. */
    public static SocialNetworkType of(int type) {
        for (SocialNetworkType network : values()) {
            if (network.type == type) {
                return network;
            }
        }
        return null;
    }

    public static SocialNetworkType of(String name) {
        for (SocialNetworkType network : values()) {
            if (network.name.equalsIgnoreCase(name)) {
                return network;
            }
        }
        return null;
    }
}
