// Stand-in for the union-ad SDK's campaign, handed to its loading screen in the intent.
package unnamed;

import java.io.Serializable;

public class UnionAdCampaign implements Serializable {
}
