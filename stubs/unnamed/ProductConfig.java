// Stand-in for the tracking SDK: the product id is not sent anywhere.
package unnamed;

public final class ProductConfig {
    public static void setProductId(String productId) {
    }
}
