/*
 * Static sample data whose four drawable ids TopicList hands out as topic images by array
 * position.
 */
package com.belmetro.photoalbummaker.pager;

import com.belmetro.photoalbummaker.R;

public class TestTopics {

    public static int[] imageCount = {};
    public static int[] layoutArry = {};

    public static Integer[] ImageIds= {
        R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4
    };
}
