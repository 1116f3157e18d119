/*
 * Part of the stand-in for the cluster management service: see ClusterService.
 */
package standin.cluster;

import compaq.Automation.NetAutomationEventRequest;
import compaq.clustermonitor.mam.mammanager.uisupport.UINetRequest;

/**
 * Answers one kind of UINetSupport request (ClusterService.addRequest).
 */
public interface Request
{
    /**
     * Answers the request, with ClusterService.reply (or acknowledge when the client expects no
     * answer). The requests of one client are answered one at a time, in the order it made them.
     * @param event the request event, to reply to
     */
    void answer(ClusterService service, Client client, UINetRequest request, NetAutomationEventRequest event)
        throws Exception;
}
