/*
 * Six language fields, with three sets of getters over them. Each getter only returns its field
 * with no fallback, so a language missing from the JSON yields null.
 */
package com.fenvinex.rightqkiosk.model2;

/**
 * The names of a service or an area in each language the kiosk offers, as the server sends them in
 * a JSON string (t_service_name, t_area_name) keyed by language code. The screens read them under
 * three families of names.
 */
public class LocalizedServiceNames {
    private String fr;
    private String en;
    private String pt;
    private String lb;
    private String ar;
    private String pl;

    public String getFr() { return fr; }

    public String getEn() { return en; }

    public String getPt() { return pt; }

    public String getLb() { return lb; }

    public String getAr() { return ar; }

    public String getPl() { return pl; }

    public String getFrench() { return fr; }

    public String getEnglish() { return en; }

    public String getPortuguese() { return pt; }

    public String getLuxembourgish() { return lb; }

    public String getArabic() { return ar; }

    public String getPolish() { return pl; }

    public String getNameFr() { return fr; }

    public String getNameEn() { return en; }

    /**
     * The extra names run ar, pt, lb, pl, while French and English have their own getters.
     */
    public String getExtraName1() { return ar; }

    public String getExtraName2() { return pt; }

    public String getExtraName3() { return lb; }

    public String getExtraName4() { return pl; }
}
