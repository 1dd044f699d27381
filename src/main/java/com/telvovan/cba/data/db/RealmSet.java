/*
 * Holds the realm configuration of the app. init deletes and recreates two databases: the default
 * realm used for synced data, and a separate image realm that is opened once and kept in a static
 * field. Callers get the kept image instance through getImageRealm, and a default instance through
 * getDefaultRealm. init must run before getImageRealm returns anything but null.
 */
package com.telvovan.cba.data.db;

import com.telvovan.cba.AppContext;
import com.telvovan.imagepicker.bean.ImageItem;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class RealmSet {

    /**
     * Single image realm instance shared by every ImageDatabaseManager call. It is set only in
     * init.
     */
    private static Realm mImageRealm;
    /**
     * Schema version given to both configurations.
     */
    private static int REALM_VERSION = 1;

    public static Realm getImageRealm() {
        return mImageRealm;
    }

    /**
     * Each call hands out a default instance that the caller is responsible for closing.
     */
    public static Realm getDefaultRealm() {
        return Realm.getDefaultInstance();
    }

    // Both databases are deleted and recreated on every init.
    public static void init() {
        // The default configuration is registered after its file is deleted, so later
        // Realm.getDefaultInstance() calls open an empty "cim.realm".
        RealmConfiguration config = new RealmConfiguration.Builder(AppContext.getInstance().getApplicationContext()).name("cim.realm").schemaVersion(REALM_VERSION).build();
        Realm.deleteRealm(config);
        Realm.setDefaultConfiguration(config);

        // The image database holds only the ImageItem module, keeping it apart from the
        // synced-data schema in the default realm.
        RealmConfiguration imageConfig = new RealmConfiguration
                .Builder(AppContext.getInstance().getApplicationContext())
                .name("image.realm")
                .schemaVersion(REALM_VERSION)
                .modules(new ImageItem())
                .build();
        Realm.deleteRealm(imageConfig);
        // Opened once here and kept, so images stored after init live until the next init deletes
        // the file.
        mImageRealm = Realm.getInstance(imageConfig);
    }

}
