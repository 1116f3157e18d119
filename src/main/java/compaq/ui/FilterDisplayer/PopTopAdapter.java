/*
 * Relays a criterion's changes to the bottom panel. The setters store the target sentence and the
 * target panel, and changeBottom redraws that panel.
 */
package compaq.ui.FilterDisplayer;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

/**
 *  <b>PopTopAdapter</b> links a criterion to the query wizard's bottom panel:
 *  the criterion calls changeBottom() when its choices have changed, and the bottom panel
 *  draws its sentences again (the sentence's hot link then shows the new choices).
 */
public class PopTopAdapter
{
    static DebugSubsystem debug = DebugOutput.getDebugSubsystem("PopTopAdapter");

    Sentence targetSentence;
    BottomPanel targetBottom;

    public PopTopAdapter()
    {
    }

    public void setTargetSentence(Sentence s)
    {
        // Stored only; changeBottom does not read the sentence.
        targetSentence = s;
    }

    public void setTargetBottom(BottomPanel b)
    {
        targetBottom = b;
    }

    public void changeBottom()
    {
        DebugOutput.log(debug, 10, "PopTopAdapter.changeBottom()");
        // Until setTargetBottom has been called, a change only writes the level-10 debug line and
        // redraws nothing.
        if (targetBottom != null)
            targetBottom.draw();
    }
}
