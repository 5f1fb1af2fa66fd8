/*
 * Serializable holder for a notification's title, subtitle, description and image list. a1, a2 and
 * a3 back the title, subtitle and description getters, and nothing in the class assigns them.
 */
package com.fendano.app.core;

import java.io.Serializable;
import java.util.ArrayList;

public class NotificationMessage implements Serializable {
    private String a1;
    private String a2;
    private String a3;
    private ArrayList<String> images;

    public ArrayList<String> getImages() {
         return images;
     }

    public String getSubtitle()
     {
         return a2;
     }

    public String getDescription()
     {
         return a3;
     }

    public String getTitle()
     {
         return a1;
     }
}
