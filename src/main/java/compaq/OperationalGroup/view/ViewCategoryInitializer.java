/*
 * Turns each stored tree node, given as a kind (a class name), an id and extra text, into the
 * matching view category or view. It returns null for a kind it does not know, or when the user
 * the text names cannot be found.
 */
package compaq.OperationalGroup.view;

import compaq.Security.WbemUser;
import compaq.database.TreeElement;
import compaq.database.TreeInitializer;

/**
 * Makes the nodes of View's category tree when it is read: a category from its name and
 * "type|ownerId" (it is also kept by ViewCategory), a view from its name and creator id (View
 * loads it). A view that no longer exists, or a user who does not, leaves the node out.
 */
public class ViewCategoryInitializer implements TreeInitializer
{
    public TreeElement createElement(String kind, String id, String extraData)
    {
        if (kind.equals(ViewCategory.class.getName())) {
            // The text splits at the first bar. For "3|17" the type is 3 and the owner id is 17. A
            // part that is not a number makes parseInt throw, and this method does not catch it.
            int bar = extraData.indexOf("|");
            WbemUser owner = WbemUser.getUser(Integer.parseInt(extraData.substring(bar + 1)));
            if (owner == null)
                return null;
            ViewCategory vc = new ViewCategory(id, Integer.parseInt(extraData.substring(0, bar)), owner);
            // The category is registered only after its owner was found, so a node that is left
            // out is never registered.
            ViewCategory.addCategory(vc);
            return vc;
        }
        if (kind.equals(View.class.getName())) {
            WbemUser creator = WbemUser.getUser(Integer.parseInt(extraData));
            if (creator == null)
                return null;
            return View.getView(id, creator);
        }
        return null;
    }
}
