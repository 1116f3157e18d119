/*
 * Callback that an MTTimer calls on its own thread.
 */
package compaq.ui.View.TableView;

/**
 *  <b>MTTimed</b> is what an MTTimer calls each time its timeout has passed.
 */
public interface MTTimed
{
    public void tickExpired();
}
