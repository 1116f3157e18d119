/*
 * Empty bean info for CMReInitApplet; introspection gets SimpleBeanInfo's defaults.
 */
package compaq.clustermonitor.ui.monitor;

import java.beans.SimpleBeanInfo;

public class CMReInitAppletBeanInfo extends SimpleBeanInfo {

}
