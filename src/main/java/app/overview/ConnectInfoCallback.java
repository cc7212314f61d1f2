/*
 * Receives the connection details for the connect screen. A 401 finishes the activity, and any
 * other failed status, empty body or network failure shows a long toast with the code or message.
 * On success the details are stored on the activity and one label and value row is added per
 * field. Only then are the copy and share buttons enabled.
 */
package app.overview;

import com.google.android.material.button.MaterialButton;

import app.notice.Notice;

import gr.alvitor.gnsscors.R;
import gr.alvitor.gnsscors.model.ConnectInfo;
import gr.alvitor.gnsscors.ui.ConnectInfoActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Fills the connection details and enables copy and share once they arrive; a 401 closes the screen. */
public final class ConnectInfoCallback implements Callback<ConnectInfo> {
    public final ConnectInfoActivity activity;
    public final MaterialButton copyButton;
    public final MaterialButton shareButton;

    public ConnectInfoCallback(ConnectInfoActivity activity, MaterialButton copyButton, MaterialButton shareButton) {
        this.activity = activity;
        this.copyButton = copyButton;
        this.shareButton = shareButton;
    }

    @Override
    public final void onResponse(Call<ConnectInfo> call, Response<ConnectInfo> response) {
        ConnectInfo info = response.body();
        if (response.code() == 401) {
            activity.finish();
        } else if (!response.isSuccessful() || info == null) {
            Notice.make(activity.rootView, activity.getString(R.string.error_code, response.code())).show();
        } else {
            activity.connectInfo = info;
            activity.addRow(activity.getString(R.string.connect_host), info.host);
            // A missing port passes null to addRow instead of the text "null".
            activity.addRow(activity.getString(R.string.connect_port), info.port == null ? null : String.valueOf(info.port));
            activity.addRow(activity.getString(R.string.connect_user), info.username);
            activity.addRow(activity.getString(R.string.connect_mount), info.mountpoint);
            // The mountpoint note row appears only for a non-null, non-empty note, and then sits
            // between the mountpoint and URL rows.
            if (info.mountpointNote != null && !info.mountpointNote.isEmpty()) {
                activity.addRow(activity.getString(R.string.connect_mount_note), info.mountpointNote);
            }
            activity.addRow(activity.getString(R.string.connect_url), info.ntripUrl);
            copyButton.setEnabled(true);
            shareButton.setEnabled(true);
        }
    }

    @Override
    public final void onFailure(Call<ConnectInfo> call, Throwable t) {
        Notice.make(activity.rootView, activity.getString(R.string.error_generic) + "\n" + t.getMessage()).show();
    }
}
