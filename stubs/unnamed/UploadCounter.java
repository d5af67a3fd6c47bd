// Stand-in for the tracking SDK's upload counter: the outer class that UploadCounter$1 belongs to; it counts nothing itself.
package unnamed;

public class UploadCounter {
}
