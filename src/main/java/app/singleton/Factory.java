/*
 * Exposes one shared Factory, an ItemProvider typed on Item throughout, via static helpers that
 * forward to the inherited get and getDefault.
 */
package app.singleton;

import app.base.ItemProvider;

public class Factory extends ItemProvider<Item, Item, Item> {
    public static Item getItem(int index) {
        return getInstance().get(index);
    }

    public static Item getDefaultItem() {
        return getInstance().getDefault();
    }

    private static class InstanceHolder {
        static Factory instance = new Factory();
    }

    /**
     * The holder class creates the instance when it is first loaded, so the null check normally
     * finds it set; the locked branch synchronizes on ItemProvider.class.
     */
    public static Factory getInstance() {

        if (InstanceHolder.instance == null) {
            synchronized (ItemProvider.class) {
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = new Factory();
                }
            }
        }

        return InstanceHolder.instance;
    }

    private Factory() {
    }
}
