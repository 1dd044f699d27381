/*
 * Checks that the manifest starts AppContext as the application and singleton on the dev line.
 * Also checks the state the app leaves at start: ImagePicker limited to MAX_IMG_COUNT with the
 * camera shown and a Glide loader, and an empty image realm.
 */
package com.telvovan.cba;

import com.telvovan.cba.data.db.RealmSet;
import com.telvovan.imagepicker.ImagePicker;
import com.telvovan.imagepicker.bean.ImageItem;
import com.telvovan.imagepicker.loader.GlideImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    @Test
    public void applicationFromTheManifestStarts() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppContext);
        assertSame(RuntimeEnvironment.getApplication(), AppContext.getInstance());
        assertEquals("dev", AppContext.getInstance().getOfficialLine());
        ImagePicker picker = ImagePicker.getInstance();
        assertEquals(AppContext.MAX_IMG_COUNT, picker.getSelectLimit());
        assertTrue(picker.isShowCamera());
        // The picker's loader field starts as null, so this holds only if app startup installed a
        // GlideImageLoader.
        assertTrue(picker.getImageLoader() instanceof GlideImageLoader);
        // The image realm must hold no ImageItem rows when the app starts.
        assertEquals(0, RealmSet.getImageRealm().where(ImageItem.class).count());
    }
}
