// Stand-in for OkHttp's Response under its short name z_2: d the status code, m() success.
package app.http;

import okhttp3.Response;

public final class z_2 {
    public final Response a;
    public final int d;

    public z_2(Response response) {
        this.a = response;
        this.d = response.code();
    }

    public boolean m() {
        return a.isSuccessful();
    }
}
