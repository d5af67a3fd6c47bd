/*
 * Compares by the priority field only when both objects are CategoryInfo and returns -1, 0 or 1
 * from explicit comparisons rather than by subtracting the two priorities.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders CategoryInfo by ascending priority. Any other pair compares as equal.
 */
public final class PriorityComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        int result = 0;
        if(o1 instanceof CategoryInfo && o2 instanceof CategoryInfo) {
            int firstPriority = ((CategoryInfo)o1).priority;
            int secondPriority = ((CategoryInfo)o2).priority;
            if(firstPriority < secondPriority) {
                result = -1;
            } else if(firstPriority != secondPriority) {
                result = 1;
            }
        }

        return result;
    }
}
