/*
 * Turns the user's station list into markers on the stations map. A 401 finishes the activity,
 * while a failed status, empty body or network failure leaves the map as it is. Each station with
 * a location becomes one marker, and the whole list goes to populateMarkers in one call, even when
 * it is empty.
 */
package app.overview;

import gr.alvitor.gnsscors.model.MeResponse;
import gr.alvitor.gnsscors.model.MeStations;
import gr.alvitor.gnsscors.ui.StationsMapActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's own map: the stations of api/me/stations that have a location become markers. me is
 * the profile asked before them, null when that request failed.
 */
public final class MeStationsCallback implements Callback<MeStations> {
    public final StationsMapActivity activity;
    public final MeResponse me;

    public MeStationsCallback(StationsMapActivity activity, MeResponse me) {
        this.activity = activity;
        this.me = me;
    }

    @Override
    public final void onResponse(Call<MeStations> call, Response<MeStations> response) {
        if (response.code() == 401) {
            activity.finish();
            return;
        }
        MeStations body = response.body();
        if (!response.isSuccessful() || body == null) return;
        ArrayList<StationMarker> markers = new ArrayList<>();
        if (body.stations != null) {
            for (MeStations.Item item : body.stations) {
                if (!StationsMapActivity.hasLocation(item.latitude, item.longitude)) continue;
                // Type 0 marks an online station and type 2 any other, including a null online
                // flag, which also picks the "Εκτός" snippet.
                int type = Boolean.TRUE.equals(item.online) ? 0 : 2;
                StringBuilder snippet = new StringBuilder(type == 2 ? "Εκτός" : "Online");
                // The satellite count is added only when above zero, giving for example "Online ·
                // 12 sat".
                if (item.satellitesTotal != null && item.satellitesTotal > 0) {
                    snippet.append(" \u00b7 ").append(item.satellitesTotal).append(" sat");
                }
                markers.add(new StationMarker(item.latitude, item.longitude, type, item.name, snippet.toString()));
            }
        }
        StationsMapActivity.populateMarkers(activity, markers);
    }

    @Override
    public final void onFailure(Call<MeStations> call, Throwable t) {
    }
}
