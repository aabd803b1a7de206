// Stand-in for the AppLovin MAX SDK: only what this project calls.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
