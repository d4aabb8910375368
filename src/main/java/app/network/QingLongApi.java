package app.network;

import com.solvario.qinglongandroid.net.ApiResponse;
import com.solvario.qinglongandroid.ui.data.model.LoggedInUser;
import com.solvario.qinglongandroid.ui.data.model.TaskListData;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit interface for suspend functions. Each call takes a Continuation, and its Object return
 * is either the result or the coroutine suspension marker.
 */
public interface QingLongApi {
    /**
     * The credentials are sent as form fields, not as a JSON body.
     */
    @POST("/api/login")
    @FormUrlEncoded
    Object login(@Field("username") String str, @Field("password") String str2, Continuation<? super ApiResponse<LoggedInUser>> continuation);

    @GET("/api/crons")
    Object getCrons(@Query("searchValue") String str, Continuation<? super ApiResponse<List<TaskListData>>> continuation);

    @POST("/api/crons")
    Object addCron(@Body d.d.a.o body, Continuation<? super ApiResponse<TaskListData>> continuation);

    /**
     * Retrofit URL-encodes the id before placing it in the path.
     */
    @GET("/api/crons/{id}/log")
    Object getCronLog(@Path("id") String str, Continuation<? super ApiResponse<String>> continuation);

    /**
     * The run, stop, enable and disable calls each send a JSON array of strings as the body.
     */
    @PUT("/api/crons/run")
    Object runCrons(@Body ArrayList<String> arrayList, Continuation<? super ApiResponse<Object>> continuation);

    @PUT("/api/crons/stop")
    Object stopCrons(@Body ArrayList<String> arrayList, Continuation<? super ApiResponse<Object>> continuation);

    @PUT("/api/crons/enable")
    Object enableCrons(@Body ArrayList<String> arrayList, Continuation<? super ApiResponse<Object>> continuation);

    @PUT("/api/crons/disable")
    Object disableCrons(@Body ArrayList<String> arrayList, Continuation<? super ApiResponse<Object>> continuation);

    @HTTP(hasBody = true, method = "DELETE", path = "/api/crons")
    Object deleteCrons(@Body ArrayList<String> arrayList, Continuation<? super ApiResponse<Object>> continuation);
}
