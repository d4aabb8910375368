/*
 * Declares the panel's login and cron endpoints as Retrofit calls. Every path starts with a slash,
 * so Retrofit resolves it against the host root of the server URL and drops any path that URL
 * carries.
 */
package app.network

import com.google.gson.JsonObject
import com.solvario.qinglongandroid.net.ApiResponse
import com.solvario.qinglongandroid.ui.data.model.LoggedInUser
import com.solvario.qinglongandroid.ui.data.model.TaskListData
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit interface of suspend functions: each call returns the panel's response once it arrives.
 */
interface QingLongApi {
    /**
     * The credentials are sent as form fields, not as a JSON body.
     */
    @POST("/api/login")
    @FormUrlEncoded
    suspend fun login(@Field("username") username: String, @Field("password") password: String): ApiResponse<LoggedInUser>

    /**
     * The search text goes in the query string; an empty string still sends the parameter, with an
     * empty value.
     */
    @GET("/api/crons")
    suspend fun getCrons(@Query("searchValue") searchValue: String): ApiResponse<List<TaskListData>>

    /**
     * The JsonObject is sent as given, so the caller chooses its field names.
     */
    @POST("/api/crons")
    suspend fun addCron(@Body body: JsonObject): ApiResponse<TaskListData>

    /**
     * Retrofit URL-encodes the id before placing it in the path.
     */
    @GET("/api/crons/{id}/log")
    suspend fun getCronLog(@Path("id") id: String): ApiResponse<String>

    /**
     * The run, stop, enable and disable calls each send a JSON array of strings as the body.
     */
    @PUT("/api/crons/run")
    suspend fun runCrons(@Body ids: ArrayList<String>): ApiResponse<Any>

    @PUT("/api/crons/stop")
    suspend fun stopCrons(@Body ids: ArrayList<String>): ApiResponse<Any>

    @PUT("/api/crons/enable")
    suspend fun enableCrons(@Body ids: ArrayList<String>): ApiResponse<Any>

    @PUT("/api/crons/disable")
    suspend fun disableCrons(@Body ids: ArrayList<String>): ApiResponse<Any>

    @HTTP(hasBody = true, method = "DELETE", path = "/api/crons")
    suspend fun deleteCrons(@Body ids: ArrayList<String>): ApiResponse<Any>
}
