// Stand-in for the guide-card SDK's callbacks: a Configurer fills the card options.
package unnamed;

public final class GuideDialogCallback {

    public interface Configurer {
        void configure(GuideDialogBuilder.Options options);
    }
}
