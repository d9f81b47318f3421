package com.zalberia.utils.GooglePlay.billing;

/**
 * Represents the result of an in-app billing operation.
 * A result is composed of a response code (an integer) and possibly a
 * message (String). You can get those by calling
 * {@link #getResponseCode()} and {@link #getMessage()}, respectively.
 */
public class IabResult {
    int mResponseCode;
    String mMessage;

    public IabResult(int responseCode, String message) {
        mResponseCode = responseCode;
        if (message == null || message.trim().length() == 0) {
            mMessage = IabHelper.getResponseDesc(responseCode);
        }
        else {
            mMessage = message + " (response: " + IabHelper.getResponseDesc(responseCode) + ")";
        }
    }
    public String getMessage() { return mMessage; }
    public int getResponseCode() { return mResponseCode; }
    public boolean isSuccess() { return (mResponseCode == IabHelper.BILLING_OK); }
    public boolean isFailure() { return !isSuccess(); }
    @Override
    public String toString() { return "IabResult: " + getMessage(); }
}
