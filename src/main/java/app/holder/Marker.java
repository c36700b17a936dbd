/*
 * Empty package-private class with only a public no-argument constructor.
 */
package app.holder;

class Marker {
    public Marker() {
    }
}
