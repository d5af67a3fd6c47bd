// Stand-in for the ad SDK's request options: holds what an interstitial request asks for.
package unnamed;

public final class AdRequestOptions {

    public static final class Builder {
        String source;
        long timeoutMillis;
        public String expireStrategy;
        public AdLoadStrategy loadStrategy;

        /** The ad-id strategy string and the load timeout in ms. */
        public Builder setSource(String source, long timeoutMillis) {
            this.source = source;
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        public AdRequestOptions build() {
            return new AdRequestOptions();
        }

        public boolean prepareIcon;
        public boolean prepareBanner;
        public boolean parallel;
        public long bestWaitingMillis;
        public boolean facebookCheck;

        public boolean autoLoad;
        public boolean forceRefresh;
        public boolean parallelRequest;
        public boolean checkFbApp;

        /** setExpireTime under the name the file-delete ad uses. */
        public Builder setExpireStrategy(String expireStrategy) {
            return setExpireTime(expireStrategy);
        }

        /** How long a loaded ad stays valid. */
        public Builder setExpireTime(String expireTime) {
            return this;
        }
    }
}
