/*
 * A serializable location record holding province, city and district names together with their
 * ids, all as strings. The no-argument constructor leaves every field null for the setters to
 * fill, while the six-argument constructor sets them all at once.
 */
package com.weldalor.huimengfun.model;

import java.io.Serializable;

public class SecondLocateCity implements Serializable{

   
    private static final long serialVersionUID = 1998913228913928043L;
    
    private String provices;
    private String cities;
    private String district;
    /**
     * Ids are kept as strings; no numeric conversion happens here.
     */
    private String pid;
    private String cid;
    private String did;
    
    public SecondLocateCity(){
        
    }
    
    /**
     * @param provices 省
     * @param cities 城市
     * @param pid	省ID
     * @param cid	城市ID
     * @param district  区域
     * @param did 区域	ID
     */
    
    public SecondLocateCity(String provices, String cities, String pid,
            String cid, String district, String did) {
        // Argument order is provices, cities, pid, cid, district, did, which differs from the
        // field order. Since all six are strings, swapping two of them still compiles without
        // error.
        this.provices = provices;
        this.cities = cities;
        this.district = district;
        this.pid = pid;
        this.cid = cid;
        this.did = did;
    }
    public String getProvices() {
        return provices;
    }
    public void setProvices(String provices) {
        this.provices = provices;
    }
    public String getCities() {
        return cities;
    }
    public void setCities(String cities) {
        this.cities = cities;
    }
    public String getDistrict() {
        return district;
    }
    public void setDistrict(String district) {
        this.district = district;
    }

    public String getPid() {
        return pid;
    }
    public void setPid(String pid) {
        this.pid = pid;
    }
    public String getCid() {
        return cid;
    }
    public void setCid(String cid) {
        this.cid = cid;
    }
    public String getDid() {
        return did;
    }
    public void setDid(String did) {
        this.did = did;
    }
    
    
    
    
}
