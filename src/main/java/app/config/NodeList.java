package app.config;

import com.fendano.app.core.MN;

import java.util.ArrayList;

/**
 * Holder for a mutable list of nodes, starting empty.
 */
public class NodeList {
    public ArrayList<MN> nodes = new ArrayList<>();
}
