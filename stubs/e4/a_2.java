// Stand-in for Kotlin's ArrayIterator (short name a_2).
package e4;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class a_2 implements Iterator<Object> {
    private final Object[] array;
    private int index;

    public a_2(Object[] array) {
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return index < array.length;
    }

    @Override
    public Object next() {
        if (!hasNext()) throw new NoSuchElementException();
        return array[index++];
    }
}
