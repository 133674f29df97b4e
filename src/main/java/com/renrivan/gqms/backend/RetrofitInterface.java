/*
 * Declares the Retrofit endpoints the app calls on its backend, with one method per operation.
 * Each method returns an unexecuted Call that must be run with execute or enqueue. Paths have no
 * leading slash, so Retrofit resolves them against whatever base URL the Retrofit instance was
 * built with. Request bodies are the model classes in this package, sent through the instance's
 * converter. Responses are either typed models or raw JSON objects.
 */
package com.renrivan.gqms.backend;

import com.google.gson.JsonObject;
import com.renrivan.gqms.backend.models.CreateBlock;
import com.renrivan.gqms.backend.models.CreateCosts;
import com.renrivan.gqms.backend.models.CreateMachine;
import com.renrivan.gqms.backend.models.CreateStoreRoomItem;
import com.renrivan.gqms.backend.models.RequestAddEmployee;
import com.renrivan.gqms.backend.models.RequestByDate;
import com.renrivan.gqms.backend.models.RequestDeiselUpdate;
import com.renrivan.gqms.backend.models.RequestStoreItemUse;
import com.renrivan.gqms.backend.models.RequestUseMachinery;
import com.renrivan.gqms.backend.models.ResponseLogin;
import com.renrivan.gqms.backend.models.TotalAttendance;
import com.renrivan.gqms.backend.models.UpdateAttendance;
import com.renrivan.gqms.backend.models.UpdateMachine;
import com.renrivan.gqms.backend.models.UpdateUsedMachine;
import com.renrivan.gqms.models.Attendance;
import com.renrivan.gqms.models.Challan;
import com.renrivan.gqms.models.Expenses;
import com.renrivan.gqms.models.MachineDetails;
import com.renrivan.gqms.models.StoreRoomItems;
import com.renrivan.gqms.models.UserDetails;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RetrofitInterface {

    /**
     * Sent as form-encoded fields rather than a JSON body; each map entry becomes one field, so
     * the caller decides field names and values.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Call<ResponseLogin> login(@FieldMap Map<String,Object> map);


    /**
     * The body carries the date in RequestByDate; the one-date constructor fits this call, while
     * the range endpoints below use fromDate and toDate.
     */
    @POST("app/attendance/currentDateList")
    Call<List<Attendance>> getAttendaceByDate(@Body RequestByDate date);

    @POST("app/block/create")
    Call<JSONObject> createBlock(@Body CreateBlock block);

    @GET("app/item/findall")
    Call<List<StoreRoomItems>> getAllStoreItems();

    @GET("app/appuser/findlabers")
    Call<List<UserDetails>> getLabourList();


    @POST("app/usedmachinery/findbycurrentdate")
    Call<List<RequestUseMachinery>> getUsedMachineryByDate(@Body RequestByDate date);


    /**
     * The registration number fills the {regNo} path segment, and the date object still travels in
     * the body.
     */
    @POST("app/usedmachinery/findbyregno/{regNo}")
    Call<RequestUseMachinery> getUsedMachineryByRegno(@Body RequestByDate date, @Path("regNo") String regNo);


    @GET("app/appuser/userdetails")
    Call<UserDetails> getUserDetails();


    @GET("app/diesel/lastupdateobj")
    Call<RequestDeiselUpdate> getYesterdayDieselBal();

    @POST("app/diesel/getdieselbydate")
    Call<RequestDeiselUpdate> getDieselByDate(@Body RequestByDate date);

    @POST("app/diesel/getdieselbyfromandtodates")
    Call<List<RequestDeiselUpdate>> gettotalDiesel(@Body RequestByDate date);

    @GET("app/machinery/findall")
    Call<List<MachineDetails>> getAllMachinery();


    @POST("app/item/create")
    Call<JSONObject> createItem(@Body CreateStoreRoomItem item);

    @POST("app/machinery/create")
    Call<JSONObject> createMachinery(@Body CreateMachine machine);

    @POST("app/cost/create")
    Call<JSONObject> createCost(@Body CreateCosts cost);

    @POST("app/appuser/create")
    Call<JSONObject> createEmployee(@Body RequestAddEmployee employee);

    /**
     * The whole list is serialized as one JSON array, so several item usages go in a single
     * request.
     */
    @POST("app/useditems/createorupdate")
    Call<JSONObject> updateDistributedItems(@Body List<RequestStoreItemUse> storeItem);

    @POST("app/challan/create")
    Call<JSONObject> createChallan(@Body Challan challan);

    @POST("app/diesel/create")
    Call<JSONObject> updateDeiselStock(@Body RequestDeiselUpdate deiselUpdate);


    @POST("app/diesel/updatedistributed")
    Call<JSONObject> updateDieselDistributed(@Body RequestDeiselUpdate deiselUpdate);

    /**
     * The id replaces {id} in the path; the machine fields travel in the body.
     */
    @POST("app/machinery/update/{id}")
    Call<JSONObject> updateMachinery(@Body UpdateMachine machine, @Path("id") String id);

    /**
     * Takes the path id first and the body second, the reverse of updateMachinery; Retrofit
     * matches by annotation, so order only matters to callers.
     */
    @POST("app/item/update/{id}")
    Call<JSONObject> updateStoreRoomItem(@Path("id") String id, @Body CreateStoreRoomItem item);

    /**
     * Returns Gson's JsonObject, while most other write calls here are typed with org.json's
     * JSONObject.
     */
    @POST("app/expenses/createorupdate")
    Call<JsonObject> createExpenses(@Body Expenses expenses);


    @POST("app/attendance/create")
    Call<JSONObject> createAttendance(@Body List<Attendance> attendance);

    /**
     * Sends every machinery usage record in one JSON array body.
     */
    @POST("app/usedmachinery/create")
    Call<JsonObject> createAllUsage( @Body List<RequestUseMachinery> useMachinery);


    //to get the total attendance in given range
    @POST("app/attendance/attendancelistbyfromandtodates")
    Call<List<TotalAttendance>> gettotalAttendance(@Body RequestByDate date);

    @POST("app/attendance/update")
    Call<JSONObject> updateAttendance(@Body UpdateAttendance attendance);


    /**
     * Goes with UpdateUsedMachine, whose constructor includes the record id needed to target an
     * existing entry.
     */
    @POST("app/usedmachinery/update")
    Call<JSONObject> updateUsedMachinery(@Body UpdateUsedMachine usedMachine);


    @POST("app/attendance/updatelist")
    Call<JSONObject> updateAttendanceList(@Body List<Attendance> attendance);
}
