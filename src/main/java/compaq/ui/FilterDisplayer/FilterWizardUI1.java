package compaq.ui.FilterDisplayer;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.FilterBuilder;
import compaq.Utility.InvalidCharCheck;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.HmmoNameDataObject;
import compaq.ui.HotTextControl.HotLink;
import compaq.ui.MessageDialog.MessageDialog;
import compaq.ui.OperationalWizard.OperationalConfigApplet;
import compaq.ui.Utility.MapleFonts;
import compaq.ui.Utility.TextLengthListener;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.baseapplet.WbemPanel;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.metal.MetalTabbedPaneUI;
import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

public class FilterWizardUI1 extends 	WbemPanel implements SaveAsPopUpSaver {

	//Vector that holds the CheckBoxObjects for the inclusion panel
	Vector inclusionVector = new Vector(10);
	//Vector that holds the CheckBoxObjects for the exclusion Panel
	Vector exclusionVector = new Vector(10);
	//Vector of checked checkbox objects
	Vector selectedIncludeCheckboxVector = new Vector(10);
	//Vector of checked exclude checkbox objects
	Vector selectedExcludeCheckboxVector = new Vector(10);
	//integer identifiers for the Vector
	public static final int INCLUDE = 0;
	public static final int EXCLUDE = 1;
	//hashes of criteria names to criteria sentence objecs 
	// for the inclusion and exclusion panels
	Hashtable descriptionHash = new Hashtable();
	Hashtable exclusionDescriptionHash = new Hashtable();
	//the tags of titles for the panels
	String bottomTitle, bottomTitle2;
	//description label
	JLabel label2;
	
	//strings for th buttons and criteria dialog title
	public String filterString, filterNameString;
	public String origFilterNameString= null;
	String saveString, saveAsString;
	String cancelString, inclusionString, exclusionString, descriptionString;
	String queryNameString, criteriaTitleString, queryConfigTitle;

	//Cancel button
	JButton cancelButton;
	//Save button
	JButton saveButton;
	//Save as Button
	JButton saveAsButton;
	//Filter name label
	JLabel filterLabel;
	//Filter name value
	JTextField filterNameField;
	
	//listeners
	SaveListener saveAdapter = new SaveListener();
	CancelListener cancelAdapter = new CancelListener();
	DialogOpenCloseListener dialogOpenCloseAdapter;
	//check box listeners
	FilterWizardUI1.CheckBoxListener eventAdapter = new FilterWizardUI1.CheckBoxListener();
	FilterWizardUI1.CheckBoxListener2 exclusionAdapter = new FilterWizardUI1.CheckBoxListener2();

	Frame parentFrame;
	TopPanel inclusionPanel, exclusionPanel;
	BottomPanel bottomPanel;
	WbemApplet app;
	
	//componerncts for layout
	PortPanel topViewport = new PortPanel(this, true, 200, 999);
	PortPanel bottomViewport = new PortPanel(this, false, 100, 400);
	JScrollPane inclusionSp = new JScrollPane();
	JScrollPane exclusionSp = new JScrollPane();
	JScrollPane detailsSp = new JScrollPane();
	JPanel buttonPanel = new JPanel();
	JPanel bPan = new JPanel();
	JPanel filterLabelPan = new JPanel();
	JPanel namePanel = new JPanel();
	TextDude nameTextArea = new TextDude();
	JPanel nameFillInPanel = new JPanel();
	JPanel criteriaSelectionPanel = new JPanel();
	TextDude criteriaTextArea = new TextDude();
	TextDude descriptionTextArea = new TextDude();
	BufferPanel buff = new BufferPanel();
	BufferPanel buff2 = new BufferPanel();
	BufferPanel buff3 = new BufferPanel();
	/**
	 * updateUI always installs ColoredTabbedPaneUI, also on look-and-feel changes, so the casts to
	 * it below hold.
	 */
	JTabbedPane tabPane = new JTabbedPane() {
		// the tabs are drawn by ColoredTabbedPaneUI
		public void updateUI() {
			setUI(new ColoredTabbedPaneUI());
		}
	};

	//data for the JTreeMode that has the node information
	TreeModel dataModel = null;
	//id from the filter table of the filter
	public String viewId=null;
	public String origViewId= null;
	//catagory and publics ID stored and passed around to determine
	//event only views or workspace and which workspace
	String catagory = null;
	String publicId = null;
	String viewType = null;
	
	//manages the enabling and disableing of the buttons
	ButtonEnableObject buttonEnableAdapter;
	ButtonEnableObject saveAsbuttonEnableAdapter;
	
	//listens to changes in the text field for the filter name
	FilterWizardUI1.TextAdapter nameListener = new FilterWizardUI1.TextAdapter();
	//listens for filter name length
	TextLengthListener textLengthAdapter = new TextLengthListener();
	//message that says you need to reenable the wizard
	TextDude saveMessagePanel = new TextDude();
	FilterWizardUI1.WindowCloser hotDialogXAdapter = this.new WindowCloser();
	MessageDialog invalidNameErrorMessage;
	public boolean wasSavedAs = false;

	SaveAsPopUp saPo = null;
	boolean disableSaveButton = false;
    static int actTopH=0;
    static int actBotH=0;
	String language = null ;
	/**
	 * The constructor that builds the Panel of the FilterWizard
	 * @param pFrame Parent frame
	 * @param app the parent WbemApplet
	 * @param dataModel the data for the JTree holding the criteria for the filter
	 * 	          derived from the FilterDataObject
	 * @param viewId: The view ID of the filter, 0 if new
	 * @param catagory the workspace catagory
	 * @param publicId the workspace public Id
	 * @param viewType the type of the view being worked on
	 */

	public FilterWizardUI1(Frame pFrame, WbemApplet app,
			TreeModel dataModel, String viewId, String catagory, String publicId,String viewType) {

			//save our internal data
			parentFrame = pFrame;
			this.dataModel = dataModel;
			this.viewId = viewId;
			this.origViewId= viewId;
			this.catagory = catagory;
			this.publicId = publicId;
			this.viewType = viewType;
			this.app = app ;
			
			this.setLayout(new BorderLayout());

			// lang info
			language = WbemApplet.getLanguage();

			//***BUILD THE PANEL UI***

			//The inclusion panel and exclusion panel
			inclusionPanel = new TopPanel();
			exclusionPanel = new TopPanel();

			//the buttons
			saveButton = new JButton();
			// Save starts disabled, and ButtonEnableObject decides when it turns on. A viewId of
			// "0" marks a new filter. viewId must not be null, or the equals call throws.
			saveButton.setEnabled(false);
			saveButton.addActionListener(saveAdapter);
			buttonEnableAdapter = new ButtonEnableObject(saveButton);
			//if we start out with an existing view 
			// our save button should be enabled
			buttonEnableAdapter .setIsAvailable(true);
			if(!viewId.equals("0")){
				buttonEnableAdapter.enableButton();
			}

			// Save As is available only when editing an existing filter, that is, with a viewId
			// other than "0".
			saveAsButton = new JButton();
			saveAsButton.setEnabled(false);
			saveAsButton.addActionListener(saveAdapter);
			saveAsbuttonEnableAdapter = new ButtonEnableObject(saveAsButton);
			//if we start out with an existing view 
			// our saveas button should be enabled
			if(!viewId.equals("0")){
				saveAsbuttonEnableAdapter.setIsAvailable(true);
				saveAsbuttonEnableAdapter.enableButton();
			}
			else{
				saveAsbuttonEnableAdapter.setIsAvailable(false);
			}			

			// Both button adapters must exist before this listener is built, because it receives
			// them directly.
			dialogOpenCloseAdapter = new DialogOpenCloseListener(app, buttonEnableAdapter,saveAsbuttonEnableAdapter);

			cancelButton = new JButton();
			cancelButton.addActionListener(cancelAdapter);
			
			// bottom panel
			bottomPanel = new BottomPanel( language );
			bottomPanel.setSaveButtonAdapter(buttonEnableAdapter);
			bottomPanel.setSaveAsButtonAdapter(saveAsbuttonEnableAdapter);

			//the JTextField and it's label
			filterNameField = new JTextField();
			filterNameField.getDocument().addDocumentListener(nameListener);
			filterNameField.addKeyListener(textLengthAdapter);
			filterNameField.setColumns(10);
			filterLabel = new JLabel();

			// Every component buildUI touches must exist before it runs: buttons, name field,
			// labels and bottom panel. buildUI also fills the criteria vectors and title strings
			// used by the lines after it.
			label2 = new JLabel();

			//Do lots of building of UI
			buildUI(dataModel);
			inclusionPanel.buildUI(inclusionVector, eventAdapter);
			exclusionPanel.buildUI(exclusionVector, exclusionAdapter);

			bottomPanel.setInclusionString(bottomTitle);
			bottomPanel.setExclusionString(bottomTitle2);
			bottomPanel.initializeBottomPanel();
			detailsSp.setViewportView(bottomPanel);
			detailsSp.setBackground(Color.white);
			detailsSp.getVerticalScrollBar().setUnitIncrement( 15 );

			//put the checkbox panels int othe scrollpanes
			inclusionSp.setViewportView(inclusionPanel);
			inclusionSp.setBackground(Color.white);
			inclusionSp.getVerticalScrollBar().setUnitIncrement( 15);
			exclusionSp.setViewportView(exclusionPanel);
			exclusionSp.setBackground(Color.white);
			exclusionSp.getVerticalScrollBar().setUnitIncrement( 15 );

			//add everything to the appropriate panels
			nameFillInPanel.setLayout(new BorderLayout());
			nameFillInPanel.add(nameTextArea, BorderLayout.WEST);
			nameFillInPanel.add(filterNameField, BorderLayout.CENTER);
			namePanel.setLayout(new BorderLayout());
			namePanel.add(nameFillInPanel, BorderLayout.SOUTH);
			filterLabelPan.setLayout(new BorderLayout());
			filterLabelPan.add(namePanel, BorderLayout.CENTER);
			filterLabelPan.add(buff3, BorderLayout.SOUTH);
			bPan.add(saveButton);
			bPan.add(saveAsButton);
			bPan.add(cancelButton);
			buttonPanel.setLayout(new BorderLayout());
			buttonPanel.add(bPan, BorderLayout.NORTH);
	
			//Add the panels to the tabbed pane
			tabPane.addTab(inclusionString, inclusionSp);
			tabPane.addTab(exclusionString, exclusionSp);
			// Indices 0 and 1 are the two tabs, in the order just added.
			tabPane.setBackgroundAt(0, Color.lightGray);
			tabPane.setBackgroundAt(1, Color.lightGray);
  
						
			((ColoredTabbedPaneUI)tabPane.getUI()).setSelectedTabBackground(new Color(204, 204, 255));

			tabPane.revalidate(); 
			tabPane.repaint();

			// The selected-tab colour is reapplied and the pane repainted on every tab switch.
			tabPane.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					((ColoredTabbedPaneUI)tabPane.getUI()).setSelectedTabBackground(new Color(204, 204, 255));
					tabPane.revalidate(); 
					tabPane.repaint();
				}
			});

			//The top panel contains the filter name panel and the 
			//tabbed pane.

			criteriaSelectionPanel.setLayout(new BorderLayout());
			criteriaSelectionPanel.add(criteriaTextArea,BorderLayout.NORTH);
			criteriaSelectionPanel.add(tabPane, BorderLayout.CENTER);
	
			//top viewport is the top panel

			topViewport.setLayout(new BorderLayout() );
			topViewport.add(filterLabelPan,BorderLayout.NORTH);
			topViewport.add(criteriaSelectionPanel, BorderLayout.CENTER);
			topViewport.add(buff, BorderLayout.SOUTH);
			

		 	bottomViewport.setLayout(new BorderLayout() );
	  		bottomViewport.add(descriptionTextArea, BorderLayout.NORTH);
		 	bottomViewport.add(detailsSp, BorderLayout.CENTER);

			add(topViewport, BorderLayout.NORTH);
	  		add(bottomViewport, BorderLayout.CENTER);
	  		add(buttonPanel, BorderLayout.SOUTH);

			invalidate();
			validate();
	}

	public FilterWizardUI1 getTheFilterWizard() {
		return this;
	}

	/**
	 * Re-lays out each direct child and the three spacer panels, then repaints.
	 */
	public void validateAll () {
		int numChildren = this.getComponentCount();
		for(int i = 0; i < numChildren; i++) {
			this.getComponent(i).invalidate();
			this.getComponent(i).validate();
		}
		buff.invalidate();
		buff.validate();
		buff2.invalidate();
		buff2.validate();
		buff3.invalidate();
		buff3.validate();
		repaint();
	}

	/**
	 * Removes the save message that SaveListener adds.
	 */
	public void removeSaveMessage() {
		buttonPanel.remove(saveMessagePanel);
		this.invalidate();
		this.validate();
	}

	/**
	 * Closes every criteria dialog in both hashes, disposes the error dialog and the panels, then
	 * drops references. Exceptions are printed and swallowed, so super.destroy() always runs.
	 * Afterwards most fields are null and the panel cannot be used.
	 */
	public void destroy() {
		try {
			try {
				// Only this loop reports a sentence without a data object; the exclusion loop
				// skips such a sentence silently.
				if(descriptionHash != null) {
					Enumeration e = descriptionHash.elements();
					while(e.hasMoreElements()) {
						Sentence theSentence = (Sentence) e.nextElement();
						CriteriaDataObject cDO =
							theSentence.getSelectedDataObject();
						if (cDO != null) {
							if (cDO.getHotDialog() != null )
								cDO.getHotDialog().destroy();
						} else {
							System.out.println("The CDO was null "+theSentence);
						}
					}
				} // destroy criteria dialog frames
					
				if(exclusionDescriptionHash != null) {
					Enumeration e = exclusionDescriptionHash.elements();
					while(e.hasMoreElements()) {
						Sentence theSentence = (Sentence) e.nextElement();
						CriteriaDataObject cDO =theSentence.getSelectedDataObject();
						if (cDO != null) {
							if (cDO.getHotDialog() != null )
								cDO.getHotDialog().destroy();
						}
					}
				} // destroy criteria dialog frames
			} catch (Exception ex2) { 
				System.out.println("ERROR cleaning descr hash "+ex2);
				ex2.printStackTrace();
			}

			if (invalidNameErrorMessage != null) {
				invalidNameErrorMessage.dispose();
				invalidNameErrorMessage = null;
			}


			// destroy the bottom panel
			if(bottomPanel != null) {
				bottomPanel.destroy();
			}
			bottomPanel = null; 
			// same with inclusion panel 
			if(inclusionPanel != null) {
				inclusionPanel.destroy();
			}
			inclusionPanel = null; // inclusion panel
			if(exclusionPanel != null) {
				exclusionPanel.destroy();
			}
			exclusionPanel = null;

			criteriaSelectionPanel = null; // inclusion panel container
			app = null;
			parentFrame = null;
			dataModel = null;
			viewId = null;
			catagory = null;
			publicId = null;
			viewType = null;
			descriptionHash = null;
			exclusionDescriptionHash = null;
			inclusionVector = null;
			exclusionVector = null;
			selectedIncludeCheckboxVector = null;
			selectedExcludeCheckboxVector = null;

			// hold inclusion panel
			if(inclusionSp != null) {
				inclusionSp.setViewportView(null);
			}
			inclusionSp = null;
			// hold exclusion panel
			if(exclusionSp != null) {
				exclusionSp.setViewportView(null);
			}
			exclusionSp = null;
			// holds bottom panel
			if(detailsSp != null) {
				detailsSp.setViewportView(null);
			}
			detailsSp = null;

			// buttons
			if ( saveButton != null && saveAdapter != null)
				saveButton.removeActionListener(saveAdapter);
			if ( saveAsButton != null && saveAdapter != null)
				saveAsButton.removeActionListener(saveAdapter);
			if ( cancelButton != null && cancelAdapter != null)
				cancelButton.removeActionListener(cancelAdapter);

			topViewport = null;
			bottomViewport = null;
			tabPane = null;	
			hotDialogXAdapter = null;
			bPan = null;
			filterLabelPan = null;
		} catch ( Exception ex ) {
			ex.printStackTrace();
		} 

		super.destroy();

	}


	public boolean getWasSavedAs( ) { return wasSavedAs; }

	public void setParentFrame(Frame f) {
		parentFrame = f;
	}
	
	public void setDataModel(TreeModel tm) {
		dataModel = tm;
	}

	/**
	 * Marks Save unavailable. The flag makes SaveListener re-apply this after a cancelled Save As.
	 */
	public void SetDisableSaveButton() {
		disableSaveButton = true;		
		buttonEnableAdapter.setIsAvailable(false);		
	}

	/** 
	 * Method that uses the Vectors and hashes created by whatever loaded 
	 * this class to build the FilterBuilder
	 * @return A FilterBuilder created by the wizard.
	 */
	public  FilterBuilder getFilterBuilder() {
	
		// Criteria are processed in the order they were checked (tree order for those checked at
		// load). Each checked criterion must have a sentence in the matching hash and a non-null
		// data object.
		Vector includeTableList = new Vector(1);
		Vector excludeTableList = new Vector(1);
		Vector tableNameVector = new Vector(10);		
		FilterBuilder filterBuilder;
		
		// ClusterViews filters get a builder built with the view type; all other view types use
		// the default builder. viewType must not be null.
		if (viewType.equals("ClusterViews")) {
			filterBuilder = new FilterBuilder(viewType);
		}
		else {
			filterBuilder = new FilterBuilder();
		}
		
		//loop through the selected checkboxes
		boolean isThereWhereConditions = false;
		for(int i = 0; i < selectedIncludeCheckboxVector.size(); i++) {
			//find the associated sentence
			CheckboxObject cbObj = (CheckboxObject) selectedIncludeCheckboxVector.elementAt(i);
			Sentence sent = (Sentence) descriptionHash.get(cbObj.getCheckboxString());
			CriteriaDataObject theDataObject = sent.getSelectedDataObject();
			//work with the data object of the sentence
			includeTableList = theDataObject.getFromTables();
			for(int j = 0; j < includeTableList.size(); j++) {
				String tableName = (String) includeTableList.elementAt(j);
				boolean isThere= false;
				// Table names are de-duplicated case-insensitively across all inclusion criteria,
				// so a table named by two criteria is added once.
				for(int pos =0; pos < tableNameVector.size(); pos++) {
					try {
						String tb =(String)tableNameVector.elementAt(pos);
						if(tb .equalsIgnoreCase(tableName)) {
							isThere = true; break;
						}
					} catch ( Exception e) {
					}
				}
				if(isThere == false) {
					filterBuilder.addTable((String)(includeTableList.elementAt(j)));
					tableNameVector.addElement(includeTableList.elementAt(j)); 
				}
			}
			Vector list = theDataObject.getSelectedColumnNames();
			// Each return column is added once, however many criteria select it.
			for(int j = 0; j < list.size(); j++) {
				if(!filterBuilder.hasReturnValue(((String)list.elementAt(j))))
					filterBuilder.addReturnValue(((String)list.elementAt(j)),false);
			}
			// A criterion that links tables, and every HmmoNameDataObject, adds its link query
			// joined with AND before its own conditions.
			if(theDataObject.getLinkTables() ||theDataObject instanceof compaq.ui.FilterDisplayer.criteria.DeviceByName.HmmoNameDataObject) {
				filterBuilder.addWhereClause(theDataObject.getLinkTableQuery(),"AND");
			}

			list = theDataObject.getWhereConditions();
			if (list.size() != 0) {
				// Each criterion's conditions are bracketed so that its own AND/OR joins stay
				// inside. The bracket is closed together with the last condition below.
				filterBuilder.addWhereClause("(", " ");
				// This records that the inclusion part wrote a condition. The AND between the
				// inclusion and exclusion parts is added only when this is true and both lists
				// have checked criteria; otherwise the exclusion clauses follow directly.
				isThereWhereConditions = true;
			}
			// Every condition but the last is written with its own join value. The last is written
			// after the loop, because its joiner depends on what follows. For a list of 3 the loop
			// handles elements 0 and 1. For an empty list the bound is -1 and the loop does not
			// run.
			for(int j = 0; j < (list.size() - 1); j++) { // there should always be one less join vs conditions
				SQLWhereObject sqlWhereObject = (SQLWhereObject)list.elementAt(j); //watch for ClassCastException
				String whereClause = sqlWhereObject.getWhereString();
				String booleanValue = sqlWhereObject.getJoinValue();
				filterBuilder.addWhereClause(whereClause,booleanValue);
			}
			if(list.size() != 0 ) {
				// After the last inclusion criterion the bracket closes with no joiner; otherwise
				// AND joins the next criterion.
				if(i == selectedIncludeCheckboxVector.size() -1)         {
					// no more criteria so no more boolean between critera dialogs
					SQLWhereObject sqlWhereObject = 
						(SQLWhereObject)list.elementAt(list.size()-1); //watch for ClassCastException
				
					String whereClause = sqlWhereObject.getWhereString();
					filterBuilder.addWhereClause(whereClause, " ");

					filterBuilder.addWhereClause(")", " ");
				}
				else {
					String testCriteriaName = ((CheckboxObject)selectedIncludeCheckboxVector.elementAt(i+1)).getCriteriaName();
					// When the only remaining criterion is CriteriaByAllEventTypes or
					// CriteriaAllDevice, the bracket closes without AND, as if this criterion were
					// the last.
					if((testCriteriaName.equals("CriteriaByAllEventTypes") || testCriteriaName.equals("CriteriaAllDevice")) && i == selectedIncludeCheckboxVector.size() -2 )         {
					// no more criteria so no more boolean between critera dialogs

							SQLWhereObject sqlWhereObject = 
							(SQLWhereObject)list.elementAt(list.size()-1); //watch for ClassCastException
						
							String whereClause = sqlWhereObject.getWhereString();
							filterBuilder.addWhereClause(whereClause, " ");

							filterBuilder.addWhereClause(")", " ");
					}
					else {
							SQLWhereObject sqlWhereObject = 
							(SQLWhereObject)list.elementAt(list.size()-1); //watch for ClassCastException
						
							String whereClause = sqlWhereObject.getWhereString();
							filterBuilder.addWhereClause(whereClause, " ");

							filterBuilder.addWhereClause(")", "AND");
					}
				}
			}
		}
		
		// check here if we need to add a and to the query
		if (selectedExcludeCheckboxVector.size() > 0 &&
				selectedIncludeCheckboxVector.size() > 0 && isThereWhereConditions)
			filterBuilder.addWhereClause(" ", "AND");
		
		/**
		 *  Do the exclusion portion of the filter.
		 */
		for(int i = 0; i < selectedExcludeCheckboxVector.size(); i++) {
			//find the associated sentence
			CheckboxObject cbObj = (CheckboxObject) selectedExcludeCheckboxVector.elementAt(i);
			Sentence sent = (Sentence) exclusionDescriptionHash.get(cbObj.getCheckboxString());
			CriteriaDataObject theDataObject = sent.getSelectedDataObject();

			// Tables are compared case-sensitively, and only against those the inclusion loop
			// recorded in tableNameVector. This loop does not add to tableNameVector.
			excludeTableList = theDataObject.getFromTables();
			for(int j = 0; j < excludeTableList.size(); j++) {
				String tableName = (String) excludeTableList.elementAt(j);
				if(!tableNameVector.contains(tableName)) {
					filterBuilder.addTable(tableName);
				}
			}

			//work with the data object of the sentence
			if(!theDataObject.getLinkTables()) {
				//normal table logic
				Vector list = theDataObject.getSelectedColumnNames();
				for(int j = 0; j < list.size(); j++) {
					if(!filterBuilder.hasReturnValue(((String)list.elementAt(j))))
						filterBuilder.addReturnValue(((String)list.elementAt(j)),false);
				}

				// Inside this branch getLinkTables() is false. So only an HmmoNameDataObject adds
				// its link query, and only if that exact clause is not already present.
				if(theDataObject.getLinkTables() ||theDataObject instanceof compaq.ui.FilterDisplayer.criteria.DeviceByName.HmmoNameDataObject) {
					if(!filterBuilder.hasWhereClause(theDataObject.getLinkTableQuery()))
						filterBuilder.addWhereClause(theDataObject.getLinkTableQuery(),"AND");
				}
				// HmmoNameDataObject supplies its own list of conditions for exclusion. Every
				// other data object reuses its ordinary where conditions.
				if(theDataObject instanceof HmmoNameDataObject){
					HmmoNameDataObject HmmodataObject = (HmmoNameDataObject)theDataObject;
				  list = HmmodataObject.getExclusiveWhereConditions();
				}
				else{
				  list = theDataObject.getWhereConditions();
				}
				if (list.size() != 0) {
					filterBuilder.addWhereClause("(", " ");
				}
				// Each exclusion condition except the last is negated on its own and followed by
				// AND. If each call is read as clause then joiner, c1 becomes ( NOT ( c1 ) ) AND.
				// The join value stored with the condition does not affect the output here, so
				// exclusion conditions are always joined with AND.
				for(int j = 0; j < (list.size() - 1); j++) { // there should always be one less join vs conditions
					filterBuilder.addWhereClause("(", "NOT");
					filterBuilder.addWhereClause("(", "");
					SQLWhereObject sqlWhereObject = (SQLWhereObject)list.elementAt(j); //watch for ClassCastException
					String whereClause = sqlWhereObject.getWhereString();
					String booleanValue = sqlWhereObject.getJoinValue();
					filterBuilder.addWhereClause(whereClause,")");
					filterBuilder.addWhereClause(")", " ");
					filterBuilder.addWhereClause("AND ", " ");
				}
				// The last condition is negated the same way and then closes the bracket opened at
				// the start of the list. With conditions c1 and c2 the criterion reads ( ( NOT (
				// c1 ) ) AND ( NOT ( c2 ) ) ). AND follows only when another exclusion criterion
				// comes after it.
				if(list.size() != 0 ) {
					if(i == selectedExcludeCheckboxVector.size() -1)         {
						// no more criteria so no more boolean between critera dialogs
						filterBuilder.addWhereClause("(", "NOT");
						filterBuilder.addWhereClause("(", "");
						SQLWhereObject sqlWhereObject = 
							(SQLWhereObject)list.elementAt(list.size()-1); //watch for ClassCastException
								String whereClause = sqlWhereObject.getWhereString();
						filterBuilder.addWhereClause(whereClause,")");
						filterBuilder.addWhereClause(")", "");
						filterBuilder.addWhereClause(")", " ");
					}
					else {
						String testCriteriaName = ((CheckboxObject)selectedExcludeCheckboxVector.elementAt(i+1)).getCriteriaName();
						if((testCriteriaName.equals("CriteriaByAllEventTypes") || testCriteriaName.equals("CriteriaAllDevice")) && i == selectedExcludeCheckboxVector.size() -2 ) {
							filterBuilder.addWhereClause("(", "NOT");
							filterBuilder.addWhereClause("(", "");
							SQLWhereObject sqlWhereObject = 
								(SQLWhereObject)list.elementAt(list.size()-1); //watch for ClassCastException
										String whereClause = sqlWhereObject.getWhereString();
							filterBuilder.addWhereClause(whereClause,")");
							filterBuilder.addWhereClause(")", "");
							filterBuilder.addWhereClause(")", " ");
						}
						else        {
							filterBuilder.addWhereClause("(", "NOT");
							filterBuilder.addWhereClause("(", "");
							SQLWhereObject sqlWhereObject = 
								(SQLWhereObject)list.elementAt(list.size()-1); //watch for ClassCastException
										String whereClause = sqlWhereObject.getWhereString();
							filterBuilder.addWhereClause(whereClause,")");
							filterBuilder.addWhereClause(")", "");
							filterBuilder.addWhereClause(")", "AND");
						}
					}
				}
			}
			else {
				if(!filterBuilder.hasWhereClause(theDataObject.getLinkTableQuery()))
					filterBuilder.addWhereClause(theDataObject.getLinkTableQuery(),"AND");
				
				filterBuilder.addWhereClause("( ", theDataObject.getLinkColumnOutside());
				filterBuilder.addWhereClause(" not in ", "( select ");
				filterBuilder.addWhereClause(theDataObject.getLinkColumnInside(), " from ");
				excludeTableList = theDataObject.getFromTables();
				for(int j = 0; j < excludeTableList.size(); j++) {
					String tableName = (String) excludeTableList.elementAt(j);
					if(j>0)
						filterBuilder.addWhereClause(", ", "");
					filterBuilder.addWhereClause(tableName, " ");
				}
				filterBuilder.addWhereClause("where", " ");

				Vector list = theDataObject.getWhereConditions();
				if (list.size() != 0) {
					filterBuilder.addWhereClause("(", " ");
					isThereWhereConditions = true;
				}
				for(int j = 0; j < (list.size() - 1); j++) { // there should always be one less join vs conditions
					SQLWhereObject sqlWhereObject = (SQLWhereObject)list.elementAt(j); //watch for ClassCastException
					String whereClause = sqlWhereObject.getWhereString();
					String booleanValue = sqlWhereObject.getJoinValue();
					filterBuilder.addWhereClause(whereClause,booleanValue);
				}
				if(list.size() != 0 ) {
					// For the last criterion, two calls close the condition bracket, the subquery
					// and the outer bracket. Otherwise ")))" closes all three at once and AND
					// joins the next criterion. The two special criterion names get no special
					// case in this branch.
					if(i == selectedExcludeCheckboxVector.size() -1)         {
						// no more criteria so no more boolean between critera dialogs
						SQLWhereObject sqlWhereObject = 
							(SQLWhereObject)list.elementAt(list.size()-1); //watch for ClassCastException
								String whereClause = sqlWhereObject.getWhereString();
						filterBuilder.addWhereClause(whereClause, ") ");
						filterBuilder.addWhereClause("))", "");
					}
					else {
						String testCriteriaName = ((CheckboxObject)selectedExcludeCheckboxVector.elementAt(i+1)).getCriteriaName();
						SQLWhereObject sqlWhereObject = 
							(SQLWhereObject)list.elementAt(list.size()-1); //watch for ClassCastException
								String whereClause = sqlWhereObject.getWhereString();
						filterBuilder.addWhereClause(whereClause, " ");
						filterBuilder.addWhereClause(")))", "AND");
					}
				}
				list = theDataObject.getSelectedColumnNames();
				for(int j = 0; j < list.size(); j++) {
					if(!filterBuilder.hasReturnValue(((String)list.elementAt(j))))
						filterBuilder.addReturnValue(((String)list.elementAt(j)),false);
				}					
			} // end link tables
		}
	return(filterBuilder);
	}

	//**************HERE IS WHERE THE BUILDING OF THE UI BEGINS*****************

	public void buildUI(TreeModel dataModel) {

		//Here we will get all of our strings (labels, error messages,
		//etc.) from the data model and its resource bundle.

		//First, a few local variables
		Enumeration childEnum = null;
		// Expected tree: the root holds the filter name. Its children hold, in order, the
		// UIBundle, a Vector of ViewTypeObject, the inclusion criteria and the exclusion criteria.
		// Each criterion node holds a CheckboxObject and four children in order: Sentence,
		// HotDialog class name, instruction text and error text. A tree of any other shape throws
		// during construction.
		String checkboxString = null;
		Sentence sentence = null;
		String hotDialogClassName = null;
		DefaultMutableTreeNode tagNode = null;
		String instructionString = null;
		String errorString = null;

		//get the root of our data model
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) dataModel.getRoot();
		//The root holds the title (filter name) of the wizard
		filterNameString = (String) root.getUserObject();
		// A copy of the loaded name, kept for restoring after a failed Save As and passed to the
		// Save As popup. The root name must not be null.
		origFilterNameString = new String (filterNameString);
		//the first child holds the bundle with the static strings
		DefaultMutableTreeNode currNode = (DefaultMutableTreeNode)
			root.getFirstChild();

		//get the resource bundle
		UIBundle myBundle = ((UIBundle) currNode.getUserObject());
		saveString = myBundle.getString("FilterStrings_StaticStrings_saveString");

		saveAsString = "Save As";
		saveAsString = myBundle.getString("FilterStrings_StaticStrings_saveAsString");
	
		cancelString = myBundle.getString("FilterStrings_StaticStrings_cancelString");
		filterString = myBundle.getString("FilterStrings_StaticStrings_filterString");
		inclusionString = myBundle.getString("FilterStrings_StaticStrings_inclusionString");
		exclusionString = myBundle.getString("FilterStrings_StaticStrings_exclusionString");
		descriptionString = myBundle.getString("FilterStrings_StaticStrings_descrString");
		bottomTitle = myBundle.getString("FilterStrings_StaticStrings_includeString");
		bottomTitle2 = myBundle.getString("FilterStrings_StaticStrings_excludeString");
		queryNameString = msgFilterDisplayer.getString( 10, language );
		queryConfigTitle =
			myBundle.getString("FilterStrings_StaticStrings_dialogTitle");
		criteriaTitleString = queryConfigTitle;

		//get the view types Vector (for the bottom panel)
		currNode = (DefaultMutableTreeNode) root.getChildAfter(currNode);
		Vector viewTypeVector = (Vector) currNode.getUserObject();
		for(int i = 0; i < viewTypeVector.size(); i++) { 
			ViewTypeObject vtObj = (ViewTypeObject) viewTypeVector.elementAt(i);
			Integer viewType = vtObj.getViewType();
			String viewTitleName = vtObj.getViewTypeTitle();
			bottomPanel.registerViewType(viewType, viewTitleName);
		}

		// Criteria stuff organized into "Sentences" and perhaps specialized HotDialogs
		// also do the bulk of the UI (the criteria panels) here
		// do all the inclusion criteria first
		//pull out the criteria name and the criteria sentence directly in order
		//of appearance
		currNode = (DefaultMutableTreeNode) root.getChildAfter(currNode);
		childEnum = currNode.children();
		// tagNode marks the inclusion node, so the exclusion node can be found as the node after
		// it.
		tagNode =currNode;
		while(childEnum.hasMoreElements()) {
			currNode = (DefaultMutableTreeNode) childEnum.nextElement();
			CheckboxObject cBoxObject = (CheckboxObject) currNode.getUserObject();
			checkboxString = cBoxObject.getCheckboxString();
			//get the criteria sentences out
			currNode = (DefaultMutableTreeNode) currNode.getFirstChild();
			sentence = (Sentence) currNode.getUserObject();
			//get the HotDialog classname, etc.
			currNode = currNode.getNextSibling();
			hotDialogClassName = (String) currNode.getUserObject();
			currNode = currNode.getNextSibling();
			instructionString = (String) currNode.getUserObject();
			currNode = currNode.getNextSibling();
			errorString = (String) currNode.getUserObject();

			//create the criteria group
			createGroup(cBoxObject, sentence, hotDialogClassName,
				instructionString, errorString, INCLUDE);
			//create inclusion vector
			if(cBoxObject.getCheckState()) {
					// Criteria already checked in the model start selected, and their sentences
					// are shown in the bottom panel.
					selectedIncludeCheckboxVector.addElement(cBoxObject);
					bottomPanel.addInitialInclusionSentence(sentence,cBoxObject.getViewType());
			}//end if
		}//end while

		//do the exclusion criteria (just like above)
		currNode = (DefaultMutableTreeNode) root.getChildAfter(tagNode);
		childEnum = currNode.children();
		tagNode =currNode;
		while(childEnum.hasMoreElements()) {
			currNode = (DefaultMutableTreeNode) childEnum.nextElement();
			CheckboxObject cBoxObject = (CheckboxObject) currNode.getUserObject();
			checkboxString = cBoxObject.getCheckboxString();

			//get the criteria sentences out
			currNode = (DefaultMutableTreeNode) currNode.getFirstChild();
			sentence = (Sentence) currNode.getUserObject();
			//get the HotDialog classname, etc.
			currNode = currNode.getNextSibling();
			hotDialogClassName = (String) currNode.getUserObject();
			currNode = currNode.getNextSibling();
			instructionString = (String) currNode.getUserObject();
			currNode = currNode.getNextSibling();
			errorString = (String) currNode.getUserObject();

			//create the criteria group
			createGroup(cBoxObject, sentence, hotDialogClassName,
				instructionString, errorString, EXCLUDE);

			//create exclusion vector
			if(cBoxObject.getCheckState()) {
					selectedExcludeCheckboxVector.addElement(cBoxObject);
					bottomPanel.addInitialExclusionSentence(sentence,cBoxObject.getViewType());
			}//end if
		}//end while

		//set the values based on what we retrieved from the bundle
		//in this method
		saveButton.setLabel(saveString);
		saveAsButton.setLabel(saveAsString);
		cancelButton.setLabel(cancelString);
		filterNameField.setText(filterNameString);
		filterLabel.setText(filterString);

		label2.setText(descriptionString);
		label2.setFont(MapleFonts.titleFont());

		TitledBorder titleBorder = new TitledBorder(
    		BorderFactory.createEtchedBorder(), queryNameString);
		titleBorder.setTitleFont(MapleFonts.controlFont());
  		namePanel.setBorder(titleBorder);
		nameTextArea.setText(msgFilterDisplayer.getString( 3, language ) );
		nameTextArea.invalidate();
		nameTextArea.validate();
		namePanel.invalidate();
		namePanel.validate();

		titleBorder = new TitledBorder(
    		BorderFactory.createEtchedBorder(), criteriaTitleString);
		titleBorder.setTitleFont(MapleFonts.controlFont());
  		criteriaSelectionPanel.setBorder(titleBorder);

		criteriaTextArea.setText( msgFilterDisplayer.getString( 4, language ) );

		titleBorder = new TitledBorder(
    		BorderFactory.createEtchedBorder(), descriptionString);
			titleBorder.setTitleFont(MapleFonts.controlFont());
	  		bottomViewport.setBorder(titleBorder);
			descriptionTextArea.setText( msgFilterDisplayer.getString( 5, language ) );

		saveMessagePanel.setText(msgFilterDisplayer.getString( 6, language ));
		Vector invalidNameDataObject =  new Vector(4);
		invalidNameDataObject.addElement("OK");
		invalidNameDataObject.addElement(msgFilterDisplayer.getString( 7, language ));

		invalidNameDataObject.addElement(
			msgFilterDisplayer.getString( 8, language ) +
				InvalidCharCheck.getInvalidCharsNonHtmlCommaList() +
				msgFilterDisplayer.getString( 9, language ));
		invalidNameDataObject.addElement(new Integer(250));

		invalidNameErrorMessage = new MessageDialog(parentFrame, invalidNameDataObject );

		this.invalidate();
		this.validate();
	
	} //end buildUI

	/**
	 * Wires one criterion: its HotDialog and the sentence's new data object point at each other,
	 * and the sentence's hot link opens the dialog. The pair is then registered under the checkbox
	 * text.
	 */
	public void createGroup(CheckboxObject cBoxObject,
		Sentence theSentence, String hotDialogClassName,
 		String instructionString, String errorString, int clusionNum) {


		//see if we have to make a HotDialog
		HotDialog hotFrame = instantiateHotDialog(hotDialogClassName);
	
		//if it's a CriteriaDialog, do some more setup
		if(hotFrame instanceof CriteriaDialog) {
			((CriteriaDialog)hotFrame).setText(instructionString,
				cBoxObject.getCheckboxString(), errorString);
		}

		PopTopAdapter popTopAdapter = new PopTopAdapter();
		popTopAdapter.setTargetSentence(theSentence);
		popTopAdapter.setTargetBottom(bottomPanel);
		//give the Sentence a new DataObject
		//match up the Sentence and the Hotlink with the HotDialog
		CriteriaDataObject cDO = theSentence.createCriteriaDataObject();
		// A sentence may return no data object; the dialog is then linked to null.
		if(cDO != null) {
			cDO.setPopTopAdapter(popTopAdapter);
			cDO.setHotDialog(hotFrame);
			cDO.setGottenData(false);
		}
		if(hotFrame != null) {
			hotFrame.setTitle(queryConfigTitle);
			//match up our criteria stuff to setup relationships
			hotFrame.setCriteriaDataObject(cDO);
			//the sentence's hotlink opens the dialog
			HotLink theHotLink = theSentence.getHotLink();
			theHotLink.setHotFrame(hotFrame);
			theHotLink.setParentContainer(parentFrame);
			// Dialog open and close events drive button enabling. Closing the window is handled by
			// WindowCloser.
			hotFrame.addOpenCloseListener(dialogOpenCloseAdapter);
			hotFrame.addWindowListener(hotDialogXAdapter);
		}

		//add item to the appropriate Collections
		addItem(cBoxObject, theSentence, clusionNum);
	}//end createGroup

	//initial adding of stuff to various and sundry collections
	public  void addItem(CheckboxObject cBoxObject, Object sentence, int clusionNum) {

		// The checkbox text is the key in both vectors and hashes. A repeated text keeps both
		// CheckboxObjects in the vector but only the last sentence in the hash, and lookups find
		// only the first object.
		if(clusionNum == INCLUDE) {
			inclusionVector.addElement(cBoxObject);
			descriptionHash.put(cBoxObject.getCheckboxString(),sentence);
		}else {
			exclusionVector.addElement(cBoxObject);
			exclusionDescriptionHash.put(cBoxObject.getCheckboxString(),sentence);
		}
	}

	//Get the CheckboxObject from the Vector based on its key
	public CheckboxObject getCheckboxObject(Vector theVector, String key) {

		// Linear search by checkbox text that returns the first match, or null when none matches.
		// key must not be null.
		CheckboxObject cbObj = null;
		boolean done = false;
		int i = 0;
		int size = theVector.size();
		while(!done) {
			if(i >= size) {
				done = true;
				cbObj = null;
			}else {
				cbObj = (CheckboxObject) theVector.elementAt(i);
				if(key.equals(cbObj.getCheckboxString())) {
					done = true;
			}else {
					i++;
			}
			}
		}//end while

		return cbObj;
	}//end getCheckboxObject;

	//Instantiates the named HotDialog class through its Frame constructor
	//return a HotDialog that can be put into a criteria DataObject
	public  HotDialog instantiateHotDialog( String className ) {
		// The literal string "null" marks a criterion without a dialog; a null className throws.
		if(className.equals("null"))
			return null; //does not get a HotDialog
		else{
			try {
				//see if we use parentFrame or parentFrame and language
				//first get the constructors
				boolean thisOne = false;
				Class c = Class.forName(className);
				Constructor[] constrArray = c.getConstructors();
				int i = 0;
				int lang = 0;
				// Picks the first public constructor that takes exactly one java.awt.Frame.
				while (!thisOne && (i < constrArray.length) ) {
					Class[] paramClassArray = constrArray[i].getParameterTypes();
					if(paramClassArray.length > 1) {
						 i++;
					} else {
						if(paramClassArray[0].getName().equals("java.awt.Frame")) {
							thisOne = true;
						} else {
							i++;
						}	
					}
				}
				Object[] paramArray;
				if (lang == 0)
					paramArray = new Object[1];
				else 
					paramArray = new Object[2];
				paramArray[0] = parentFrame;
				if (lang == 1 )
					paramArray[1] = language;
				
				// The constructor is called with parentFrame alone, since lang stays 0. Any
				// failure in lookup or construction ends in the catch and returns null.
				return (HotDialog) constrArray[i].newInstance(paramArray );
			}catch(Throwable t) {
				System.out.println("No class def found for '" + className + "' in FilterWizardUI1.instantiateHotDialog()");
				return null;
			}
		}
	}//end instantiateHotDialog

	//fixed insets around the panel
	public Insets getInsets() {
		// A fixed 5-pixel margin on every side.
		return new Insets(5, 5, 5, 5);
	}

	//fetch/indirection methods
	public JButton getSaveButton() {
		return saveButton;
	}

	public JButton getSaveAsButton() {
		return saveAsButton;
	}

	public JButton getCancelButton() {
		return cancelButton;
	}

	public String getFilterName() {
		return filterNameField.getText();
	}

	public BottomPanel getBottomPanel() {
		return bottomPanel;
	}

	// re-enables the buttons and re-attaches the filter name listener
	public void reEnablePanel() {
		// Each call registers nameListener on the document again.
		saveButton.setEnabled(true);
		saveAsButton.setEnabled(true);
		cancelButton.setEnabled(true);
		filterNameField.getDocument().addDocumentListener(nameListener);
	}

	/**
	 * Builds the save request in this order: one FilterInfoObject, then one
	 * InstanceDefinitionObject per checked inclusion criterion (flag true), then one per checked
	 * exclusion criterion (flag false). The result arrives later through setSaveStatus.
	 */
	public void doTheSave(String theFileName) {
		Vector returnVector = new Vector(20);
		//disable all components so inbound events do not interfere with
		//the behavior of the application.
		WbemApplet.setAllEnabled( false, app );

		//set name of file if Save As was selected
		if(getWasSavedAs()) {
			// A Save As stores the filter under the new name with viewId "0", so it is saved as a
			// new filter.
			filterNameString = theFileName;
			//set viewid to 0 because we are doing a save as
			viewId = "0";
		}
		//get the filter
		FilterBuilder fBuilder = getFilterBuilder();
		//get info
		if(viewId == null) {
			// A missing id is sent as "0", the same as for a new filter.
			viewId = "0";
		}
		FilterInfoObject fIO = new FilterInfoObject(viewId, filterNameString, fBuilder,
			catagory, publicId, viewType);
		returnVector.addElement(fIO);

		//add the inclusion definitions
		for(int i = 0; i < selectedIncludeCheckboxVector.size(); i++) {
			//get the checkbox and the criteria sentence that has the data
			CheckboxObject cbObj = (CheckboxObject)
				selectedIncludeCheckboxVector.elementAt(i);
			Sentence sent = (Sentence) descriptionHash.get(
				cbObj.getCheckboxString());
			//get the data and the criteria id number and build the 
			//instance definition object
			InstanceDefinitionObject defObj =
				new InstanceDefinitionObject(filterNameString,
				cbObj.getCriteria_id(), true, sent.getSelectedDataObject());
			//stick it in our return vector
			returnVector.addElement(defObj);
		}//end for loop
		//now do the exclusion criteria
		for(int i = 0; i < selectedExcludeCheckboxVector.size(); i++){
			//get the checkbox and the criteria sentence that has the data
			CheckboxObject cbObj = (CheckboxObject)
				selectedExcludeCheckboxVector.elementAt(i);
			Sentence sent = (Sentence) exclusionDescriptionHash.get(
				cbObj.getCheckboxString());
			//get the data and the criteria id number and build the
			//instance definition object
			InstanceDefinitionObject defObj =
				new InstanceDefinitionObject(filterNameString,
				cbObj.getCriteria_id(), false, sent.getSelectedDataObject());
			//stick it in our return vector
			returnVector.addElement(defObj);
		}

		for ( int i = 0; i < returnVector.size(); i++)	{
			returnVector.elementAt(i);
		}



		//fire the request off
		InterconnectEngine.maEngine.fireEvent(
			new NetAutomationEventRequest (this.getParent(),
			"compaq.Filter.FilterSaveRequest", returnVector)
		);
		System.out.println( "Firing save event from FilterWizardUI1" );

	}

	public void setSaveStatus(boolean okState) {
		if(!okState) {

			WbemApplet.setAllEnabled( true, app );

				// After a failed Save As, viewId is "0" from doTheSave, so this branch restores
				// the original id and name. After a failed save of a new filter, Save As stays
				// unavailable.
				if(viewId.equals("0") ) {
					//disable save as button
					if(!(getWasSavedAs())) {
						saveAsbuttonEnableAdapter.setIsAvailable(false);
					}
					else {

						viewId = origViewId;
						filterNameString = origFilterNameString;

					}
				}	
		
		}
		else {
			if(getWasSavedAs()) {

				// SaveListener sets saPo before any Save As, so it is non-null here.
				saPo.setVisible(false);
 				app.finishReturn(2,"viewworkspace");

			}
			else {
				app.finishReturn();
			}
		}
	}

	public void setSaveAsPopup(SaveAsPopUp saPo) {
		this.saPo = saPo;
	}

	// inner classes
	public class CheckBoxListener implements ItemListener {
		public void itemStateChanged(ItemEvent iE) {
			JCheckBox cb = (JCheckBox) iE.getItem();
			String key = cb.getText();
			//get the associated CheckboxObject
			CheckboxObject cbObj = (CheckboxObject) getCheckboxObject(inclusionVector,key);
			int state = iE.getStateChange();
			//if ON
			if(state ==1) {
					// The checkbox text is the lookup key, so it must match the CheckboxObject's
					// string exactly.
					cbObj.setCheckState(true);
					selectedIncludeCheckboxVector.addElement(cbObj);
					getBottomPanel().addInclusionSentence((Sentence)descriptionHash.get(key),cbObj.getViewType());
					detailsSp.doLayout();
					detailsSp.invalidate();
					detailsSp.validate();
					buttonEnableAdapter.setFromCheckBox(true);
					saveAsbuttonEnableAdapter.setFromCheckBox(true);
			} else {
					cbObj.setCheckState(false);
					selectedIncludeCheckboxVector.removeElement(cbObj);
					Sentence sent = (Sentence)descriptionHash.get(key);
					// The sentence is reset before it leaves the bottom panel.
					sent.reset();
					getBottomPanel().removeInclusionSentence(sent,cbObj.getViewType());
					detailsSp.doLayout();
					detailsSp.invalidate();
					detailsSp.validate();
					// The buttons lose their checkbox condition only when no criterion is checked
					// in either tab.
					int s = selectedIncludeCheckboxVector.size();
					int s2 = selectedExcludeCheckboxVector.size();
					if(s == 0 && s2 == 0) {
						buttonEnableAdapter.setFromCheckBox(false);
						saveAsbuttonEnableAdapter.setFromCheckBox(false);
					}
			}//end else
		}//end itemStateChanged
	}//end CheckBoxListener

	public class CheckBoxListener2 implements ItemListener {
		public void itemStateChanged(ItemEvent iE) {
			JCheckBox cb = (JCheckBox) iE.getItem();
			String key = cb.getText();
			//get the associated CheckboxObject
			CheckboxObject cbObj = (CheckboxObject) getCheckboxObject(exclusionVector,key);
			int state = iE.getStateChange();

			//if ON
			if(state ==1) {
					cbObj.setCheckState(true);
					selectedExcludeCheckboxVector.addElement(cbObj);
					getBottomPanel().addExclusionSentence((Sentence)exclusionDescriptionHash.get(key),cbObj.getViewType());
					detailsSp.doLayout();
					detailsSp.invalidate();
					detailsSp.validate();
					buttonEnableAdapter.setFromCheckBox(true);
					saveAsbuttonEnableAdapter.setFromCheckBox(true);
			} else {
					cbObj.setCheckState(false);
					selectedExcludeCheckboxVector.removeElement(cbObj);
					Sentence sent = (Sentence)exclusionDescriptionHash.get(key);
					sent.reset();
					getBottomPanel().removeExclusionSentence(sent,cbObj.getViewType());
					detailsSp.doLayout();
					detailsSp.invalidate();
					detailsSp.validate();
					int s = selectedIncludeCheckboxVector.size();
					int s2 = selectedExcludeCheckboxVector.size();
					if(s == 0 && s2 == 0) {
						buttonEnableAdapter.setFromCheckBox(false);
						saveAsbuttonEnableAdapter.setFromCheckBox(false);
					}
			}//end else
		}//end itemStateChanged
	}//end CheckBoxListener2

	public class SaveListener implements ActionListener {

		public void actionPerformed(ActionEvent aE) {
			FilterWizardUI1 ui = FilterWizardUI1.this;
			// Component states are captured so that every early return can restore them exactly.
			Vector compStates = WbemApplet.saveAndDisableAll( app );
		
			// For an OperationalConfigApplet this records that the wizard was not cancelled;
			// CancelListener records the opposite.
			if ( app instanceof compaq.ui.OperationalWizard.OperationalConfigApplet ) {
				( (compaq.ui.OperationalWizard.OperationalConfigApplet)app).setQueryWizardCancel( false );
			}

			filterNameString = filterNameField.getText().trim();
			// An invalid name shows the shared error dialog 100 right and 90 down from the panel,
			// restores the components and stops without saving.
			if (!InvalidCharCheck.checkString(filterNameString)) {
				Point p = FilterWizardUI1.this.getLocationOnScreen();
				invalidNameErrorMessage.setLocation(p.x+100, p.y+90);
				invalidNameErrorMessage.setVisible(true);
				WbemApplet.restoreAll( app, compStates );
				return;
			}
			//add message panel to panel so big guy knows
			//to re-enable all the components.
			buttonPanel.add(saveMessagePanel, BorderLayout.SOUTH);
			FilterWizardUI1.this.invalidate();
			FilterWizardUI1.this.validate();

			// Reset on every press, so a plain Save after an abandoned Save As is not treated as a
			// Save As by doTheSave and setSaveStatus.
			wasSavedAs = false;

			if(aE.getSource() == saveAsButton) {

				Vector saveAs = new Vector(5);
				Point p = saveAsButton.getLocationOnScreen();				
				wasSavedAs = true;

				SaveAsPopUp sa = new SaveAsPopUp(
                        getTheFilterWizard(), parentFrame, 0, p, 
                        origFilterNameString, filterNameString);				
				setSaveAsPopup(sa);
				sa.setupDisplay();	

				// A cancelled popup undoes everything done above, and re-applies a disable
				// requested through SetDisableSaveButton.
				if (!sa.getOKState()) {
					removeSaveMessage();
					WbemApplet.restoreAll( app, compStates );
					if (disableSaveButton )
						buttonEnableAdapter.setIsAvailable(false);
					return;
				}

	 
			}
			else {   // the normal save

				// Components stay disabled until setSaveStatus reports the result.
				doTheSave(filterNameString);
	 
			}
		}
	}

	public class CancelListener implements ActionListener {

		public void actionPerformed(ActionEvent aE) {
			FilterWizardUI1 ui = FilterWizardUI1.this;

			// Everything is disabled first so nothing reacts while the applet finishes. The cancel
			// is recorded before finishReturn.
			WbemApplet.setAllEnabled( false, app );

			if ( app instanceof compaq.ui.OperationalWizard.OperationalConfigApplet ) {
				( (compaq.ui.OperationalWizard.OperationalConfigApplet)app).setQueryWizardCancel( true );
			}
			
			app.finishReturn();
		}

	}

	public class TextAdapter implements DocumentListener {
		 
		/**
		 * Plain text fields fire no attribute changes, so nothing is needed here.
		 */
		public void changedUpdate(DocumentEvent dE) {
		}

		/**
		 * On insert, a name that is blank after trimming leaves the button state unchanged.
		 */
		public void insertUpdate(DocumentEvent dE) {
		
			filterNameString = filterNameField.getText().trim(); 
			if(!filterNameString.equals(""))	{
				// Save As needs both an original name and a view id; otherwise the name enables
				// only Save.
				if ((origFilterNameString != null) && (viewId !=null))	{
					buttonEnableAdapter.setFromName(true);
					saveAsbuttonEnableAdapter.setFromName(true);
				}
				else {
					buttonEnableAdapter.setFromName(true);
					saveAsbuttonEnableAdapter.setFromName(false);
				}
			}
		}

		public void removeUpdate(DocumentEvent dE) {	
			Document doc = dE.getDocument();
			// An empty or blank name clears the name condition of both buttons.
			if(doc.getLength() == 0) {
				buttonEnableAdapter.setFromName(false);
				saveAsbuttonEnableAdapter.setFromName(false);
			}
			else {
				filterNameString = filterNameField.getText().trim();
				if ( filterNameString.equals(""))	{
					buttonEnableAdapter.setFromName(false);
					saveAsbuttonEnableAdapter.setFromName(false);
					}
				else {
					if ((origFilterNameString != null) && 
                            (viewId != null ))	{
						buttonEnableAdapter.setFromName(true);
						saveAsbuttonEnableAdapter.setFromName(true);
					}
					else {	
						buttonEnableAdapter.setFromName(true);
						saveAsbuttonEnableAdapter.setFromName(false);
					}
				}
			}
		}
	}				
	
	class WindowCloser extends WindowAdapter {

		public void windowClosing(WindowEvent wE) {
		
			// This listener is attached only to HotDialogs in createGroup, so the cast holds.
			// Closing with the window control is handled as a cancel.
			HotDialog theHotDialog = (HotDialog) wE.getWindow();
			theHotDialog.closeCancel();
			theHotDialog.closeCriteriaDialogWindow();
		}
	}

	class ColoredTabbedPaneUI extends MetalTabbedPaneUI {

		public void setSelectedTabBackground(Color color) {
			// selectColor is the colour MetalTabbedPaneUI uses for the selected tab.
			selectColor = new Color(153,153,255);
		}
		/**
		 * Left empty so that no focus rectangle is drawn on the tabs.
		 */
		protected void paintFocusIndicator(Graphics g, int tabPlacement,
			Rectangle[] rects, int tabIndex,
			Rectangle iconRect, Rectangle textRect,
			boolean isSelected) {
		}
	}

    /**
     * JPanel that has a minimum and maximum height. Used by the top and bottom
     * panels for the FilterWizard.
     */
    static class PortPanel extends JPanel {
        int heightMin = 220;
        int heightMax = 220;
        int width = 300;
        boolean isTop = false;
        int maxPreferredSize = 0;
        final FilterWizardUI1 wizard;

        /**
         * Constructs a PortPanel object
         */
        public PortPanel(FilterWizardUI1 wizard, boolean isTop, int minh, int maxh) {
            super();
            this.wizard = wizard;
            heightMin = minh;
            heightMax = maxh;
            this.isTop = isTop;
            actTopH = 0;
            actBotH = 0;
        }

        /**
         * Override method - controlled size of JPanel
         */
        public Dimension getPreferredSize() {
            Dimension d = super.getPreferredSize();
            // maxPreferredSize keeps the largest preferred height ever reported and never shrinks.
            // The clamp below therefore follows the tallest content seen so far, not the current
            // content.
            if ( d.height > maxPreferredSize )
                maxPreferredSize = d.height;
            // actTopH and actBotH are static. Every PortPanel writes its last seen height here,
            // and each new PortPanel resets both to 0.
            if ( isTop )
                actTopH = getHeight();
            else
                actBotH = getHeight();
            // Only the top panel is clamped; the bottom panel keeps its preferred size. wizard.app
            // is null until the wizard constructor assigns it, and null again after destroy, so
            // this must not run outside that span.
            if ( isTop ) {
                double appH = wizard.app.getHeight();
                double availH = appH - 200; // lower panel has 100 as min
                // Example: an applet 700 high leaves 500. If the tallest content seen was 600, the
                // height becomes 500, even when the current preferred height is only 300. An
                // applet 350 high leaves 150, which is below the minimum and becomes heightMin +
                // 1.
                if (availH < maxPreferredSize)
                    d.height = (int) availH;
                // The minimum is applied before the maximum, so the maximum wins if the two ever
                // conflict.
                if ( d.height < heightMin )
                    d.height = heightMin + 1;
                if (d.height > heightMax)
                    d.height = heightMax;
            }
            return d;
        }
    }

}
