/*
 * Builds a right-click menu with Portuguese labels offering copy, cut, paste and select-all for a
 * Swing text component. Each item reuses the component's own editor-kit action, so the item acts
 * on that component. findAction looks up each action by name in the component's action table and
 * copies its first keymap key stroke onto it as the accelerator the menu displays. Two listener
 * classes hold a spell-check-capable component and forward their event to its spell checker.
 */
package contato.util;

import contato.interfaces.ContatoSpellCheker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

public class ContatoTextUtilities {
    
    public static void initBasicPopupTextMenu(JTextComponent textArea) {
        
        JPopupMenu popUpMenu = new JPopupMenu();
        
        // The item takes its enabled state and handler from the component's Action, and setText
        // then replaces the label the action's name would give with the Portuguese text.
        JMenuItem item = new JMenuItem(findAction(textArea, DefaultEditorKit.copyAction));
        item.setText("Copiar");
        popUpMenu.add(item);
        
        item = new JMenuItem(findAction(textArea, DefaultEditorKit.cutAction));
        item.setText("Recortar");
        popUpMenu.add(item);
        
        item = new JMenuItem(findAction(textArea, DefaultEditorKit.pasteAction));
        item.setText("Colar");
        popUpMenu.add(item);
        
        item = new JMenuItem(findAction(textArea, DefaultEditorKit.selectAllAction));
        item.setText("Selecionar tudo");
        popUpMenu.add(item);
        
        if(textArea instanceof ContatoSpellCheker) {
        } // end of if ()
        
        // A non-focusable popup leaves keyboard focus on the text component while the menu is
        // shown.
        popUpMenu.setFocusable(false);
        textArea.setComponentPopupMenu(popUpMenu);
        
    }// end of initBasicPopupTextMenu
    
    
    private static class SpellAction implements ActionListener {
     
        ContatoSpellCheker checker;
        
        public SpellAction(ContatoSpellCheker checker){
            this.checker = checker;
        }// end of SpellAction
      
        public void actionPerformed(ActionEvent e) {
            // The checker is cast to JTextComponent, so this works only when the object
            // implementing ContatoSpellCheker is itself a text component; otherwise a
            // ClassCastException is thrown.
            checker.getSpellCheck().spellCheck((JTextComponent)checker);
        } // end of actionPerformed ()
    }// end of class SpellAction
    
    private static class SpellActionMarkErrors implements ActionListener {
     
        ContatoSpellCheker checker;
        
        public SpellActionMarkErrors(ContatoSpellCheker checker){
            this.checker = checker;
        }// end of SpellActionMarkErrors
      
        public void actionPerformed(ActionEvent e) {
            checker.getSpellCheck().markErrors((JTextComponent)checker);
        } // end of actionPerformed ()
    }// end of class SpellActionMarkErrors
    
    
    
    
    
    private static Action findAction( JTextComponent textArea, String name ) 
    {
        Action[] actions = textArea.getActions();
        for ( int i = 0; i < actions.length; i++ )
        {
            // Names are compared with ==, so a match needs the action to hold the very String
            // instance of the DefaultEditorKit constant; the first matching action in the array
            // wins.
            if ( actions[i].getValue( Action.NAME ) == name ) {
                KeyStroke[] accelerator = textArea.getKeymap().getKeyStrokesForAction( actions[i] );
                if ( ( null != accelerator ) && 
                        ( accelerator.length > 0 ) ) {
                    // Only the first key stroke bound in the keymap is shown; an action with no
                    // binding keeps whatever accelerator value it already had.
                    actions[i].putValue( Action.ACCELERATOR_KEY, accelerator[0] );
                } // end of if ()
                return actions[i];
            } // end of if ()
        } // end of for ()
        
        // Null is returned when no action in the component's table carries the requested name.
        return null;
    }// end of findAction () 

}// end of class ContatoTextUtilities
