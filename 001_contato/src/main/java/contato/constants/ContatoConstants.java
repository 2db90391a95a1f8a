package contato.constants;

/**
 * Values kept in the components' client properties.
 */
public class ContatoConstants {

    /**
     * ACCESS value of a component that the screen state never enables or disables. It lies apart
     * from the states and access modes 0 to 4.
     */
    public static final int DONT_CONTROLLER_COMPONENT = 5;

    /**
     * Client property of a ContatoTable holding the state it keeps whatever the screen's state.
     */
    public static final String ACCESS_KEY_TABLE = "ACCESS_KEY_TABLE";
}
