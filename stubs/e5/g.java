// Stand-in for Retrofit's Callback under its short name g: c receives the failure, d the response.
package e5;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public interface g extends Callback {
    void c(d_2 call, Throwable throwable);

    void d(d_2 call, q0_2 response);

    @Override
    default void onFailure(Call call, Throwable throwable) {
        c(new d_2(call), throwable);
    }

    @Override
    default void onResponse(Call call, Response response) {
        d(new d_2(call), new q0_2(response));
    }
}
