// Stand-in for Retrofit's Call under its short name d_2, wrapping the real call.
package e5;

import retrofit2.Call;

public final class d_2 {
    public final Call a;

    public d_2(Call call) {
        this.a = call;
    }
}
