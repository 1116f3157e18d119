package compaq.ui.FilterDisplayer;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

/**
 *  <b>PopTopAdapter</b> links a criterion to the query wizard's bottom panel:
 *  the criterion calls changeBottom() when its choices have changed.
 */
public class PopTopAdapter
{
    static DebugSubsystem debug = DebugOutput.getDebugSubsystem("PopTopAdapter");

    public PopTopAdapter()
    {
    }

    public void changeBottom()
    {
        DebugOutput.log(debug, 10, "PopTopAdapter.changeBottom()");
    }
}
