/*
 * Combines a date field, a time field and a calendar button into one panel that reads and writes a
 * single java.util.Date. getDate joins the day from the date field with the clock fields of the
 * time field, and returns null unless both halves hold a value. setValue and setDate push the same
 * Date into both halves. Focus events from the two inner fields are re-sent to listeners
 * registered on the panel, with the panel as source. The button opens a chooser seeded with the
 * current value and writes the choice back through setDate.
 */
package contato.swing;

import contato.exception.ContatoInvalidValueException;
import contato.interfaces.ContatoControllerComponent;
import contato.swing.datechooser.ContatoDateChooserFrame;

import contatocore.util.ContatoDateUtil;
import contatocore.util.ContatoMaskFactory;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;

public class ContatoDateTimeTextField extends ContatoPanel implements FocusListener, ContatoControllerComponent {

    private ContatoDateTextField dateTextField = new ContatoDateTextField(false);
    /**
     * Time half, formatted with the HH:mm:ss pattern; getDate uses only its hour, minute, second
     * and millisecond.
     */
    private ContatoTimeTextField timeTextField = new ContatoTimeTextField(ContatoMaskFactory.getMaskTime(), "HH:mm:ss");
    private ContatoButton buttonCalendar = new ContatoButton("");
    /**
     * Listeners given to addFocusListener are kept here rather than in the component's own
     * listener list, so they hear only the events forwarded from the inner fields by focusGained
     * and focusLost.
     */
    private List<FocusListener> focusListeners = new ArrayList<FocusListener>();

    /**
     * The layout must be a GridBagLayout before buildFields adds children with GridBagConstraints.
     */
    public ContatoDateTimeTextField() {
        setLayout(new GridBagLayout());
        buildFields();
        initListeners();
    }

    private void initListeners() {
        dateTextField.addFocusListener(this);
        timeTextField.addFocusListener(this);
    }

    /**
     * Each size setter below ignores its argument, pinning the panel at 145 by 18 pixels, with the
     * maximum widened to 155.
     */
    @Override
    public void setSize(Dimension d) {
        super.setSize(new Dimension(145, 18));
    }

    @Override
    public void setPreferredSize(Dimension preferredSize) {
        super.setPreferredSize(new Dimension(145, 18));
    }

    @Override
    public void setMinimumSize(Dimension minimumSize) {
        super.setMinimumSize(new Dimension(145, 18));
    }

    @Override
    public void setMaximumSize(Dimension maximumSize) {
        super.setMaximumSize(new Dimension(155, 18));
    }

    @Override
    public synchronized void addFocusListener(FocusListener l) {
        focusListeners.add(l);
    }

    /**
     * Keeps the button's enabled state and its access mode in step, so read-only also stops the
     * calendar from being opened.
     */
    private void enableDisableButton(Boolean enableDisable) {
        buttonCalendar.setEnabled(enableDisable);
        if (!enableDisable) {
            buttonCalendar.setReadOnly();
        } else {
            buttonCalendar.setReadWrite();
        }
    }

    /**
     * Lays the parts out in one row: the date at column 0 with a 1 pixel gap on its right, the
     * time fixed at 55 by 18 at column 1, and the button at column 2. The button is the only cell
     * with weight, so it takes any extra space.
     */
    private void buildFields() {
        Dimension d = new Dimension(55, 18);
        timeTextField.setSize(d);
        timeTextField.setPreferredSize(d);
        timeTextField.setMinimumSize(d);
        timeTextField.setMaximumSize(d);
        add(dateTextField, buildConstraints(0, 1, 0));
        add(timeTextField, buildConstraints(1, 0, 0));
        add(buildButton(), buildConstraints(2, 0, 1));
    }

    private ContatoButton buildButton() {
        Dimension d = new Dimension(19, 18);
        buttonCalendar.setSize(d);
        buttonCalendar.setPreferredSize(d);
        buttonCalendar.setMaximumSize(d);
        buttonCalendar.setMinimumSize(d);
        buttonCalendar.setBorderPainted(false);
        // The image must be on the classpath at this path, since ImageIcon fails on the null URL
        // returned for a missing resource.
        buttonCalendar.setIcon(new ImageIcon(getClass().getResource("/images/images60/calendar.png")));
        buttonCalendar.addActionListener(buildActionListener());
        return buttonCalendar;
    }

    private ActionListener buildActionListener() {
        return new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                pesquisarData();
            }

            private void pesquisarData() {
                // Seeds the chooser with the combined value, which is null when either half is
                // empty, and with the panel's screen position.
                setDate(ContatoDateChooserFrame.getDateForChoice(getDate(),getLocationOnScreen()));
            }
        };
    }

    /**
     * weightx is used for both horizontal and vertical weight, and every cell sits on row 0,
     * anchored top-left.
     */
    private GridBagConstraints buildConstraints(Integer gridx, Integer insetsRight, Integer weightx) {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.FIRST_LINE_START;
        constraints.gridx = gridx;
        constraints.gridy = 0;
        constraints.weightx = weightx;
        constraints.weighty = weightx;
        constraints.insets.right = insetsRight;
        return constraints;
    }

    /**
     * Gives the value as "dd/MM/yyyy HH:mm:ss", or a fixed blank placeholder when either half is
     * empty.
     */
    public String getText() {
        if(getDate() != null){
            return ContatoDateUtil.dateToStr(getDate(), "dd/MM/yyyy HH:mm:ss");
        }
        return "  /  /     :  ";
    }

    public void setReadOnly() {
        dateTextField.setReadOnly();
        timeTextField.setReadOnly();
        enableDisableButton(false);
    }

    public void setReadWrite() {
        dateTextField.setReadWrite();
        timeTextField.setReadWrite();
        enableDisableButton(true);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        dateTextField.setEnabled(enabled);
        timeTextField.setEnabled(enabled);
        enableDisableButton(enabled);
    }

    /**
     * Enables only the date half, leaving the time half and the button as they are.
     */
    public void setEnableDisabledDate(boolean enabled) {
        this.dateTextField.setEnabled(enabled);
    }

    public void setEnableDisabledTime(boolean enabled) {
        this.timeTextField.setEnabled(enabled);
    }

    /**
     * A null leaves both halves unchanged. A non-Date value is rejected inside the try, printed,
     * and also changes nothing. Unlike setDate, the Date is passed on as given, milliseconds
     * included.
     */
    public void setValue(Object value) {
        Date dateValue = null;
        try {
            if (value != null) {
                if (value instanceof Date) {
                    dateValue = (Date) value;
                    dateTextField.setDate(dateValue);
                    timeTextField.setDate(dateValue);
                } else {
                    throw new ContatoInvalidValueException("Invalid value: " + value.getClass() + " expected: java.util.Date");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void commitEdit() throws ParseException {
        dateTextField.commitEdit();
        timeTextField.commitEdit();
    }

    /**
     * Takes the day from date and the clock from time, both in the default time zone. For example,
     * a date at 00:00:00 and a time whose clock reads 14:30:05.250 give that date at 14:30:05.250.
     * Neither argument may be null.
     */
    public Date dateTime(Date date, Date time) {
        Calendar calendarA = Calendar.getInstance();
        calendarA.setTime(date);

        Calendar calendarB = Calendar.getInstance();
        calendarB.setTime(time);

        calendarA.set(Calendar.HOUR_OF_DAY, calendarB.get(Calendar.HOUR_OF_DAY));
        calendarA.set(Calendar.MINUTE, calendarB.get(Calendar.MINUTE));
        calendarA.set(Calendar.SECOND, calendarB.get(Calendar.SECOND));
        calendarA.set(Calendar.MILLISECOND, calendarB.get(Calendar.MILLISECOND));
        return calendarA.getTime();
    }

    public Date getDate() {
        if(dateTextField.getDate() !=null && timeTextField.getDate() != null){
            return dateTime(dateTextField.getDate(), timeTextField.getDate());
        }

        return null;
    }

    /**
     * Returns null when no base tooltip is set, so no tip is shown. Otherwise the base text is
     * wrapped in bold HTML, with the current value on a second line when there is one.
     */
    @Override
    public String getToolTipText() {
        String text = null;

        if (super.getToolTipText() != null) {
            text = "";
            text += "<html><b>" + super.getToolTipText();
            text += "</b>" + ((getDate() != null && getDate().toString().trim().length() > 0) ? "<br>" + getDate() : "");
            text += "</html>";
        }

        return text;
    }

    /**
     * The round trip through "dd/MM/yyyyHH:mm:ss" drops milliseconds, so a clock of 10:15:30.789
     * is stored as 10:15:30.000.
     */
    public void setDate(Date data) {
        data = ContatoDateUtil.strToDate((ContatoDateUtil.dateToStr(data,"dd/MM/yyyyHH:mm:ss")), "dd/MM/yyyyHH:mm:ss");
        dateTextField.setDate(data);
        timeTextField.setDate(data);
    }

    /**
     * Moving focus from the date half to the time half sends a focusLost and then a focusGained to
     * the panel's listeners, both with the panel as source.
     */
    public void focusGained(FocusEvent e) {
        if (focusListeners != null) {
            e.setSource(this);
            for (FocusListener focus : focusListeners) {
                focus.focusGained(e);
            }
        }
    }

    public void focusLost(FocusEvent e) {
        if (focusListeners != null) {
            e.setSource(this);
            for (FocusListener focus : focusListeners) {
                focus.focusLost(e);
            }
        }
    }

    /**
     * Forwards the mode to all three children.
     */
    @Override
    public void setReadWriteDontUpdate() {
        dateTextField.setReadWriteDontUpdate();
        timeTextField.setReadWriteDontUpdate();
        buttonCalendar.setReadWriteDontUpdate();
    }

    @Override
    public void setDontController() {
        dateTextField.setDontController();
        timeTextField.setDontController();
        buttonCalendar.setDontController();
    }

    /**
     * Sets the button and time sizes directly and passes the date dimensions and button dimensions
     * to the date field's own sizing method.
     */
    public void setPreferredSizeComponent(int widthDate, int heightDate, int widthTime, int heightTime, int widthButton, int heightButton) {
        buttonCalendar.setPreferredSize(new Dimension(widthButton, heightButton));
        buttonCalendar.setMinimumSize(new Dimension(widthButton, heightButton));

        timeTextField.setPreferredSize(new Dimension(widthTime, heightTime));
        timeTextField.setMinimumSize(new Dimension(widthTime, heightTime));

        setSize(widthDate + widthTime + widthButton + 14, heightDate + heightTime + heightButton + 6);
        setMinimumSize(new Dimension(widthDate + widthTime + widthButton + 10, heightDate + heightTime + heightButton + 4));

        dateTextField.setPreferredSizeComponente(widthDate, heightDate, widthButton, heightButton);
    }

    /**
     * The null checks cover calls made before the field initializers have run, as when a
     * superclass constructor sets the font.
     */
    @Override
    public void setFont(Font font) {
        super.setFont(font);
        if (buttonCalendar != null) {
            buttonCalendar.setFont(font);
        }

        if (timeTextField != null) {
            timeTextField.setFont(font);
        }

        if (dateTextField != null) {
            dateTextField.setFont(font);
        }
    }
}
