/*
 * The answer to a photo pick: the path of the picked image, as a file in the app's cache.
 */
package com.common.route.photopick;

public interface PhotoPickCallBack {
    void onImagePickSuccess(String path);
}
