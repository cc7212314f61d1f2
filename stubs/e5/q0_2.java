// Stand-in for Retrofit's Response under its short name q0_2: a the raw response, b the body, c the
// error body.
package e5;

import app.http.c0_2;
import app.http.z_2;

import retrofit2.Response;

public final class q0_2 {
    public final z_2 a;
    public final Object b;
    public final c0_2 c;

    public q0_2(Response response) {
        this.a = new z_2(response.raw());
        this.b = response.body();
        this.c = response.errorBody() == null ? null : new c0_2(response.errorBody());
    }
}
