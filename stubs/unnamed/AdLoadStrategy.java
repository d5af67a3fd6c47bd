// Stand-in for the ad SDK's load strategy: waiting time, parallel and Facebook-check flags.
package unnamed;

public final class AdLoadStrategy {

    public static final class Builder {
        public long bestWaitingTime;
        public boolean parallel;
        public boolean checkFacebook;

        public AdLoadStrategy build() {
            return new AdLoadStrategy();
        }
    }
}
