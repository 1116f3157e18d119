/*
 * Stand-in host main: in place of the management server that hosts the console, it starts the
 * project's server start (compaq.netsupport.serverside.ServerStart) with its settings, given
 * as name=value arguments over those of server.properties, then the discovery stand-in
 * (settings discovery.file, default stubs/data/network.txt, and discovery.poll, in seconds,
 * default 10), then the cluster management service stand-in (settings cluster.file, default
 * stubs/data/clusters.txt, and cluster.poll, in seconds, default 5).
 */
package standin;

import compaq.netsupport.serverside.ServerStart;
import standin.cluster.ClusterService;
import standin.discovery.Discovery;

public class Host
{
    public static void main(String[] args) throws Exception
    {
        ServerStart server = new ServerStart(ServerStart.parseSettings(args));
        System.out.println("Server started on port " + server.getPort());
        new Discovery(ServerStart.settings.getProperty("discovery.file", "stubs/data/network.txt"),
            Integer.parseInt(ServerStart.settings.getProperty("discovery.poll", "10"))).start();
        new ClusterService(ServerStart.settings.getProperty("cluster.file", "stubs/data/clusters.txt"),
            Integer.parseInt(ServerStart.settings.getProperty("cluster.poll", "5"))).start();
    }
}
