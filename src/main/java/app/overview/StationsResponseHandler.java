/*
 * Turns Retrofit responses into map markers for the stations map, with one class serving three
 * requests chosen by an action code. Code 0 reads a reseller station list and code 1 a plain
 * station list. Each keeps only entries with a location, assigns a state of 0, 1 or 2, builds a
 * snippet text and passes the markers to populateMarkers. Any other code takes the current user's
 * response and chains a second request for that user's stations. A 401 on any request closes the
 * map screen.
 */
package app.overview;

import gr.alvitor.gnsscors.model.MeResponse;
import gr.alvitor.gnsscors.model.ResellerStations;
import gr.alvitor.gnsscors.model.SignalAlarm;
import gr.alvitor.gnsscors.model.Station;
import gr.alvitor.gnsscors.ui.StationsMapActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class StationsResponseHandler implements Callback {
    public final int action;
    public final StationsMapActivity activity;

    public StationsResponseHandler(StationsMapActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call call, Throwable throwable) {
        // Network failures are ignored for all three codes, and no marker list is passed on.
        switch (this.action) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        List list;
        switch (this.action) {
            case 0:
                // A 401 closes the map screen before the body is read.
                if (response.code() == 401) {
                    activity.finish();
                    return;
                }
                // Other error codes and a null body return without calling populateMarkers.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        ResellerStations resellerStations = (ResellerStations) response.body();
                        ArrayList markers = new ArrayList();
                        List<ResellerStations.Item> items = resellerStations.stations;
                        // A null station list still calls populateMarkers, with an empty marker
                        // list.
                        if (items != null) {
                            for (ResellerStations.Item item : items) {
                                // Stations without a usable position are skipped; hasLocation
                                // decides what counts as usable.
                                if (StationsMapActivity.hasLocation(item.latitude, item.longitude)) {
                                    // Only an explicit true counts as online; false or null gives
                                    // state 2. This list has no warning state.
                                    int state = Boolean.TRUE.equals(item.online) ? 0 : 2;
                                    StringBuilder snippet = new StringBuilder(state == 2 ? "Εκτός" : "Online");
                                    if (item.uptime24h != null) {
                                        // Uptime is rounded to a whole percent, so 97.6 becomes
                                        // "98%". Locale.US keeps the output independent of the
                                        // device locale. A full snippet looks like "Online · 24h
                                        // 98% · 12 sat" with the format on a new line.
                                        snippet.append(" \u00b7 24h ");
                                        snippet.append(String.format(Locale.US, "%.0f%%", item.uptime24h));
                                    }
                                    Integer satellites = item.satellitesTotal;
                                    // Null or zero satellites are left out of the snippet.
                                    if (satellites != null && satellites > 0) {
                                        snippet.append(" \u00b7 ");
                                        snippet.append(item.satellitesTotal);
                                        snippet.append(" sat");
                                    }
                                    String format = item.format;
                                    // The format goes on its own line; null and empty values are
                                    // skipped.
                                    if (!(format == null || format.isEmpty())) {
                                        snippet.append("\n");
                                        snippet.append(item.format);
                                    }
                                    markers.add(new StationMarker(item.latitude.doubleValue(), item.longitude.doubleValue(), state, item.name, snippet.toString()));
                                }
                            }
                        }
                        StationsMapActivity.populateMarkers(activity, markers);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                // Same 401 handling as code 0.
                if (response.code() == 401) {
                    activity.finish();
                    return;
                }
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        list = (List) response.body();
                        ArrayList markers = new ArrayList();
                        Iterator iterator = list.iterator();
                        while (iterator.hasNext()) {
                            Station station = (Station) iterator.next();
                            if (StationsMapActivity.hasLocation(station.latitude, station.longitude)) {
                                int state;
                                // Offline takes priority over warning, so a station that is both
                                // gets state 2.
                                if (station.isOffline()) {
                                    state = 2;
                                } else {
                                    state = station.isWarning() ? 1 : 0;
                                }
                                // The snippet opens with a label for the state: the Greek label
                                // for 2, Warning for 1 and Online for 0.
                                StringBuilder snippet = new StringBuilder(state == 2 ? "Εκτός" : state == 1 ? "Warning" : "Online");
                                Station.Status status = station.status;
                                if (status != null) {
                                    if (status.healthScore != null) {
                                        snippet.append(" \u00b7 υγεία ");
                                        // The health score is rounded to the nearest whole number,
                                        // so 87.5 becomes 88.
                                        snippet.append(Math.round(station.status.healthScore.doubleValue()));
                                    }
                                    if (station.status.uptime24h != null) {
                                        snippet.append(" \u00b7 24h ");
                                        snippet.append(String.format(Locale.US, "%.0f%%", station.status.uptime24h));
                                    }
                                    Integer count = station.status.satellitesTotal;
                                    if (count != null && count > 0) {
                                        snippet.append(" \u00b7 ");
                                        snippet.append(station.status.satellitesTotal);
                                        snippet.append(" sat");
                                    }
                                    // count is reused for the subscriber total; null or zero
                                    // subscribers are left out.
                                    count = station.status.subscribers;
                                    if (count != null && count > 0) {
                                        snippet.append(" \u00b7 ");
                                        snippet.append(station.status.subscribers);
                                        snippet.append(" clients");
                                    }
                                }
                                String country = station.country;
                                // A country that is present starts a new line.
                                if (!(country == null || country.isEmpty())) {
                                    snippet.append("\n");
                                    snippet.append(station.country);
                                }
                                // Each alarm adds its own warning line, and the alarm key is used
                                // when its text is null.
                                if (station.hasSignalAlarms()) {
                                    for (SignalAlarm signalAlarm : station.status.signalAlarms) {
                                        snippet.append("\n⚠ ");
                                        String alarmText = signalAlarm.text;
                                        if (alarmText == null) {
                                            alarmText = signalAlarm.key;
                                        }
                                        snippet.append(alarmText);
                                    }
                                }
                                markers.add(new StationMarker(station.latitude.doubleValue(), station.longitude.doubleValue(), state, station.name, snippet.toString()));
                            }
                        }
                        StationsMapActivity.populateMarkers(activity, markers);
                        return;
                    }
                    return;
                }
                return;
            default:
                if (response.code() == 401) {
                    activity.finish();
                    return;
                }
                MeResponse meResponse;
                // A reply that is not successful still chains the station request, and passes a
                // null user response along.
                if (response.isSuccessful()) {
                    meResponse = (MeResponse) response.body();
                } else {
                    meResponse = null;
                }
                // The second request goes through the activity's stationRepo, and
                // MeStationsCallback receives both results.
                activity.stationRepo.getMeStations().enqueue(new MeStationsCallback(activity, meResponse));
                return;
        }
    }
}
