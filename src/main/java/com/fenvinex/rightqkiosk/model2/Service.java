/*
 * Describes one service the server offers at an office. Gson reads it from the keys Id,
 * Service_name, Peoplewaiting, Averagewaiting, t_service_name and customertype, the last as a
 * nested CustomerType object. Position and image are filled through setters, and services compare
 * and hash by id alone.
 */
package com.fenvinex.rightqkiosk.model2;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class Service implements Serializable {


    @SerializedName("Id")
    private String id;
    @SerializedName("Service_name")
    private String serviceName;
    /**
     * Peoplewaiting and Averagewaiting are parsed into int fields, so a missing key leaves 0.
     */
    @SerializedName("Peoplewaiting")
    private int peopleWaiting;
    @SerializedName("Averagewaiting")
    private int averageWaiting;
    @SerializedName("t_service_name")
    private String localizedServiceName;
    @SerializedName("customertype")
    private CustomerType customerType;

    private int position;

    /**
     * transient keeps the bitmap out of both Gson parsing and Java serialization, so a copy
     * rebuilt from serialized form has a null image.
     */
    private transient Bitmap image;

    public int getAverageWaiting() {
        return averageWaiting;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public Bitmap getImage() {
        return image;
    }

    public CustomerType getCustomerType() {
        return customerType;
    }

    public String getId() {
        return id;
    }

    public String getServiceName() {
        return serviceName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Service)) return false;
        Service service = (Service) o;
        // Equal when ids match, ignoring names, counts and image; hashCode uses the same id, so
        // the two stay consistent.
        return Objects.equals(getId(), service.getId());
    }

    public int getPeopleWaiting() {
        return peopleWaiting;
    }

    public int getPosition() {
        return position;
    }


    public String getLocalizedServiceName() {
        return localizedServiceName;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }

}
