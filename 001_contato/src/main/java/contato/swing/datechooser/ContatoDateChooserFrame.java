package contato.swing.datechooser;

import java.awt.BorderLayout;
import java.awt.Point;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Modal date picker: a date spinner and an OK button.
 */
public class ContatoDateChooserFrame extends JDialog {

    private final JSpinner spinner = new JSpinner(new SpinnerDateModel());
    private Date choice;

    private ContatoDateChooserFrame(Date date) {
        setModal(true);
        setTitle("Data");
        spinner.setEditor(new JSpinner.DateEditor(spinner, "dd/MM/yyyy"));
        spinner.setValue(date == null ? new Date() : date);
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            choice = (Date) spinner.getValue();
            dispose();
        });
        add(spinner, BorderLayout.CENTER);
        add(ok, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        pack();
    }

    /**
     * Shows the picker at location and waits; returns the chosen date, or date when the picker
     * is closed without a choice.
     */
    public static Date getDateForChoice(Date date, Point location) {
        ContatoDateChooserFrame frame = new ContatoDateChooserFrame(date);
        frame.setLocation(location);
        frame.setVisible(true);
        return frame.choice == null ? date : frame.choice;
    }
}
