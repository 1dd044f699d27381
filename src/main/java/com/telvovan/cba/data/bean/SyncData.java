/*
 * A plain, non-Realm container for synced data: two PDF-related strings plus lists of Companies
 * and DiseaseTypes. Because SyncData does not extend RealmObject, it is not stored itself; only
 * the entity types in its lists are Realm classes.
 */
package com.telvovan.cba.data.bean;

import java.util.ArrayList;

/**
 * Title:    SyncData.java<br>
 * Package:  com.telvovan.cba.data.bean
 */
public class SyncData {

    public String download_pdf;
    public String export_pdf;

    public ArrayList<Companies> companies;
    public ArrayList<DiseaseTypes> diseaseTypes;

    public String getDownload_pdf() {
        return download_pdf;
    }

    public void setDownload_pdf(String download_pdf) {
        this.download_pdf = download_pdf;
    }

    public String getExport_pdf() {
        return export_pdf;
    }

    public void setExport_pdf(String export_pdf) {
        this.export_pdf = export_pdf;
    }

    public ArrayList<Companies> getCompanies() {
        return companies;
    }

    public void setCompanies(ArrayList<Companies> companies) {
        this.companies = companies;
    }

    public ArrayList<DiseaseTypes> getDiseaseTypes() {
        return diseaseTypes;
    }

    public void setDiseaseTypes(ArrayList<DiseaseTypes> diseaseTypes) {
        this.diseaseTypes = diseaseTypes;
    }

    /**
     * Prints only the two lists and leaves out download_pdf and export_pdf.
     */
    @Override
    public String toString() {
        return "SyncData{" +
                "companies=" + companies +
                ", diseaseTypes=" + diseaseTypes +
                '}';
    }
}
