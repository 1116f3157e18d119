package compaq.clustermonitor.ui.configuration.node;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.awt.TextArea;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * Text area capped at limit characters; every edit of the user marks the node panel dirty and
 * enables its apply button.
 */
public class ConfigTextArea extends TextArea implements TextListener
{
        public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUINodePanel");

        int lastcaretposition;
        private String lastvalue;
        boolean firsttime = true;
        boolean backflag = false;
        boolean mouseflag = false;
        int limit;
        String temp;
        int templength;

        NodePanel parent;

         public ConfigTextArea(NodePanel thisParent, String val, int length){
                super(""+val,0,0,TextArea.SCROLLBARS_VERTICAL_ONLY);
                parent = thisParent;
                limit = length;
                addTextListener(this);
                addKeyListener(new ConfigTextKeyAdapter(thisParent, this));
                addMouseListener(new ConfigTextMouseAdapter(thisParent, this));
                this.lastvalue=""+val;
        }

        /** the panel's load of a text, which is not an edit */
        public void setText(String t){
                lastvalue = t == null ? "" : t;
                super.setText(t);
        }

        public void textValueChanged(TextEvent te){
                TextArea source = (TextArea)te.getSource();
                int caretposition = 0;

                // assignment, so this block runs on every change
                if (firsttime = true)
                {
                        caretposition = source.getText().length();

                                if(!mouseflag)
                                        lastcaretposition = caretposition + 1;
                        firsttime=false;
                }

            try
                {
                    // A change the user makes counts as an edit; the text a load set (the
                    // text events of setText arrive later) does not.
                    if (!source.getText().equals(lastvalue))
                    {
                        NodePanel.node_isdirty = true;
                        parent.node_applybutton.setEnabled(true);
                    }
                        temp = source.getText();
                        templength = source.getText().length();

                        // Longer text is cut to its first limit characters and the caret is set to
                        // limit-1. With limit 8, a ninth typed character leaves 8 characters and
                        // the caret at 7.
                        if (source.getText().length() > limit)
                        {
                                temp = source.getText().substring(0,limit);
                                source.setText(temp);
                                source.setCaretPosition(limit-1);
                        }

                        // While backflag is set, the caret goes back to the remembered
                        // lastcaretposition instead of the current one.
                        if(!backflag)
                               lastcaretposition = source.getCaretPosition();

                       //set value-edge
                       source.setCaretPosition(lastcaretposition);

                       source.validate();
                }
                catch(NullPointerException e)
                {
                }
                catch (IllegalStateException i)
                {
                }
                catch (Exception f)
                {
                }
        }
}
