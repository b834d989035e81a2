/*
 * Holds one expert's name, county, area, phone and thumbnail address as the constructor set them,
 * read back through getters. Nothing is checked or changed after construction.
 */
package telvevan.sokonect.soko.pojo;

public class Experts {

    private String pName, pCounty, pArea, pPhone, pUrlThumbnail;

    /**
     * Argument order matters: ExpertsActivity passes the JSON fields in this same order.
     */
    public Experts(String pName, String pCounty, String pArea, String pPhone, String pUrlThumbnail) {
        this.pName = pName;
        this.pCounty = pCounty;
        this.pArea = pArea;
        this.pPhone = pPhone;
        this.pUrlThumbnail = pUrlThumbnail;
    }

    public String getpName() {
        return pName;
    }

    public String getpCounty() {
        return pCounty;
    }

    public String getpArea() {
        return pArea;
    }

    public String getpPhone() {
        return pPhone;
    }

    public String getpUrlThumbnail() {
        return pUrlThumbnail;
    }
}
