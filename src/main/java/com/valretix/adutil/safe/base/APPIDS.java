/*
 * Plain holder for the three device identifiers, each null until its setter runs. It checks
 * nothing about the values, and the getters return exactly what was set, null included.
 */
package com.valretix.adutil.safe.base;

/*********************************************************
*
* 设备标识：OAID / VAID / AAID
*
********************************************************/
public class APPIDS {
    private String OAID;
    private String VAID;
    private String AAID;

    public String getOAID() {
        return OAID;
    }

    public void setOAID(String OAID) {
        this.OAID = OAID;
    }

    public String getVAID() {
        return VAID;
    }

    public void setVAID(String VAID) {
        this.VAID = VAID;
    }

    public String getAAID() {
        return AAID;
    }

    public void setAAID(String AAID) {
        this.AAID = AAID;
    }
}
