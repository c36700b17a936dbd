/*
 * Builds objects of the subclass's own type arguments by reflection, but only when first asked,
 * and keeps them. get keeps one A per index, and getDefault keeps one shared B. Both methods are
 * synchronized on the provider, so each object is built at most once even when several threads
 * ask.
 */
package app.base;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes items of the subclass's type arguments through their public no-argument constructors: A for
 * the item per index, B for the default item. Each is made once and kept.
 */
public abstract class ItemProvider<A, B, C> {
    private final Map<Integer, A> items = new HashMap<>();
    private B defaultItem;

    public synchronized A get(int index) {
        A item = items.get(index);
        if (item == null) {
            item = create(0);
            items.put(index, item);
        }
        return item;
    }

    public synchronized B getDefault() {
        if (defaultItem == null) {
            defaultItem = create(1);
        }
        return defaultItem;
    }

    @SuppressWarnings("unchecked")
    private <T> T create(int typeArgument) {
        // This works only when the runtime class extends ItemProvider directly with concrete type
        // arguments, as in class P extends ItemProvider<X, Y, Z>; otherwise this cast or the Class
        // cast below fails.
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        try {
            Constructor<?> constructor = ((Class<?>) type.getActualTypeArguments()[typeArgument]).getConstructor();
            constructor.setAccessible(true);
            return (T) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
