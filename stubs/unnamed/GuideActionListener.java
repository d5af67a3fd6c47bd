// Stand-in for the guide-card SDK's action callback: told when the card's button is tapped.
package unnamed;

public interface GuideActionListener {
    void onAction();
}
