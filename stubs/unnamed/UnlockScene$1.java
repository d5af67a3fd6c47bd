// Stand-in for the locker SDK: the unlock scene entry registered with the scene SDK.
package unnamed;

public class UnlockScene$1 {
}
