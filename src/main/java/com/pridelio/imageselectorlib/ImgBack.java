/*
 * Callback that receives the file path of a finished image selection.
 */
package com.pridelio.imageselectorlib;

public interface ImgBack {
    void imgResult(String imagePath);
}
