package com.sec.android.app.sns3.svc.sp.twitter.response;

/**
 * Stand-in for the Twitter account answer of Samsung's SNS3 service: the account's name and picture address.
 */
public class SnsTwResponseMyAccountInfo {
    public String mName;
    public String mPic;
}
