// Stand-in for OkHttp's ResponseBody under its short name c0_2: w() reads the body as text.
package app.http;

import java.io.IOException;

import okhttp3.ResponseBody;

public final class c0_2 {
    public final ResponseBody a;

    public c0_2(ResponseBody body) {
        this.a = body;
    }

    public String w() throws IOException {
        return a.string();
    }
}
