package com.belmetro.photoalbummaker.pager;

public class TestTopics {

    public static int[] imageCount = {};
    public static int[] layoutArry = {};

    public static Integer[] ImageIds= {
    };
}
