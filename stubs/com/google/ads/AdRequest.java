/*
 * Stand-in for the ad service's AdRequest (the real service is not rebuilt here): it keeps the
 * keywords it is given.
 */
package com.google.ads;

import java.util.Set;

public class AdRequest {

    private Set<String> keywords;

    public void setKeywords(Set<String> keywords) {
        this.keywords = keywords;
    }

    public Set<String> getKeywords() {
        return keywords;
    }
}
