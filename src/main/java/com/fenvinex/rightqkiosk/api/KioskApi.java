package com.fenvinex.rightqkiosk.api;

import com.fenvinex.rightqkiosk.info.KioskInfo;
import com.fenvinex.rightqkiosk.info.LogRequest;
import com.fenvinex.rightqkiosk.model.api.ApiResponse;
import com.fenvinex.rightqkiosk.model.api.ArrivalTicket;
import com.fenvinex.rightqkiosk.model.api.ConnectDeviceResponse;
import com.fenvinex.rightqkiosk.model.api.Customer;
import com.fenvinex.rightqkiosk.model2.Area;
import com.fenvinex.rightqkiosk.model2.Service;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The paths below are written without a leading slash, except the kiosk light one. Each {name}
 * placeholder pairs with the parameter that carries the same name.
 */
public interface KioskApi {

    /**
     * Send kiosk info to server
     *
     * @return [String]
     */
    @POST("/kiosklightv2")
    Call<String> sendKioskLight(@Body KioskInfo kioskInfo);

    /**
     * Send log to server
     *
     * @return [String]
     */
    @POST("pushLogs")
    Call<String> sendLogs(@Body LogRequest logRequest);

    /**
     * Fetch json
     *
     * @return [HashMap]
     */
    @GET("json")
    Call<HashMap> fetchJson();

    /**
     * Find customer by mobile number
     *
     * @param apiKey [String]
     * @return [ApiResponse]
     */
    @POST("apikey/{apikey}/mobile/{mobile}")
    Call<ApiResponse<Customer>> findCustomerByMobile(@Path("apikey") String apiKey, @Path("mobile") String phoneNumber);

    /**
     * fetch service by office
     * return [ArrayList<Service>]
     *
     * @param apiKey     [String]
     * @param officeCode [String]
     * @return [ApiResponse]
     */
    @GET("kioskv4/call/method/getservices/apikey/{apikey}/office/{office}/type/{type}")
    Call<ApiResponse<ArrayList<Service>>> getServices(@Path("apikey") String apiKey, @Path("office") String officeCode, @Path("type") String type);

    /**
     * Generate ticket simple
     *
     * @param apiKey        [String]
     * @param customerId    [String]
     * @param fullname      [String]
     * @param phoneNumber   [String]
     * @param comment       [String]
     * @param sourceType    [String]
     * @param language      [String]
     * @param areaId        [String]
     * @param gender        [String]
     * @param rangeAge      [String]
     * @param customerType  [String]
     * @param meetingDate   [String]
     * @param mobileWPrefix [String]
     * @return [ArrivalTicket]
     */
    @GET("kioskv2/call/method/generate_ticket/apikey/{apikey}/service/{service}/fullname/{fullname}/mobile/{mobile}/comment/{comment}/userid/{userid}/language/{language}/area/{area}/sex/{sex}/agerange/{agerange}/customertype/{customertype}/custom1/{custom1}/mobile_w_prefix/{mobile_w_prefix}")
    Call<ApiResponse<ArrivalTicket>> generateTicket(
            @Path("apikey") String apiKey,
            @Path("service") String customerId,
            @Path("fullname") String fullname,
            @Path("mobile") String phoneNumber,
            @Path("comment") String comment,
            @Path("userid") String sourceType,
            @Path("language") String language,
            @Path("area") String areaId,
            @Path("sex") String gender,
            @Path("agerange") String rangeAge,
            @Path("customertype") String customerType,
            @Path("custom1") String meetingDate,
            @Path("mobile_w_prefix") String mobileWPrefix);

    /**
     * Fetch areas by office
     *
     * @param apiKeyCompany [String]
     * @param officeCode    [String]
     * */
    @GET("kioskv4/call/method/getareasoffice/apikey/{apikey}/office/{office}")
    Call<ApiResponse<ArrayList<Area>>> getAreasByOffice(@Path("apikey") String apiKeyCompany, @Path("office") String officeCode);

    /**
     * Send sms ticket
     *
     * @param apiKey  [String]
     * @param id      [String]
     * @param langage [String]
     * @return [ApiResponse]
     */
    @GET("kioskv2/call/method/sendsmsticket/apikey/{apikey}/id/{id}/language/{language}")
    Call<ApiResponse<Object>> sendSmsTicket(@Path("apikey") String apiKey,
                                            @Path("id") String id,
                                            @Path("language") String langage);

    /*
     * Check kiosk light code
     * */
    @GET("call/method/checkKioskLightCode/code/{code}/deviceInfo/{deviceInfo}/IpAddress/{IpAddress}")
    Call<ApiResponse<ArrayList<ConnectDeviceResponse>>> checkKioskLightCode(@Path("code") String code, @Path("deviceInfo") String deviceInfo, @Path("IpAddress") String IpAddress);


}
