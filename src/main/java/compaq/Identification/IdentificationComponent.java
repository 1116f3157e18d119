/*
 * Creates the "Identification" debug subsystem once, when the class loads, and keeps it in a
 * public static field.
 */
package compaq.Identification;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

/**
 *  <b>IdentificationComponent</b> holds the debug subsystem of device identification.
 */
public class IdentificationComponent
{
    public static DebugSubsystem identificationDebug = DebugOutput.getDebugSubsystem("Identification");
}
