/*
 * Stores and queries picked images in the shared image realm that RealmSet opens. Images are
 * inserted under one examine id with ids counted on from the table's maximum. They are read back
 * sorted by id, filtered by examine id or upload flag, or grouped per examine type. Grouping joins
 * each distinct examine id against ExamineType rows in the default realm. RealmSet.init must have
 * run first, because every method reaches the image realm through RealmSet.getImageRealm().
 */
package com.telvovan.cba.data.db;

import com.telvovan.cba.data.bean.ExamineType;
import com.telvovan.cba.data.bean.diagnosis.ImageGroups;
import com.telvovan.imagepicker.bean.ImageItem;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class ImageDatabaseManager {

    /**
     * Changes the caller's ImageItem objects before copying them in, setting their examineId and
     * id. The whole list is written in one transaction, so either all items are stored or none.
     */
    public static void insertImages(final List<ImageItem> datas, final int examineId) {
        RealmSet.getImageRealm().executeTransaction(realm -> {
            for (int i = 0; i < datas.size(); i++) {
                ImageItem imageItem = datas.get(i);
                imageItem.setExamineId(examineId);
                // The id is read inside the same transaction after each earlier copy, so the new
                // ids run on consecutively. For example, with a current maximum of 4, three items
                // get ids 5, 6 and 7.
                imageItem.setId((int) nextUniqueId(realm));
                realm.copyToRealm(imageItem);
            }
        });
    }

    // Next id after the current maximum, starting at 1 for an empty table.
    public static long nextUniqueId(Realm realm) {
        // max returns null when the table has no rows, which is the case the else branch handles.
        Number currentId = realm.where(ImageItem.class).max(Fields.IDD);
        if (currentId != null) {
            return currentId.longValue() + 1;
        } else {
            return 1;
        }
    }


    /**
     * Returns live results sorted by ascending id, over every stored image whatever its examine id
     * or flags.
     */
    public static RealmResults<ImageItem> getAllImages() {
        return RealmSet.getImageRealm().where(ImageItem.class).findAll().sort(Fields.IDD);
    }

    public static RealmResults<ImageItem> getImagesByExamineId(int examineId) {
        return RealmSet.getImageRealm().where(ImageItem.class)
                .equalTo(Fields.DISEASE_EXAMINE_ID, examineId).findAll().sort(Fields.IDD);
    }

    /**
     * Builds one entry per distinct examine id, in the order distinct yields them. An empty table
     * gives a zero-length array, and SyncDataDatabaseManager.getExamineTypeListByIds turns that
     * into a query matching nothing.
     */
    public static Integer[] getAllExamineTypeId() {
        List<ImageItem> imageItemList = RealmSet.getImageRealm().where(ImageItem.class).findAll()
                .distinct(Fields.DISEASE_EXAMINE_ID);
        Integer[] examineIds = new Integer[imageItemList.size()];
        for (int i = 0; i < imageItemList.size(); i++) {
            ImageItem imageItem = imageItemList.get(i);
            examineIds[i] = imageItem.getExamineId();
        }
        return examineIds;
    }

    /**
     * Selects images by whether their upload flag equals the argument, sorted by id.
     */
    public static RealmResults<ImageItem> getAllImages(boolean upload) {
        return RealmSet.getImageRealm().where(ImageItem.class)
                .equalTo(Fields.DISEASE_EXAMINE_IMAGE_UPLOAD, upload).findAll().sort(Fields.IDD);
    }

    /**
     * Groups uploaded images by examine type for one disease id. Each distinct examine id in the
     * image table is looked up as an ExamineType with that disease id. Examine ids with no such
     * type are skipped.
     */
    public static List<ImageGroups> getAllUploadedImages(int id) {
        List<ImageGroups> groups = new ArrayList<>();
        // distinct yields a single representative image for each examineId, so the loop below runs
        // once per examine id.
        RealmResults<ImageItem> items = RealmSet.getImageRealm().where(ImageItem.class).distinct(Fields.DISEASE_EXAMINE_ID);
        Realm defaultRealm = RealmSet.getDefaultRealm();
        if (items.isLoaded()) {
            for (ImageItem item : items) {
                // The type must match on both fields. An examine id that belongs to another
                // disease finds nothing, and no group is made for it.
                ExamineType examineType = defaultRealm.where(ExamineType.class)
                        .equalTo(Fields.DISEASE_ID, id).equalTo(Fields.IDD, item.getExamineId()).findFirst();
                if (examineType != null && examineType.isLoaded()) {
                    RealmResults<ImageItem> itemsGroup = RealmSet.getImageRealm().where(ImageItem.class)
                            .equalTo(Fields.DISEASE_EXAMINE_ID, examineType.getId()).equalTo("upload", true).findAll();
                    if (itemsGroup.isLoaded()) {
                        ImageGroups oneItem = new ImageGroups();
                        oneItem.setId(examineType.getId());
                        oneItem.setName(examineType.getName());
                        // copyFromRealm gives detached copies, so the group's images stay readable
                        // after the realms close or change.
                        oneItem.setImageDataList(RealmSet.getImageRealm().copyFromRealm(itemsGroup));
                        groups.add(oneItem);
                    }
                }
            }
        }
        // The default instance opened above is closed once all names and ids have been read. The
        // returned groups hold only copied data.
        defaultRealm.close();
        return groups;
    }

    /**
     * Counts every image of the examine id, uploaded or not.
     */
    public static int getDiseaseExamineImageCount(int examineId) {
        return (int) RealmSet.getImageRealm().where(ImageItem.class)
                .equalTo(Fields.DISEASE_EXAMINE_ID, examineId).count();
    }

    /**
     * Deletes, in one transaction, every image whose check flag is true.
     */
    public static void delCheckItems() {
        RealmSet.getImageRealm().executeTransaction(realm -> {
            realm.where(ImageItem.class)
                    .equalTo(Fields.DISEASE_EXAMINE_IMAGE_CHECK, true).findAll()
                    .deleteAllFromRealm();
        });
    }

    /**
     * Deletes all images using an explicit begin/commit on the shared image realm rather than
     * executeTransaction.
     */
    public static void clear() {
        RealmSet.getImageRealm().beginTransaction();
        RealmResults<ImageItem> results = RealmSet.getImageRealm().where(ImageItem.class).findAll();
        // Skips the delete when there are no rows. The transaction is still committed.
        if (results != null && results.size() != 0) {
            results.deleteAllFromRealm();
        }
        RealmSet.getImageRealm().commitTransaction();
    }

}
