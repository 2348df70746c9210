// Stand-in for Google Mobile Ads' RequestConfiguration: it only carries the values the app sets.
package com.google.android.gms.ads;

import java.util.List;

/**
 * Keeps the builder itself with no getters, so no code can read the values back, unlike the
 * library's getters.
 */
public class RequestConfiguration {
    public static final String MAX_AD_CONTENT_RATING_G = "G";
    private final Builder values;

    private RequestConfiguration(Builder values) {
        this.values = values;
    }

    public static class Builder {
        private String maxAdContentRating;
        private int tagForChildDirectedTreatment = -1;
        private int tagForUnderAgeOfConsent = -1;
        private List<String> testDeviceIds;

        public Builder setMaxAdContentRating(String rating) {
            maxAdContentRating = rating;
            return this;
        }

        public Builder setTagForChildDirectedTreatment(int tag) {
            tagForChildDirectedTreatment = tag;
            return this;
        }

        public Builder setTagForUnderAgeOfConsent(int tag) {
            tagForUnderAgeOfConsent = tag;
            return this;
        }

        public Builder setTestDeviceIds(List<String> ids) {
            testDeviceIds = ids;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(this);
        }
    }
}
