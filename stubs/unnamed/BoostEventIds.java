// Stand-in for the boost-animation SDK: event ids the host assigns.
package unnamed;

public final class BoostEventIds {
    public static int firstId;
    public static int secondId;
    public static int thirdId;
    public static int fourthId;
    public static int fifthId;
    public static int sixthId;
    public static int seventhId;
    public static int eighthId;
    public static int ninthId;
    public static int tenthId;
    public static int eleventhId;
    public static int twelfthId;
    public static int thirteenthId;
    public static int fourteenthId;
    public static int fifteenthId;
    public static int sixteenthId;
    public static int seventeenthId;
}
