/* Stand-in for the Facebook SDK's access token (sign-in service, not served here). */
package com.facebook;

public class AccessToken {
    private final String mApplicationId;
    private final String mUserId;

    public AccessToken(String applicationId, String userId) {
        mApplicationId = applicationId;
        mUserId = userId;
    }

    public String getApplicationId() {
        return mApplicationId;
    }

    public String getUserId() {
        return mUserId;
    }
}
