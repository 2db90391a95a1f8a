/*
 * Builds a demo window: each add call puts a label and a component on the next GridBagLayout row
 * of the panel tela, and the constructor then sets the screen to state 0 through
 * ContatoManageComponents. The Editar button stays outside that control and, on each click, flips
 * the whole panel between states 0 and 1 and relabels itself. main creates the frame on the Swing
 * event thread.
 */
package contato.exemplo;

import contato.finder.queryfieldfinder.util.QueryUtilFinder;
import contato.manage.ContatoManageComponents;
import contato.swing.ContatoBytesFromFileFrame;
import contato.swing.ContatoButton;
import contato.swing.ContatoComboBox;
import contato.swing.ContatoDateTextField;
import contato.swing.ContatoDateTimeTextField;
import contato.swing.ContatoDoubleTextField;
import contato.swing.ContatoFileChooserFrame;
import contato.swing.ContatoLabel;
import contato.swing.ContatoPanel;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Date;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Example of the library: a screen with its fields, a button that switches the screen state
 * between browsing (0) and editing (1), and the search fields of the Cliente bean.
 */
public class ContatoExemplo {

    /**
     * A small bean whose getters carry the search fields.
     */
    public static class Cliente {

        @QueryFieldsFinder(fields = @QueryFieldFinder(field = "nome", name = "Nome", size = 40, length = 60))
        public String getNome() {
            // The getters only carry annotations; the bean holds no data, so each returns null.
            return null;
        }

        @QueryFieldsFinder(fields = @QueryFieldFinder(field = "nascimento", name = "Nascimento", size = 10, length = 10))
        public Date getNascimento() {
            return null;
        }

        @QueryFieldsFinder(fields = @QueryFieldFinder(field = "cadastro", name = "Cadastro", size = 16, length = 16))
        @Temporal(TemporalType.TIMESTAMP)
        public Date getCadastro() {
            return null;
        }

        @QueryFieldsFinder(fields = @QueryFieldFinder(field = "limite", name = "Limite", size = 12, length = 12))
        public Double getLimite() {
            return null;
        }
    }

    private final ContatoPanel tela = new ContatoPanel();
    private int row = 0;

    private ContatoExemplo() throws Exception {
        ContatoComboBox pesquisa = new ContatoComboBox();
        // The combo's choices are the search fields that QueryUtilFinder finds on Cliente's
        // annotated getters.
        pesquisa.setObjects(new QueryUtilFinder(Cliente.class).getQueryFields());
        add("Data", new ContatoDateTextField());
        add("Data e hora", new ContatoDateTimeTextField());
        add("Valor", new ContatoDoubleTextField());
        add("Pesquisar por", pesquisa);
        add("Arquivo", new ContatoFileChooserFrame());
        add("Dados", new ContatoBytesFromFileFrame());

        ContatoButton estado = new ContatoButton("Editar");
        // Kept out of state control, so switching to state 0 or 1 never disables the button needed
        // to switch back.
        estado.setDontController();
        estado.addActionListener(e -> {
            // The label stands for the current mode: "Editar" means the screen is browsing, so a
            // click goes to state 1 and shows "Consultar"; the next click returns to 0.
            boolean editar = "Editar".equals(estado.getText());
            ContatoManageComponents.manageComponentsState(tela, editar ? 1 : 0, true, editar ? 1 : 0);
            estado.setText(editar ? "Consultar" : "Editar");
        });
        add("", estado);
        // Starts in state 0 to match the button's first label.
        ContatoManageComponents.manageComponentsState(tela, 0, true, 0);
    }

    private void add(String label, JComponent component) {
        GridBagConstraints c = new GridBagConstraints();
        // Each call takes a fresh row, so components appear top to bottom in call order.
        c.gridy = row++;
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        c.insets = new Insets(3, 3, 3, 3);
        ContatoLabel l = new ContatoLabel();
        l.setText(label);
        tela.add(l, c);
        // Reusing c is fine because GridBagLayout copies the constraints on add; the label went in
        // at column 0, and the component goes beside it.
        c.gridx = 1;
        tela.add(component, c);
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            try {
                JFrame frame = new JFrame("Exemplo contato");
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.add(new ContatoExemplo().tela);
                frame.pack();
                frame.setLocationRelativeTo(null);
                frame.setVisible(true);
            } catch (Exception ex) {
                // The Runnable cannot throw the constructor's checked exceptions, so they are
                // rethrown unchecked.
                throw new IllegalStateException(ex);
            }
        });
    }
}
