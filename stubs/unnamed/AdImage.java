// Stand-in for the ad mediation SDK: an image of an ad, by url.
package unnamed;

public class AdImage {
    public String url;
}
