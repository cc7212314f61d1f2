package app.api;

import com.google.gson.Gson;

import gr.alvitor.gnsscors.R;
import gr.alvitor.gnsscors.model.ApiMessage;

import java.util.ArrayList;

import app.overview.BaseListActivity;
import app.overview.UserListItem;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of the list screens' callbacks: a body goes to onSuccess, a 401 closes the screen and any
 * other failure reaches onError with a readable message.
 */
public abstract class ApiCallback implements Callback {
    public final BaseListActivity screen;

    public ApiCallback(BaseListActivity screen) {
        this.screen = screen;
    }

    public abstract void onSuccess(Object data);

    /** Shows the message as the list, so the screen stops loading. */
    public void onError(String msg) {
        ArrayList<UserListItem> rows = new ArrayList<>();
        rows.add(UserListItem.check(4, msg));
        screen.showItems(rows);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        if (response.code() == 401) {
            screen.finish();
        } else if (response.isSuccessful() && response.body() != null) {
            onSuccess(response.body());
        } else {
            onError(messageOf(response));
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        onError(screen.getString(R.string.error_generic) + "\n" + t.getMessage());
    }

    /** The server's own message when it sends one, else the status code. */
    public final String messageOf(Response response) {
        String fallback = screen.getString(R.string.error_code, response.code());
        try (ResponseBody body = response.errorBody()) {
            ApiMessage parsed = body == null ? null : new Gson().fromJson(body.string(), ApiMessage.class);
            return parsed == null ? fallback : parsed.text(fallback);
        } catch (Exception e) {
            return fallback;
        }
    }
}
