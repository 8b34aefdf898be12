// Stand-in for Arrow (com.fernandocejas.arrow): the list helper the project calls.
package com.fernandocejas.arrow.collections;

import java.util.ArrayList;
import java.util.Collections;

public final class Lists {

    private Lists() {
    }

    @SafeVarargs
    public static <E> ArrayList<E> newArrayList(E... elements) {
        ArrayList<E> list = new ArrayList<>(elements.length);
        Collections.addAll(list, elements);
        return list;
    }
}
