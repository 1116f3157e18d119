/*
 * Part of the stand-in for the cluster management service: see ClusterService.
 */
package standin.cluster;

/**
 * Reads the records of one kind of the cluster data file (see ClusterData).
 */
public interface LineReader
{
    /**
     * @param fields the record's fields, trimmed; fields[0] is its kind
     * @param first whether this is the first reading of the file (the later ones are polls)
     * @throws Exception when the record is wrong; it is logged and skipped
     */
    void read(ClusterData data, String[] fields, boolean first) throws Exception;
}
