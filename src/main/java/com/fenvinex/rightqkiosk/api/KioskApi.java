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

import k.b_2;
import k.y.a_2;
import k.y.e_2;
import k.y.l_2;
import k.y.p;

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
    @l_2("/kiosklightv2")
    b_2<String> sendKioskLight(@a_2 KioskInfo kioskInfo);

    /**
     * Send log to server
     *
     * @return [String]
     */
    @l_2("pushLogs")
    b_2<String> sendLogs(@a_2 LogRequest logRequest);

    /**
     * Fetch json
     *
     * @return [HashMap]
     */
    @e_2("json")
    b_2<HashMap> fetchJson();

    /**
     * Find customer by mobile number
     *
     * @param apiKey [String]
     * @return [ApiResponse]
     */
    @l_2("apikey/{apikey}/mobile/{mobile}")
    b_2<ApiResponse<Customer>> findCustomerByMobile(@p("apikey") String apiKey, @p("mobile") String phoneNumber);

    /**
     * fetch service by office
     * return [ArrayList<Service>]
     *
     * @param apiKey     [String]
     * @param officeCode [String]
     * @return [ApiResponse]
     */
    @e_2("kioskv4/call/method/getservices/apikey/{apikey}/office/{office}/type/{type}")
    b_2<ApiResponse<ArrayList<Service>>> getServices(@p("apikey") String apiKey, @p("office") String officeCode, @p("type") String type);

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
    @e_2("kioskv2/call/method/generate_ticket/apikey/{apikey}/service/{service}/fullname/{fullname}/mobile/{mobile}/comment/{comment}/userid/{userid}/language/{language}/area/{area}/sex/{sex}/agerange/{agerange}/customertype/{customertype}/custom1/{custom1}/mobile_w_prefix/{mobile_w_prefix}")
    b_2<ApiResponse<ArrivalTicket>> generateTicket(
            @p("apikey") String apiKey,
            @p("service") String customerId,
            @p("fullname") String fullname,
            @p("mobile") String phoneNumber,
            @p("comment") String comment,
            @p("userid") String sourceType,
            @p("language") String language,
            @p("area") String areaId,
            @p("sex") String gender,
            @p("agerange") String rangeAge,
            @p("customertype") String customerType,
            @p("custom1") String meetingDate,
            @p("mobile_w_prefix") String mobileWPrefix);

    /**
     * Fetch areas by office
     *
     * @param apiKeyCompany [String]
     * @param officeCode    [String]
     * */
    @e_2("kioskv4/call/method/getareasoffice/apikey/{apikey}/office/{office}")
    b_2<ApiResponse<ArrayList<Area>>> getAreasByOffice(@p("apikey") String apiKeyCompany, @p("office") String officeCode);

    /**
     * Send sms ticket
     *
     * @param apiKey  [String]
     * @param id      [String]
     * @param langage [String]
     * @return [ApiResponse]
     */
    @e_2("kioskv2/call/method/sendsmsticket/apikey/{apikey}/id/{id}/language/{language}")
    b_2<ApiResponse<Object>> sendSmsTicket(@p("apikey") String apiKey,
                                            @p("id") String id,
                                            @p("language") String langage);

    /*
     * Check kiosk light code
     * */
    @e_2("call/method/checkKioskLightCode/code/{code}/deviceInfo/{deviceInfo}/IpAddress/{IpAddress}")
    b_2<ApiResponse<ArrayList<ConnectDeviceResponse>>> checkKioskLightCode(@p("code") String code, @p("deviceInfo") String deviceInfo, @p("IpAddress") String IpAddress);


}
