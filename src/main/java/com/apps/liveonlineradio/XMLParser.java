/*
 * Network wrappers that build form parameters, call AppsHttpClient with GET or POST, and hand back
 * the raw response text without parsing it. List inputs are comma-joined into a single parameter
 * value, in the same way as Utils.ArrayListToString. Exceptions from the client reach the caller;
 * only the first GET logs the exception before rethrowing it.
 */
package com.apps.liveonlineradio;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class XMLParser {

    /**
     * Logs the failure and rethrows the same exception, so the caller still sees it.
     */
    public String getJasonFromUrl(String url) throws Exception {
        try {
            return AppsHttpClient.doGETRequest(url);
        } catch (Exception ex) {
            Log.e("eror", ex.toString());
            throw ex;
        }
    }

    /**
     * Posts the value under the form key id.
     */
    public String getJasonFromUrl(String url, String postRData) throws Exception {
        HashMap<String, String> param = new HashMap<>();
        param.put("id", postRData);
        return AppsHttpClient.doPostRequest(param, url);
    }

    public String getJasonFromUrl(String url, String postRData, int limit) throws Exception {
        HashMap<String, String> param = new HashMap<>();
        param.put("id", postRData);
        // The limit is sent as its decimal string under index; for example, 20 becomes "20".
        param.put("index", "" + limit);

        return AppsHttpClient.doPostRequest(param, url);
    }

    /**
     * Joins the ids into idList, so [3, 7] posts idList=3,7 and an empty list posts an empty
     * value. Both the request value and the response are logged.
     */
    public String getUserChoiceInJasonFromUrl(String url, ArrayList<String> postRData) throws Exception {
        String result = "";
        StringBuilder builder = new StringBuilder();
        for (String item : postRData) {
            builder.append(item).append(",");
        }

        result = builder.toString();
        if (result != null && result.length() > 0) {
            result = result.substring(0, result.length() - 1);
        }

        HashMap<String, String> param = new HashMap<>();
        param.put("idList", result);
        Log.e("request ",result);
        String responseData = AppsHttpClient.doPostRequest(param, url);
        Log.e("jason error", responseData.toString());
        return responseData;
    }

    /**
     * Same comma join as above, but the caller chooses the parameter name.
     */
    public String getJsonResponseForList(String url, ArrayList<String> dataToSend,String postkey) throws Exception {
        String result = "";
        StringBuilder builder = new StringBuilder();
        for (String item : dataToSend) {
            builder.append(item).append(",");
        }
        result = builder.toString();
        if (result != null && result.length() > 0) {
            result = result.substring(0, result.length() - 1);
        }

        HashMap<String, String> param = new HashMap<>();
        param.put(postkey, result);

        return AppsHttpClient.doPostRequest(param, url);
    }

    public String getRadioSearchResultInJasonFromUrl(String url, String keyword) throws Exception {
        String result = "";
        HashMap<String, String> param = new HashMap<>();
        param.put("radioName", keyword);


        String responseData = AppsHttpClient.doPostRequest(param, url);
        // A non-empty body is returned as it is. An empty body leaves result at its starting empty
        // string, so the caller gets "" in that case too.
        if (responseData.toString().length() > 0) {
            result = responseData;
        }
        return result;
    }

    /**
     * Plain GET with no logging; any failure reaches the caller.
     */
    public String getAppsSettings(String url) throws Exception {
        return AppsHttpClient.doGETRequest(url);
    }

}
