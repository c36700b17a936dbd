/*
 * A plain class that reflection can build through Class.getConstructor() with no arguments.
 */
package app.singleton;

/**
 * Holds no state; its only member is the public no-argument constructor.
 */
class Item {

    public Item() {
    }
}
