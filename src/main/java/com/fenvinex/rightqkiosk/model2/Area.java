/*
 * Holds one area as the server returns it, with Gson mapping the JSON keys Id, Name and
 * t_area_name to fields. Two areas are equal when their ids match, whatever their names, so sets
 * and map keys keep one entry per id.
 */
package com.fenvinex.rightqkiosk.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class Area implements Serializable {
    @SerializedName("Id")
    private String id;
    @SerializedName("Name")
    private String name;
    @SerializedName("t_area_name")
    private String areaName;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAreaName() {
        return areaName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Area)) return false;
        Area area = (Area) o;
        return Objects.equals(getId(), area.getId());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }
}
