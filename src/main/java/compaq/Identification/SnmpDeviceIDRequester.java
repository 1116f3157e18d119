/*
 * Holds one public string constant that marks a MIB status array for which no SNMP answer has
 * come.
 */
package compaq.Identification;

/**
 *  <b>SnmpDeviceIDRequester</b> holds the value a device's MIB status array has while no SNMP
 *  answer gave one (Device.getMibStatusArray).
 */
public class SnmpDeviceIDRequester
{
    public static final String SNMP_ERROR_STRING = "SNMP_ERROR";
}
