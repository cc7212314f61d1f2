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

/**
 * Callback shared by three requests, chosen by action: 0 is the reseller station list, 1 the
 * station list, and any other value the profile.
 */
public final class StationsResponseHandler implements Callback {
    public final /* synthetic */ int action;
    public final /* synthetic */ StationsMapActivity activity;

    public /* synthetic */ StationsResponseHandler(StationsMapActivity stationsMapActivity, int i) {
        this.action = i;
        this.activity = stationsMapActivity;
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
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
        StationsMapActivity activity;
        List list;
        switch (this.action) {
            case 0:
                activity = this.activity;
                // A 401 closes the map before the body is read. Every action does this.
                if (response.code() == 401) {
                    activity.finish();
                    return;
                }
                // A non-success response or an empty body leaves the markers unchanged.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        ResellerStations resellerStations = (ResellerStations) response.body();
                        int i = StationsMapActivity.ZERO;
                        ArrayList arrayList = new ArrayList();
                        List<ResellerStations.Item> items = resellerStations.stations;
                        if (items != null) {
                            for (ResellerStations.Item item : items) {
                                // Items without a location are skipped, so there can be fewer
                                // markers than items.
                                if (StationsMapActivity.hasLocation(item.latitude, item.longitude)) {
                                    // Reseller items have two states only: an online flag of true
                                    // gives 0, and false or null gives 2. State 1 is never
                                    // produced here.
                                    int i2 = Boolean.TRUE.equals(item.online) ? 0 : 2;
                                    StringBuilder stringBuilder = new StringBuilder(i2 == 2 ? "Εκτός" : "Online");
                                    if (item.uptime24h != null) {
                                        stringBuilder.append(" \u00b7 24h ");
                                        // Locale.US keeps the digits and separator the same on
                                        // every device. For example, an uptime of 99.6 prints as
                                        // "100%".
                                        stringBuilder.append(String.format(Locale.US, "%.0f%%", new Object[]{item.uptime24h}));
                                    }
                                    Integer num = item.satellitesTotal;
                                    // A null or zero satellite count is left out of the snippet,
                                    // for example "Online · 24h 98% · 12 sat".
                                    if (num != null && num > 0) {
                                        stringBuilder.append(" \u00b7 ");
                                        stringBuilder.append(item.satellitesTotal);
                                        stringBuilder.append(" sat");
                                    }
                                    String str = item.format;
                                    if (!(str == null || str.isEmpty())) {
                                        stringBuilder.append("\n");
                                        stringBuilder.append(item.format);
                                    }
                                    arrayList.add(new StationMarker(item.latitude.doubleValue(), item.longitude.doubleValue(), i2, item.name, stringBuilder.toString()));
                                }
                            }
                        }
                        StationsMapActivity.populateMarkers(activity, arrayList);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                activity = this.activity;
                if (response.code() == 401) {
                    activity.finish();
                    return;
                }
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        list = (List) response.body();
                        int i3 = StationsMapActivity.ZERO;
                        ArrayList arrayList2 = new ArrayList();
                        Iterator it2 = list.iterator();
                        while (it2.hasNext()) {
                            Station station = (Station) it2.next();
                            if (StationsMapActivity.hasLocation(station.latitude, station.longitude)) {
                                int i4;
                                // Offline takes priority over warning, giving 2 for offline, 1 for
                                // warning and 0 for online.
                                if (station.isOffline()) {
                                    i4 = 2;
                                } else {
                                    i4 = station.isWarning() ? 1 : 0;
                                }
                                StringBuilder stringBuilder2 = new StringBuilder(i4 == 2 ? "Εκτός" : i4 == 1 ? "Warning" : "Online");
                                Station.Status status = station.status;
                                if (status != null) {
                                    if (status.healthScore != null) {
                                        stringBuilder2.append(" \u00b7 υγεία ");
                                        // The health score is rounded to a whole number, so 87.5
                                        // shows as 88.
                                        stringBuilder2.append(Math.round(station.status.healthScore.doubleValue()));
                                    }
                                    if (station.status.uptime24h != null) {
                                        stringBuilder2.append(" \u00b7 24h ");
                                        stringBuilder2.append(String.format(Locale.US, "%.0f%%", new Object[]{station.status.uptime24h}));
                                    }
                                    Integer num2 = station.status.satellitesTotal;
                                    if (num2 != null && num2 > 0) {
                                        stringBuilder2.append(" \u00b7 ");
                                        stringBuilder2.append(station.status.satellitesTotal);
                                        stringBuilder2.append(" sat");
                                    }
                                    num2 = station.status.subscribers;
                                    if (num2 != null && num2 > 0) {
                                        stringBuilder2.append(" \u00b7 ");
                                        stringBuilder2.append(station.status.subscribers);
                                        stringBuilder2.append(" clients");
                                    }
                                }
                                String str2 = station.country;
                                if (!(str2 == null || str2.isEmpty())) {
                                    stringBuilder2.append("\n");
                                    stringBuilder2.append(station.country);
                                }
                                // Each alarm gets its own line. Its text is shown, or its key when
                                // the text is null.
                                if (station.hasSignalAlarms()) {
                                    for (SignalAlarm signalAlarm : station.status.signalAlarms) {
                                        stringBuilder2.append("\n⚠ ");
                                        String str3 = signalAlarm.text;
                                        if (str3 == null) {
                                            str3 = signalAlarm.key;
                                        }
                                        stringBuilder2.append(str3);
                                    }
                                }
                                arrayList2.add(new StationMarker(station.latitude.doubleValue(), station.longitude.doubleValue(), i4, station.name, stringBuilder2.toString()));
                            }
                        }
                        StationsMapActivity.populateMarkers(activity, arrayList2);
                        return;
                    }
                    return;
                }
                return;
            default:
                StationsMapActivity stationsMapActivity = this.activity;
                if (response.code() == 401) {
                    stationsMapActivity.finish();
                    return;
                }
                MeResponse meResponse;
                // A non-success response passes null onward, so the step below runs even without a
                // profile.
                if (response.isSuccessful()) {
                    meResponse = (MeResponse) response.body();
                } else {
                    meResponse = null;
                }
                stationsMapActivity.stationRepo.getMeStations().enqueue(new MeStationsCallback(stationsMapActivity, meResponse));
                return;
        }
    }
}
