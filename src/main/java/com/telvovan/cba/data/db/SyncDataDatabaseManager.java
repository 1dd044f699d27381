/*
 * Mirrors the synced reference data (companies, disease types and their examine types) into the
 * default realm. insertSyncData replaces the stored set: first a separate clearing transaction,
 * then one transaction that upserts every object. Each examine type is stamped with its parent
 * disease id. The read methods query that data. Several return live results from default instances
 * they leave open, while the name lookups close theirs and return plain strings. clear also
 * empties the image database.
 */
package com.telvovan.cba.data.db;

import com.telvovan.cba.data.bean.Companies;
import com.telvovan.cba.data.bean.DiseaseTypes;
import com.telvovan.cba.data.bean.ExamineType;
import com.telvovan.cba.data.bean.SyncData;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class SyncDataDatabaseManager {


    /**
     * Deleting everything first means rows missing from the new data are gone afterwards. With a
     * null syncData, only the clearing happens and an empty transaction is committed.
     */
    public static void insertSyncData(SyncData syncData) {
        clearSyncData();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        if (syncData != null) {
            ArrayList<Companies> companies = syncData.getCompanies();
            for (int i = 0; i < companies.size(); i++) {
                // copyToRealmOrUpdate upserts by primary key, so a repeated id in the list
                // overwrites the earlier row.
                realm.copyToRealmOrUpdate(companies.get(i));
            }
            ArrayList<DiseaseTypes> diseaseTypes = syncData.getDiseaseTypes();
            for (int i = 0; i < diseaseTypes.size(); i++) {
                DiseaseTypes diseaseTypesData = diseaseTypes.get(i);
                realm.copyToRealmOrUpdate(diseaseTypesData);

                ArrayList<ExamineType> examineTypeArrayList = diseaseTypesData.getExamineTypeList();
                for (int j = 0; j < examineTypeArrayList.size(); j++) {
                    ExamineType examineType = examineTypeArrayList.get(j);
                    // Sets the parent disease id on each examine type before storing it, which
                    // lets getExamineTypeList(diseaseId) and the image grouping filter by disease.
                    examineType.setDiseaseId(diseaseTypesData.getId());
                    realm.copyToRealmOrUpdate(examineType);
                }
            }
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Clears all three synced tables in one transaction on its own instance, which is closed
     * afterwards.
     */
    private static void clearSyncData() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.where(Companies.class).findAll().deleteAllFromRealm();
        realm.where(DiseaseTypes.class).findAll().deleteAllFromRealm();
        realm.where(ExamineType.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
    }

    /**
     * The default instance is not closed here, so the returned live results stay usable by the
     * caller.
     */
    public static RealmResults<DiseaseTypes> getDiseaseTypesList() {
        return Realm.getDefaultInstance().where(DiseaseTypes.class).findAll().sort(Fields.IDD);
    }

    /**
     * The lowest-id company, if there is one, is flagged as the only checked one in a write
     * transaction before the results are returned.
     */
    public static RealmResults<Companies> getCompaniesList() {
        // The check flags are written on managed objects, so the changes need a write transaction.
        // Every getDefaultInstance call here works on the same thread's realm, which is why the
        // begin and commit pair up.
        Realm.getDefaultInstance().beginTransaction();
        RealmResults<Companies> companies = Realm.getDefaultInstance().where(Companies.class).findAll().sort(Fields.IDD);
        for (Companies company : companies) {
            company.setCheck(false);
        }
        if (companies.size() > 0) {
            companies.first().setCheck(true);
        }
        Realm.getDefaultInstance().commitTransaction();
        return companies;
    }

    /**
     * Returns an empty string when no company has the id. Closing the instance is safe because
     * only the name String leaves the method.
     */
    public static String getCompaniesName(int id) {
        Realm realm = Realm.getDefaultInstance();
        try {
            Companies companies = realm.where(Companies.class).equalTo(Fields.IDD, id).findFirst();
            return companies != null ? companies.getName() : "";
        } finally {
            realm.close();
        }
    }

    /**
     * Relies on the diseaseId set in insertSyncData. The instance is left open for the returned
     * live results.
     */
    public static RealmResults<ExamineType> getExamineTypeList(int diseaseId) {
        return Realm.getDefaultInstance().where(ExamineType.class).equalTo(Fields.DISEASE_ID, diseaseId).findAll();
    }

    /**
     * Same pattern as getCompaniesName: a missing id gives an empty string, and the instance is
     * closed in finally.
     */
    public static String getExamineTypeName(int examineTypeId) {
        Realm realm = Realm.getDefaultInstance();
        try {
            ExamineType examineType = realm.where(ExamineType.class).equalTo(Fields.IDD, examineTypeId).findFirst();
            return examineType != null ? examineType.getName() : "";
        } finally {
            realm.close();
        }
    }

    public static RealmResults<ExamineType> getExamineTypeListByIds(Integer[] ids) {
        // An empty id list is replaced by -1 so the query matches nothing.
        if (ids.length == 0) ids = new Integer[]{-1};
        // Matches every examine type whose id is in the array. Ids with no stored type are
        // ignored.
        return Realm.getDefaultInstance().where(ExamineType.class)
                .in(Fields.IDD, ids).findAll();
    }

    /**
     * Empties the synced tables first, then every image in the image realm.
     */
    public static void clear() {
        clearSyncData();
        ImageDatabaseManager.clear();
    }
}
