// Stand-in for the ad mediation SDK: the texts and icon of a loaded native ad.
package unnamed;

public class NativeAdInfo {
    public String title;
    public String callToAction;
    public AdImage icon;
}
