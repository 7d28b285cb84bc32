package com.fenvinex.rightqkiosk.model2;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class ServiceGroup implements Serializable {

    private long id;

    private String nameFr;

    private String nameEn;

    private String extraName1;

    private String extraName2;

    private String extraName3;

    /**
     * This starts as an empty set, never null. getServices hands out this same set, so callers add
     * to and remove from it directly.
     */
    private Set<String> services = new HashSet<>();

    /**
     * Defaults to an empty string rather than null.
     */
    private String image = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setExtraName1(String extraName1) {
        this.extraName1 = extraName1;
    }

    public String getExtraName1() {
        return extraName1;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameFr(String nameFr) {
        this.nameFr = nameFr;
    }

    public String getNameFr() {
        return nameFr;
    }

    public void setExtraName3(String extraName3) {
        this.extraName3 = extraName3;
    }

    public String getExtraName3() {
        return extraName3;
    }

    public void setExtraName2(String extraName2) {
        this.extraName2 = extraName2;
    }

    public String getExtraName2() {
        return extraName2;
    }

    public Set<String> getServiceIds() {
        return getServices();
    }

    public Set<String> getServices() {
        return services;
    }

    /**
     * The output is labelled GroupModel and leaves out the three extra names.
     */
    @Override
    public String toString() {
        return "GroupModel{" +
                "id=" + id +
                ", name_fr='" + nameFr + '\'' +
                ", name_en='" + nameEn + '\'' +

                ", image='" + image + '\'' +
                ", services=" + services +
                '}';
    }
}
