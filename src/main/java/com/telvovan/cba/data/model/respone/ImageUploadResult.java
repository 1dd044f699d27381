/*
 * Binds the shared result wrapper to an ImageItem payload from the image picker.
 */
package com.telvovan.cba.data.model.respone;

import com.telvovan.imagepicker.bean.ImageItem;

public class ImageUploadResult extends BaseResult<ImageItem> {
}
