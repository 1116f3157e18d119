/*
 * Declares a data model with an int model id that applies DataModelUpdate changes, reports total
 * and current item counts, streams to session objects, tells ChangeListeners about new items and
 * is closed when done.
 */
package compaq.datamodel;

import javax.swing.event.ChangeListener;

/**
 * Data model serialization interface for common/universal datatype.
 *
 */
public interface PartialSendDataModel {
	public void setModelId( int modelId );

	public int getModelId();

	public void processChange(DataModelUpdate dmu);

	public int getTotalItemCount();

	public int getCurrentItemCount();

	public void streamingToSession(Object session);

	public void removeSession(Object session);

	public void addNewItemListener(ChangeListener cl);

	public void removeNewItemListener(ChangeListener cl);

	public void close();
}
