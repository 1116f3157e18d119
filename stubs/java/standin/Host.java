/*
 * Stand-in host main: in place of the management server that hosts the console, it starts the
 * project's server start (compaq.netsupport.serverside.ServerStart) with its settings, given
 * as name=value arguments over those of server.properties.
 */
package standin;

import compaq.netsupport.serverside.ServerStart;

public class Host
{
    public static void main(String[] args) throws Exception
    {
        ServerStart server = new ServerStart(ServerStart.parseSettings(args));
        System.out.println("Server started on port " + server.getPort());
    }
}
