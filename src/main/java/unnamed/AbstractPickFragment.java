/*
 * Abstract FragmentBase subtype that requires every subclass to implement loadItems.
 */
package unnamed;

public abstract class AbstractPickFragment extends FragmentBase {

    public abstract void loadItems();
}
