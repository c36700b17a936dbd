/*
 * Empty package-private class whose only member is a public no-argument constructor.
 */
package app.util;

class EmptyHolder {

    public EmptyHolder() {
    }
}
