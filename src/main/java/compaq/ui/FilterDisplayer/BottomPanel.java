/*
 * Shows a white text panel that summarizes filter criteria in two sections, included and excluded,
 * with sentences grouped by view-type key. registerViewType creates the per-key lists that the add
 * and remove methods then fill. The initial add methods do not redraw. initializeBottomPanel
 * instead arms a flag so the next paint draws once. Each draw rebuilds the whole text and then
 * sets save and save-as enablement through the two adapters.
 */
package compaq.ui.FilterDisplayer;

import compaq.ui.HotTextControl.Displayer;
import compaq.ui.HotTextControl.HotLink;
import compaq.ui.HotTextControl.StringObj;
import compaq.ui.Utility.MapleFonts;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class BottomPanel extends Displayer
	{
	/**
	 * Section headings built by setInclusionString and setExclusionString. Each must be set before
	 * draw runs with a non-empty section, because draw reads its StringObj.
	 */
	private Sentence includeTitleSentence;
	private Sentence excludeTitleSentence;
	private ButtonEnableObject saveButtonAdapter;
	private ButtonEnableObject saveAsButtonAdapter;
	/**
	 * Set by initializeBottomPanel and cleared by the next paint, so that paint triggers exactly
	 * one draw.
	 */
	private boolean initialized = false;
	/**
	 * Tables keyed by view type and filled by registerViewType. The two sentence tables map each
	 * key to a Vector of Sentence. getPreferredSize, draw and checkSaveButton cast keys to
	 * Integer, so registered keys must be Integer.
	 */
	Hashtable inclusionSentenceHash = new Hashtable(10);
	Hashtable exclusionSentenceHash = new Hashtable(10);
	Hashtable subTitleHash = new Hashtable(10);
	Hashtable subTitleExcludeHash = new Hashtable(10);
	String language = "en";
	
public BottomPanel(String language )
	{
	this.language = language;
	setBackground(Color.white);
	}

public BottomPanel()
	{
	setBackground(Color.white);
	}
	
/**
 * Drops every table and reference before the base cleanup. Any later add, remove, draw or size
 * call fails on the null tables.
 */
public void destroy()
	{
	inclusionSentenceHash.clear();
	inclusionSentenceHash = null;
	exclusionSentenceHash.clear();
	exclusionSentenceHash = null;
	subTitleHash.clear();
	subTitleHash = null;
	subTitleExcludeHash.clear();
	subTitleExcludeHash = null;
	includeTitleSentence = null;
	excludeTitleSentence = null;
	saveButtonAdapter = null;
	saveAsButtonAdapter = null;
	super.destroy();
	}
	
public void setSaveButtonAdapter( ButtonEnableObject b )
	{
	saveButtonAdapter = b;
	}

public void setSaveAsButtonAdapter( ButtonEnableObject b )
	{
	saveAsButtonAdapter = b;
	}
	
public void setInclusionString( String str )
	{
	StringObj includeTitle = new StringObj(str );
	// Japanese uses the system font and every other language the control font. The exclusion
	// heading makes the same choice.
	if (language.equals("ja"))
		includeTitle.setFont(MapleFonts.systemFont());
	else
      includeTitle.setFont(MapleFonts.controlFont());
		
	includeTitleSentence= new Sentence( includeTitle, null );
	}

public void setExclusionString( String str )
	{
	StringObj	excludeTitle = new StringObj( str );
	if (language.equals("ja"))
		excludeTitle.setFont(MapleFonts.systemFont());
	else
      excludeTitle.setFont(MapleFonts.controlFont());
		
	excludeTitleSentence = new Sentence( excludeTitle, null );
	}

/**
 * Must run for a key before any sentence is added under it, because the add and remove methods use
 * the key's Vector without a null check. Registering the same key again replaces both of its
 * vectors with empty ones.
 */
public void registerViewType( Object key, String viewTypeTitleString )
	{
	Vector viewTypeIncludeSentenceVector = new Vector(10);
	Vector viewTypeExcludeSentenceVector = new Vector(10);

	StringObj viewTypeTitle = new StringObj( viewTypeTitleString );
	Sentence viewTypeTitleSentence = new Sentence( viewTypeTitle, null );

	StringObj viewTypeExcludeTitle = new StringObj( viewTypeTitleString );
	Sentence viewTypeTitleSentenceExclude = new Sentence( viewTypeExcludeTitle, null );

	subTitleHash.put( key, viewTypeTitleSentence );
	subTitleExcludeHash.put( key, viewTypeTitleSentenceExclude );

	inclusionSentenceHash.put( key, viewTypeIncludeSentenceVector );
	exclusionSentenceHash.put( key, viewTypeExcludeSentenceVector );
	}

public void initializeBottomPanel( )
	{
	initialized = true;
	}

/**
 * Adds without redrawing. Pair it with initializeBottomPanel so the first paint draws all loaded
 * sentences at once.
 */
public void addInitialInclusionSentence( Sentence s, Integer viewType )
	{
	Vector sentenceVector = (Vector)inclusionSentenceHash.get( viewType );
	sentenceVector.addElement( s );
	}

public void addInclusionSentence( Sentence s, Integer viewType )
	{
	Vector sentenceVector = (Vector)inclusionSentenceHash.get( viewType );
	sentenceVector.addElement( s );
	draw();
	}

public void removeInclusionSentence( Sentence s, Integer viewType )
	{
	Vector sentenceVector = (Vector)inclusionSentenceHash.get( viewType );
	sentenceVector.removeElement( s );
	draw();
	}

public void addInitialExclusionSentence( Sentence s, Integer viewType )
	{
	Vector sentenceVector = (Vector)exclusionSentenceHash.get(viewType );
	sentenceVector.addElement( s );
	}

public void addExclusionSentence( Sentence s, Integer viewType )
	{
	Vector sentenceVector = (Vector)exclusionSentenceHash.get( viewType );
	sentenceVector.addElement( s );
	draw();
	}

public void removeExclusionSentence( Sentence s, Integer viewType )
	{
	Vector sentenceVector = (Vector)exclusionSentenceHash.get( viewType );
	sentenceVector.removeElement( s );
	draw();
	}

/**
 * Counts 15 pixels per line: each sentence, one base line, one heading per non-empty section, and
 * non-empty key groups beyond two. Width stays 300 and height is at least 50. For example, two
 * inclusion sentences under one key and one exclusion sentence under another give 2 + 1 + 3 titles
 * + 0 keys = 6 lines, so height 90. With nothing stored, 1 line gives 15, raised to 50.
 */
public Dimension getPreferredSize()
	{
	int	numInclude = 0;
	int	numExclude = 0;
	int	numKey = 0;
	int numTitle = 1;

	Enumeration keyEnum = inclusionSentenceHash.keys();
	while( keyEnum.hasMoreElements() )
		{
		Integer tempKey = (Integer)keyEnum.nextElement( );
		Vector sentenceVector = (Vector)inclusionSentenceHash.get( tempKey );
		numInclude += sentenceVector.size();
		if( sentenceVector.size() > 0 )
			numKey++;
		}
	if( numInclude > 0 )
		numTitle++;

	keyEnum = exclusionSentenceHash.keys();
	while( keyEnum.hasMoreElements() )
		{
		Integer tempKey = (Integer)keyEnum.nextElement( );
		Vector sentenceVector = (Vector)exclusionSentenceHash.get( tempKey );
		numExclude += sentenceVector.size();
		if( sentenceVector.size() > 0 )
			numKey++;
		}
	if( numKey > 2 )
		numKey -= 2;
	else
		numKey = 0;

	if( numExclude > 0 )
		numTitle++;

	int	totalLines = numInclude + numExclude + numTitle + numKey;

	int h = totalLines*15;
	if( h < 50 )
		h = 50;

	return new Dimension( 300, h );
	}

    /**
     * Stops at the first non-empty Vector, so a heading prints only when its section has a
     * sentence.
     */
    public boolean needTitle( Hashtable	table )
	    {
	    Enumeration keyEnum = table.keys( );
	    boolean need = false;
	    while( keyEnum.hasMoreElements() && !need )
		    {
		    Object key = keyEnum.nextElement( );
		    Vector v = (Vector)table.get( key );
		    if( !v.isEmpty() )
			    need = true;
		    }
	    return need;
	    }


/**
 * removeAll discards the previous output so the text is rebuilt rather than appended. Groups print
 * in the Hashtable's key order, not in registration order.
 */
public void draw()
	{
	this.removeAll();

	boolean needTitle = needTitle( inclusionSentenceHash );
	if( needTitle )
		{
		StringObj strObj = includeTitleSentence.getStringObj();
		println( strObj );
		}

	Enumeration keyEnum = inclusionSentenceHash.keys();
	while( keyEnum.hasMoreElements() )
		{
		Integer tempKey = (Integer)keyEnum.nextElement( );
		Vector sentenceVector = (Vector)inclusionSentenceHash.get( tempKey );
		drawList( sentenceVector );
		}

	needTitle = needTitle( exclusionSentenceHash );
	if( needTitle )
		{
		StringObj strObj = excludeTitleSentence.getStringObj();
		println( strObj );
		}

	keyEnum = exclusionSentenceHash.keys();
	while( keyEnum.hasMoreElements() )
		{
		Integer tempKey = (Integer)keyEnum.nextElement( );
		Vector sentenceVector = (Vector)exclusionSentenceHash.get( tempKey );
		drawList( sentenceVector );
		}

	checkSaveButton();
	}

public void paint( Graphics g )
	{	
	super.paint( g );
	if( initialized )
		{
		initialized = false;
		draw();
		}
	}

/**
 * Prints each sentence on its own tab-indented line. The second and later sentences in a group get
 * an italic "AND   " prefix, so three sentences read A, AND B, AND C. A hot link is refreshed for
 * the language and printed after the text. A blank line ends each non-empty group.
 */
private void drawList( Vector list )
	{
	int num = list.size();
	for( int i = 0; i < num; i ++ )
		{
		Sentence sent = (Sentence)list.elementAt( i );
		StringObj strObj = sent.getStringObj();
		HotLink hotLink = sent.getHotLink();
		printTab();
		if(i >= 1)
			{
				StringObj orStrObj = new StringObj( "AND   " );
				orStrObj.setFont(MapleFonts.subTitleItalicFont());
				print(orStrObj);
			}
		print( strObj );
		if( hotLink != null )
			{
			sent.changeHotLink(language);
			println( hotLink );
			if( !sent.isSelected() )
				{
				boolean enableSave = false;
				} // end if( !sent.isSelected() )
			} // end if( hotLink != null )
		else
			println( );
		} // end for i < num

	if( num > 0 )
		println();
	}

/**
 * Enables saving only when every sentence that carries a hot link is selected; link-less sentences
 * never block it. With no sentences at all, didIt stays false and the adapters are untouched.
 * Otherwise both adapters must already be set.
 */
private void checkSaveButton()
	{
	boolean enableSave = true;
	boolean didIt = false;
	
	Enumeration keyEnum = inclusionSentenceHash.keys();
	while( keyEnum.hasMoreElements() )
		{
		Integer tempKey = (Integer)keyEnum.nextElement( );
		Vector sentenceVector = (Vector)inclusionSentenceHash.get( tempKey );
		
		int num = sentenceVector.size();
		for( int i = 0; i < num; i ++ )
			{
			didIt = true;
			Sentence sent = (Sentence)sentenceVector.elementAt( i );
			if( sent.getHotLink() != null )
				if( !sent.isSelected() )
					{
					enableSave = false;
					}
			}
		}

	keyEnum = exclusionSentenceHash.keys();
	while( keyEnum.hasMoreElements() )
		{
		Integer tempKey = (Integer)keyEnum.nextElement( );
		Vector sentenceVector = (Vector)exclusionSentenceHash.get( tempKey );
		
		int num = sentenceVector.size();
		for( int i = 0; i < num; i ++ )
			{
			didIt = true;
			Sentence sent = (Sentence)sentenceVector.elementAt( i );
			if( sent.getHotLink() != null )
				if( !sent.isSelected() )
					{
					enableSave = false;
					}
			}
		}
	if( didIt )      // the sentence table is not empty	
		{
		if( enableSave )
			{
			saveButtonAdapter.setFromBottom( true );
			saveAsButtonAdapter.setFromBottom( true );
			}
		else if (!enableSave  )
			{
			saveButtonAdapter.setFromBottom( false );
			saveAsButtonAdapter.setFromBottom( false );
			}
		}
	}

	} // end compaq.ui.FilterDisplayer.BottomPanel
