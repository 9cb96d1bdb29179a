package com.talrino.mobilerecharge;

/**
 * Fetches a service's JSON: the body of a GET on the given URL (the complaint list reads it).
 */
public class ServiceHelper {

    public String getInfoData(String url) throws Exception {
        return CustomHttpClient.executeHttpGet(url);
    }
}
