/*
 * Holds HTTP headers as one array where pair i has its name at slot 2i and its value at 2i+1. The
 * index-based accessors, size, iteration and toString all use that layout. get scans from the end,
 * so a later duplicate wins. newBuilder copies the entries into a DispatchCallback list for
 * editing, and that builder's build produces a new Headers. Equality and hashing compare array
 * contents.
 */
package app.http;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.internal.ProgressionUtilKt;
import kotlin.jvm.internal.ArrayIteratorKt;
import kotlin.jvm.internal.Intrinsics;

/** Header names and values, stored interleaved in {@link #namesAndValues}. */
public final class Headers implements Iterable {
    public final String[] namesAndValues;

    public Headers(String[] namesAndValues) {
        // The array is stored as passed, not copied.
        this.namesAndValues = namesAndValues;
    }

    @Override
    public boolean equals(Object object) {
        // Comparison is order- and case-sensitive, so the same headers in another order are not
        // equal.
        return object instanceof Headers && Arrays.equals(this.namesAndValues, ((Headers) object).namesAndValues);
    }

    /** Returns the last value for the given name, ignoring case, or null. */
    public final String get(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        String[] namesAndValues = this.namesAndValues;
        // Starts at the last name slot. With length 6, index is 4 and last is 0, so slots 4, 2 and
        // 0 are checked. With an empty array, index is -2 and last is 0, so the loop is skipped
        // and null is returned.
        int index = namesAndValues.length - 2;
        int last = ProgressionUtilKt.getProgressionLastElement(index, 0, -2);
        if (last <= index) {
            do {
                if (name.equalsIgnoreCase(namesAndValues[index])) {
                    return namesAndValues[index + 1];
                }
                // Stops after the last slot so the index never goes below it.
                if (index == last) break;
                index += -2;
            } while (true);
        }
        return null;
    }

    public final String name(int index) {
        // index counts pairs, not slots: name(1) reads slot 2.
        return this.namesAndValues[index * 2];
    }

    public final DispatchCallback newBuilder() {
        // Kind 0 gives the ArrayList target; all entries are copied in, so builder edits leave
        // this array alone.
        DispatchCallback builder = new DispatchCallback(0);
        ArrayList list = (ArrayList) builder.target;
        Intrinsics.checkNotNullParameter(list, "<this>");
        String[] namesAndValues = this.namesAndValues;
        Intrinsics.checkNotNullParameter(namesAndValues, "elements");
        list.addAll(ArraysKt.asList(namesAndValues));
        return builder;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing the same array contents.
        return Arrays.hashCode(this.namesAndValues);
    }

    public final String value(int index) {
        return this.namesAndValues[index * 2 + 1];
    }

    @Override
    public final Iterator iterator() {
        int size = this.size();
        // The Pairs are built up front, so the iterator shows the entries as they were when it was
        // created.
        Pair[] pairs = new Pair[size];
        for (int index = 0; index < size; index++) {
            String name = this.name(index);
            String value = this.value(index);
            pairs[index] = new Pair(name, value);
        }
        return ArrayIteratorKt.iterator(pairs);
    }

    public final int size() {
        // Integer division: each pair counts once.
        return this.namesAndValues.length / 2;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        int size = this.size();
        int index = 0;
        while (index < size) {
            String name = this.name(index);
            String value = this.value(index);
            stringBuilder.append(name);
            stringBuilder.append(": ");
            // Values of sensitive headers are masked
            if (OkHttpUtil.isSensitiveHeader(name)) {
                // The name is still printed; only the value is replaced by two block characters.
                value = "\u2588\u2588";
            }
            stringBuilder.append(value);
            // Every pair ends with a newline, including the last; with no pairs the result is "".
            stringBuilder.append("\n");
            ++index;
        }
        String result = stringBuilder.toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder().apply(builderAction).toString()");
        return result;
    }
}
