/*
 * Retrofit interface declaring the backend's HTTP endpoints for login, member data, station lists
 * and admin and reseller management. Each method returns an unexecuted Call that the caller must
 * execute or enqueue. Paths are relative and resolve against the Retrofit base URL. Most POST
 * bodies are untyped maps that the configured converter serializes. No headers are declared here,
 * so tokens must be added at the client level.
 */
package gr.alvitor.gnsscors.data;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import gr.alvitor.gnsscors.model.Announcement;
import gr.alvitor.gnsscors.model.ApiMessage;
import gr.alvitor.gnsscors.model.BaseOverrideOptions;
import gr.alvitor.gnsscors.model.BaseOverrideResult;
import gr.alvitor.gnsscors.model.ConnectInfo;
import gr.alvitor.gnsscors.model.Connection;
import gr.alvitor.gnsscors.model.DiagnoseResult;
import gr.alvitor.gnsscors.model.EventItem;
import gr.alvitor.gnsscors.model.GiftResult;
import gr.alvitor.gnsscors.model.HistoryItem;
import gr.alvitor.gnsscors.model.LoginResponse;
import gr.alvitor.gnsscors.model.MeResponse;
import gr.alvitor.gnsscors.model.MeStations;
import gr.alvitor.gnsscors.model.OrderResult;
import gr.alvitor.gnsscors.model.Plan;
import gr.alvitor.gnsscors.model.RenewResult;
import gr.alvitor.gnsscors.model.ResellerStations;
import gr.alvitor.gnsscors.model.ResellerSummary;
import gr.alvitor.gnsscors.model.ResellerUser;
import gr.alvitor.gnsscors.model.Station;
import gr.alvitor.gnsscors.model.Summary;
import gr.alvitor.gnsscors.model.SupportMessage;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public interface ApiService {
    // Auth
    @POST("api/auth/login")
    Call<LoginResponse> login(@Body Map<String, Object> data);

    /**
     * Second login step; it returns the same LoginResponse shape as login.
     */
    @POST("api/auth/2fa")
    Call<LoginResponse> verifyTwoFactor(@Body Map<String, Object> data);

    // Announcements
    @GET("api/me/announcements")
    Call<List<Announcement>> getAnnouncements();

    // Member / User
    @GET("api/me")
    Call<MeResponse> getMe();

    @GET("api/summary")
    Call<Summary> getSummary();

    @GET("api/connections")
    Call<List<Connection>> getConnections();

    @GET("api/me/connectinfo")
    Call<ConnectInfo> getConnectInfo();

    /**
     * Returns the raw streamed body rather than a parsed model, so the caller must read and close
     * it.
     */
    @GET("api/me/qr")
    Call<ResponseBody> getQrCode();

    @GET("api/me/history")
    Call<List<HistoryItem>> getHistory();

    @GET("api/me/diagnose")
    Call<DiagnoseResult> getDiagnose();

    @GET("api/me/plans")
    Call<List<Plan>> getPlans();

    @POST("api/me/order")
    Call<OrderResult> placeOrder(@Body Map<String, Object> data);

    @POST("api/me/support")
    Call<ApiMessage> sendSupportMessage(@Body Map<String, Object> data);

    @GET("api/me/support")
    Call<List<SupportMessage>> getSupportMessages();

    /**
     * The count is sent as the query string, for example api/events?count=20.
     */
    @GET("api/events")
    Call<List<EventItem>> getEvents(@Query("count") int count);

    // Stations / Reseller / Admin
    @GET("api/stations")
    Call<List<Station>> getStations();
    /**
     * Member-scoped station view; it uses its own MeStations wrapper rather than a Station list.
     */
    @GET("api/me/stations")
    Call<MeStations> getMeStations();

    @GET("api/reseller/stations")
    Call<ResellerStations> getResellerStations();

    @GET("api/reseller/summary")
    Call<ResellerSummary> getResellerSummary();

    @GET("api/users")
    Call<List<ResellerUser>> getUsers();

    /**
     * Retrofit URL-encodes userId and substitutes it for {id} in the path.
     */
    @POST("api/users/{id}/renew")
    Call<RenewResult> renewUser(@Path("id") String userId, @Body Map<String, Object> data);

    /**
     * This admin history is keyed by username, while the reseller variant below is keyed by id.
     */
    @GET("api/users/{username}/history")
    Call<List<HistoryItem>> getUserHistory(@Path("username") String username);

    @GET("api/base-override/{id}")
    Call<BaseOverrideOptions> getBaseOverrideOptions(@Path("id") String userId);

    @POST("api/base-override/{id}")
    Call<BaseOverrideResult> updateBaseOverride(@Path("id") String userId, @Body Map<String, Object> data);

    /**
     * POST with no body; the target connection comes only from the path.
     */
    @POST("api/connections/{id}/disconnect")
    Call<ApiMessage> disconnectConnection(@Path("id") String connectionId);

    @POST("api/gift")
    Call<GiftResult> sendGift(@Body Map<String, Object> data);

    // Reseller endpoints
    @GET("api/reseller/users")
    Call<List<ResellerUser>> getResellerUsers();

    /**
     * Reseller counterparts mirror the admin calls above under the api/reseller prefix.
     */
    @POST("api/reseller/users/{id}/renew")
    Call<RenewResult> renewResellerUser(@Path("id") String userId, @Body Map<String, Object> data);

    @GET("api/reseller/users/{id}/history")
    Call<List<HistoryItem>> getResellerUserHistory(@Path("id") String userId);

    @GET("api/reseller/base-override/{id}")
    Call<BaseOverrideOptions> getResellerBaseOverrideOptions(@Path("id") String userId);

    @POST("api/reseller/base-override/{id}")
    Call<BaseOverrideResult> updateResellerBaseOverride(@Path("id") String userId, @Body Map<String, Object> data);

    @GET("api/reseller/connections")
    Call<List<Connection>> getResellerConnections();
}
