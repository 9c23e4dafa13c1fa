/*
 * Stand-in for MultiType 3.x (me.drakeet:multitype), which no registry here serves:
 * the item list handed to MultiTypeAdapter.
 */
package me.drakeet.multitype;

import java.util.ArrayList;
import java.util.Collection;

public class Items extends ArrayList<Object> {

    public Items() {
        super();
    }

    public Items(int initialCapacity) {
        super(initialCapacity);
    }

    public Items(Collection<?> c) {
        super(c);
    }
}
