package com.sec.android.app.sns3.svc.sp;

/**
 * Structure definition of the SNS response.
 */
public class SnsSpResponse {
}
