/*
 * Defines the one callback through which a page receives every service message, whether it is an
 * answer or an unsolicited event.
 */
package compaq.clustermonitor.mam.mammanager.uisupport;

/**
 *  <b>RedwoodUIListener</b> receives the answers of the cluster management service to the
 *  requests of its UINetSupport, and the events the service sends on its own (status changes,
 *  re-initialisation).
 */
public interface RedwoodUIListener
{
    /**
     * Each answer and each event arrives here, and the response type tells them apart.
     */
    public void eventOccurred(ClientNetResponse resp);
}
