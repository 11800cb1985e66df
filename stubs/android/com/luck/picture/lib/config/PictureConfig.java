/* Stand-in for PictureSelector's settings (com.luck.picture.lib.config.PictureConfig): selection modes. */
package com.luck.picture.lib.config;

public class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
}
