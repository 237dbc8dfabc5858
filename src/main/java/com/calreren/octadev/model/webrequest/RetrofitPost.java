/*
 * Declares the app's HTTP calls as a Retrofit service. Each method only builds a Call, which does
 * nothing until a presenter enqueues it, and its relative path resolves against the base URL of
 * the Retrofit object that created the service. Credentials travel as query parameters on the
 * panel calls. The four player_api.php methods differ only by their action and id parameters.
 * Every answer is converted into the declared return type except epgXMLTV, which hands back the
 * raw body.
 */
package com.calreren.octadev.model.webrequest;

import com.calreren.octadev.model.ResultCategories;
import com.calreren.octadev.model.callback.ValidationIPTVCallback;
import com.calreren.octadev.model.callback.VodInfoCallback;
import com.calreren.octadev.model.callback.XtreamPanelAPICallback;
import com.calreren.octadev.model.pojo.Serie;
import com.calreren.octadev.model.pojo.UserInfo;
import com.calreren.octadev.model.pojo.UserSend;
import com.calreren.octadev.model.pojo.serie.SerieInfo;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The requests of the app: the account server (getuserinfo), the category server
 * (Categories*) and the IPTV panel (player_api.php, panel_api.php, xmltv.php).
 */
public interface RetrofitPost {
    /**
     * The Content-Type value comes from the caller; the UserSend body is serialised by the
     * Retrofit instance's converter.
     */
    @POST("api/userinfo")
    Call<UserInfo> getuserinfo(@Header("Content-Type") String contentType, @Body UserSend userSend);

    @GET("api/categories/live")
    Call<ResultCategories> CategoriesLive(@Query("id_server") String idServer);

    @GET("api/categories/vod")
    Call<ResultCategories> CategoriesVod(@Query("id_server") String idServer);

    @GET("api/categories/series")
    Call<ResultCategories> CategoriesSerie(@Query("id_server") String idServer);

    /**
     * No action query here: LoginIPTVPresenter treats the answer as a login only when it carries
     * user login info.
     */
    @GET("player_api.php")
    Call<ValidationIPTVCallback> validateLogin(@Query("username") String username, @Query("password") String password);

    @GET("panel_api.php")
    Call<XtreamPanelAPICallback> panelAPI(@Query("username") String username, @Query("password") String password);

    /**
     * action picks what player_api.php returns; XtreamPanelAPIPresenter passes get_series, and the
     * answer is read as a JSON array.
     */
    @GET("player_api.php")
    Call<List<Serie>> allSeries(@Query("username") String username, @Query("password") String password, @Query("action") String action);

    @GET("player_api.php")
    Call<VodInfoCallback> vodInfo(@Query("username") String username, @Query("password") String password, @Query("action") String action, @Query("vod_id") int vodId);

    @GET("player_api.php")
    Call<SerieInfo> serieInfo(@Query("username") String username, @Query("password") String password, @Query("action") String action, @Query("series_id") int seriesId);

    /**
     * Returns the body unconverted so XMLTVPresenter can stream and parse the XML itself.
     */
    @GET("xmltv.php")
    Call<ResponseBody> epgXMLTV(@Query("username") String username, @Query("password") String password);
}
