/*
 * Supplies a fixed Cognito pool id and region string through two plain getters.
 */
package com.eldetec.digidukaan.aws;

public class AWSKeys {
    String CognitoPoolId="YOUR_COGNITO_POOL_ID";
    String MyRegion="us-west";

    public String getCognitoPoolId() {
        return CognitoPoolId;
    }

    public String getMyRegion() {
        return MyRegion;
    }
}
