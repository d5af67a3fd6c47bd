/*
 * Plain mutable holder for one ad's title, icon URL, addresses, interval and jump type.
 */
package unnamed;

public final class AdInfo {
    public String title;
    public String iconUrl;
    public String jumpAddress;
    public String officialAddress;
    public long interval;
    public int jumpType;
}
