// Stand-in for Kotlin's AbstractPlatformRandom (short name a_2): a is the source Random.
package f4;

import java.util.Random;

public abstract class a_2 {
    public abstract Random a();
}
