/*
 * Holds one radio station's details read from a JSON object, with a getter and a setter for each
 * field. The constructor reads the keys in a fixed order. A missing key or other JSONException
 * stops it at that key and prints the stack trace. Fields not yet read stay null, or false for the
 * web-radio flag, so callers cannot assume any field is set.
 */
package com.apps.liveonlineradio.models;

import org.json.JSONException;
import org.json.JSONObject;

public class RadioDetails {


    private String radioName;
    private String url;
    private String imageUrl;
    private String categoryName;
    private String radioId;
    private String categoryId;
    private String postName;

    private boolean isWebRadio;

    public RadioDetails(JSONObject jObject) {
        try {

            // Because reading stops at the first failure, a missing "name" key leaves every field
            // below it unset, while a missing "postName" key loses only that one field.
            this.radioName = jObject.getString("name");
            this.url = jObject.getString("url");
            this.imageUrl = jObject.getString("img");
            this.radioId = jObject.getString("radioId");
            this.categoryId = jObject.getString("categoryId");
            this.categoryName = jObject.getString("categoryName");
            // Only the exact string "1" gives true, so "0", "true" or any other text all give
            // false.
            setWebRadio(jObject.getString("isWebRadio").equals("1") ? true : false);
            setPostName(jObject.getString("postName"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getRadioName() {
        return radioName;
    }

    public void setRadioName(String radioName) {
        this.radioName = radioName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getRadioId() {
        return radioId;
    }

    public void setRadioId(String radioId) {
        this.radioId = radioId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }


    public boolean getIsWebRadio() {
        return isWebRadio;
    }

    public void setWebRadio(boolean webRadio) {
        isWebRadio = webRadio;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }
}
