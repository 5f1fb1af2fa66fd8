/*
 * Holds a mutable list of NotificationMessage objects that starts empty.
 */
package app.config;

import com.fendano.app.core.NotificationMessage;

import java.util.ArrayList;

public class NodeList {
    public ArrayList<NotificationMessage> nodes = new ArrayList<>();
}
