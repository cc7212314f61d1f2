package util;

/** Enum ids 1..N as they travel in the rows and settings, and their indexes 0..N-1. */
public final class RowType {
    private RowType() {}

    /** The index of an id: fromId(1) is 0. */
    public static int fromId(int id) {
        return id - 1;
    }

    /** The ids 1..count. */
    public static int[] ids(int count) {
        int[] ids = new int[count];
        for (int i = 0; i < count; i++) {
            ids[i] = i + 1;
        }
        return ids;
    }
}
