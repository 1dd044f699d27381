/*
 * String constants naming the stored fields used in the database queries. The first group (id,
 * diseaseId, examineId, check, upload) is passed to the where, equalTo, max, sort and distinct
 * calls in ImageDatabaseManager and SyncDataDatabaseManager. The master and patient keys are plain
 * string values, grouped by prefix.
 */
package com.telvovan.cba.data.db;

public class Fields {

    /**
     * Name of the numeric id field. Both managers sort results by it and match ids against it, and
     * ImageDatabaseManager takes its maximum to hand out new image ids.
     */
    public static final String IDD = "id";
    public static final String DISEASE_ID = "diseaseId";
    /**
     * The value is "examineId", not the constant's name, and image queries filter and group by
     * that field.
     */
    public static final String DISEASE_EXAMINE_ID = "examineId";
    /**
     * Boolean flags on stored images: delCheckItems deletes the images flagged check, and
     * getAllImages(boolean) filters on upload.
     */
    public static final String DISEASE_EXAMINE_IMAGE_CHECK = "check";
    public static final String DISEASE_EXAMINE_IMAGE_UPLOAD = "upload";

    public static final String MASTER_ID = "master_id";
    public static final String MASTER_NAME = "master_name";
    public static final String MASTER_PASSWORD = "master_password";
    public static final String MASTER_COMPANY_ID = "master_company_id";
    public static final String MASTER_COMPANY_NAME = "master_company_name";
    public static final String MASTER_ROLE_ID = "master_role_id";
    public static final String MASTER_POSITION_NAME = "master_position_name";
    public static final String MASTER_EMAIL = "master_email";
    public static final String MASTER_PHONE = "master_phone";
    public static final String MASTER_FACE = "master_face";
    public static final String MASTER_TOKEN = "master_token";
    public static final String MASTER_COMPANY_GROUP = "master_company_group";

    public static final String PATIENT_NAME = "patient_name";
    public static final String PATIENT_SEX = "patient_sex";
    public static final String PATIENT_BIRTHDAY = "patient_birthday";
    public static final String PATIENT_COMPANY_ID = "patient_company_id";
    public static final String PATIENT_PROFILE_ID = "patient_profile_id";
    public static final String PATIENT_AGE = "patient_age";
    public static final String PATIENT_CRAD_NUM = "patient_crad_num";


}
