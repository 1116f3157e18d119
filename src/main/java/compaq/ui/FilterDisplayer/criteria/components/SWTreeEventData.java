/*
 * Wraps one server reply in a serializable object that is filled once by the constructor and read
 * through getters. The class offers no setters, and each getter returns the object passed in.
 * Serialization carries every field along, so whatever the tree nodes and tables hold must itself
 * be serializable.
 */
package compaq.ui.FilterDisplayer.criteria.components;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *  <b>SWTreeEventData</b> is the server's answer to a compaq.Filter.criteria.SWTreeRequest: the
 *  tree of software components of a repository, the repositories there are, the one the tree is
 *  of, the component leaves by their weight-table key, and how the request went (0 = OK).
 */
public class SWTreeEventData implements Serializable
{
    DefaultMutableTreeNode root;
    Vector repositoryList;
    String defaultRepository;
    /**
     * Keys and values are raw Objects, so callers cast what they read.
     */
    Hashtable hashTable;
    /**
     * Returned exactly as received, so a caller reads it before trusting the tree, list or table.
     */
    int opStat;

    public SWTreeEventData(DefaultMutableTreeNode root, Vector repositoryList, String defaultRepository,
                           Hashtable hashTable, int opStat)
    {
        this.root = root;
        this.repositoryList = repositoryList;
        this.defaultRepository = defaultRepository;
        this.hashTable = hashTable;
        this.opStat = opStat;
    }

    public DefaultMutableTreeNode getRoot()
    {
        return root;
    }

    public Vector getRepositoryList()
    {
        return repositoryList;
    }

    public String getDefaultRepository()
    {
        return defaultRepository;
    }

    public Hashtable getHashTable()
    {
        return hashTable;
    }

    public int getOpStat()
    {
        return opStat;
    }
}
