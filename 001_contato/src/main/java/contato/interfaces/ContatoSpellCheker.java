package contato.interfaces;

import javax.swing.text.JTextComponent;

/**
 * A text component of the caller's with spell checking, switched by
 * ContatoManageComponents.manageSpellCheckComponents.
 */
public interface ContatoSpellCheker {

    public void startAutomaticSpellCheck();

    public void stopAutomaticSpellCheck();

    public SpellCheck getSpellCheck();

    /**
     * The checker behind the component.
     */
    public interface SpellCheck {

        public void spellCheck(JTextComponent text);

        public void markErrors(JTextComponent text);
    }
}
