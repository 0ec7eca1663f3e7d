/*
 * Shared holder for topic data: getInstance creates an instance with null text on first use unless
 * setInstance installed one first. The topic count and images come from TestTopics' static array,
 * not from instance state.
 */
package com.belmetro.photoalbummaker.pager;

import java.io.Serializable;

public class TopicList implements Serializable {
    private static final long serialVersionUID = 1L;

    public static TopicList SharedInstance = null;

    String mSampleTopicText = "Topic text goes here.";

    public TopicList(String sampleText){
        mSampleTopicText = sampleText;
    }

    public static TopicList getInstance(){
        if(SharedInstance == null){
            SharedInstance = new TopicList(null);
        }
        return SharedInstance;
    }

    public static void setInstance(TopicList tlist){
        SharedInstance = tlist;
    }

    public int getNumTopics(){
        return TestTopics.ImageIds.length;
    }

    public int getTopicImage(int index){
        // An index past the end returns 0 instead of throwing, while a negative index is not
        // checked.
        if(index >= TestTopics.ImageIds.length){
            return 0;
        }
        int resId = TestTopics.ImageIds[index];
        return resId;
    }
}
