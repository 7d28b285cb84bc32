/*
 * Generic envelope that Gson fills from a JSON reply. It holds the payload under "data", typed as
 * Result, and a "message" string.
 */
package com.fenvinex.rightqkiosk.model.api;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<Result> {

    @SerializedName("data")
    private Result data;

    @SerializedName("message")
    private String message;

    public Result getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
