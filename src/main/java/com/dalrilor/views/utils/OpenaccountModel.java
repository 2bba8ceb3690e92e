/*
 * Holds seven string fields behind plain getters and setters, in one process-wide instance that
 * getInstance returns, so all callers read and write the same values.
 */
package com.dalrilor.views.utils;

public class OpenaccountModel {

    /**
     * Made lazily by getInstance and never reset here, so values persist until they are
     * overwritten or the process ends.
     */
    private static OpenaccountModel open;

    /**
     * Every field starts as null until its setter runs, and nothing here checks psd against repsd.
     */
    private String name;
    private String id_number;
    private String phone;
    private String bank_number;
    private String psd;
    private String repsd;
    private String code;

    /**
     * Builds the object on the first call and returns that same object on every later call.
     */
    public static OpenaccountModel getInstance() {
        if (open == null) {
            open = new OpenaccountModel();
        }
        return open;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBank_number() {
        return bank_number;
    }

    public void setBank_number(String bank_number) {
        this.bank_number = bank_number;
    }

    public String getPsd() {
        return psd;
    }

    public void setPsd(String psd) {
        this.psd = psd;
    }

    public String getRepsd() {
        return repsd;
    }

    public void setRepsd(String repsd) {
        this.repsd = repsd;
    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
