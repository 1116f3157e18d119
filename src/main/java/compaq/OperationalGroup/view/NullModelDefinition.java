/*
 * Satisfies ModelDefinition with empty bodies, so setting an id or writing does nothing.
 */
package compaq.OperationalGroup.view;

import java.sql.Connection;

public class NullModelDefinition implements ModelDefinition
{
    public void setViewId( int id )
	{
	}

    public void write( Connection c )
	{
	}
}
