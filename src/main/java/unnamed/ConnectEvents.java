package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The events of a phone that asks the share server to connect. */
public final class ConnectEvents {

    /** A device's connect request, waiting for the user's answer. */
    public static final class Request {
        public final Device device;
        private final CountDownLatch answered = new CountDownLatch(1);
        private volatile boolean allowed;

        public Request(Device device) {
            this.device = device;
        }

        /** Gives the user's answer to the waiting request. */
        void answer(boolean allow) {
            allowed = allow;
            answered.countDown();
        }

        /** Waits for the answer; no answer in time counts as a refusal. */
        boolean await(long millis) throws InterruptedException {
            return answered.await(millis, TimeUnit.MILLISECONDS) && allowed;
        }
    }
}
