/*
 * Walks Swing container trees recursively. It enables or disables fields, toolbar buttons and
 * tables according to a numeric screen state, an operation code and each component's "ACCESS"
 * client property, and it also toggles spell checking, clears clearable fields and refreshes
 * navigation buttons. In the state walks, a container whose ACCESS is 0 forces state 0 on its
 * whole subtree, sub-resource panels get a state of their own, and toolbars go through
 * manageButtonsState. After any recursion, every child JComponent goes through
 * controllerComponent, which delegates to enableCompontent and, for tables, to enableTable. No
 * fields are kept, and all methods except manageItemButtonsState are static and act directly on
 * the components passed in.
 */
package contato.manage;

import contato.constants.ContatoConstants;
import contato.interfaces.ContatoClearComponent;
import contato.interfaces.ContatoControllerComponent;
import contato.interfaces.ContatoControllerSubResourceInterface;
import contato.interfaces.ContatoSpellCheker;
import contato.swing.ContatoButton;
import contato.swing.ContatoTable;
import contato.swing.ContatoToolbarItens;
import contato.swing.ContatoToolbarNavigator;
import contato.swing.table.model.ContatoTableModel;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JTable;

public class ContatoManageComponents {

    /**
     * Delegates to manageComponentsStateInternal. With manageButtons false, every toolbar found is
     * driven with state 4 instead of state, and operation decides the state given to sub-resource
     * panels.
     */
    public static void manageComponentsState(Container container, int state,boolean manageButtons, int operation) {
       manageComponentsStateInternal(container,state,manageButtons,operation);
    }

    /**
     * Delegates to manageComponentsStateExternalInternal, which always drives sub-resource panels
     * with state 4 and toolbars with the given state, whatever manageButtons and operation say.
     */
    public static void manageComponentsStateExternal(Container container, int state,boolean manageButtons, int operation) {
        manageComponentsStateExternalInternal(container,state,manageButtons,operation);
        
    }

    /*Ativa componente controlado por estado*/
    protected static void enableCompontent(JComponent c, boolean enabled) {
        // Tables go to enableTable so that their model's read-only flag follows the enabled flag.
        // Any other component is left alone when its ACCESS equals DONT_CONTROLLER_COMPONENT.
        if (c instanceof JTable) {
            ContatoManageComponents.enableTable((JTable)c, enabled);
        } else {
            // ACCESS is expected to hold an Integer; any other type would throw ClassCastException
            // here.
            java.lang.Integer prop = (java.lang.Integer) c.getClientProperty("ACCESS");
            if (prop==null || prop != ContatoConstants.DONT_CONTROLLER_COMPONENT) {
                 c.setEnabled(enabled);
            }
        }
    }

     /*Ativa tabela controlada por estado*/
    protected static void enableTable(JTable t,boolean enabled){
        // Only tables backed by a ContatoTableModel are touched; any other table keeps its current
        // enabled state.
        if (t.getModel() != null &&  t.getModel() instanceof ContatoTableModel) {
            ContatoTableModel model = (ContatoTableModel)t.getModel();
            // Read-only is the inverse of enabled, so a disabled table also refuses edits through
            // its model.
            model.setReadOnly(!enabled);
            t.setEnabled(enabled);
        }
    }

    /**
     * Finds every ContatoToolbarItens below the container and applies state to it. Non-empty
     * containers that are not toolbars are searched recursively, and empty ones are passed over.
     */
    public static void manageToolbarItens(Container container, int state,boolean manageButtons) {
       Component [] components = container.getComponents();

        for (int count = 0; count < components.length; count++){
            if (components[count] instanceof ContatoToolbarItens)
               manageToolbarItens((ContatoToolbarItens) components[count], state,manageButtons);
            else if ((components[count] instanceof Container) && !(components[count] instanceof ContatoToolbarItens) && (((Container)components[count]).getComponentCount() >=1))
                manageToolbarItens((Container) components[count], state,manageButtons);
        }
    }

    /**
     * Sets the buttons for state first and then stores state on the toolbar itself.
     */
    public static void manageToolbarItens(ContatoToolbarItens container, int state,boolean manageButtons) {
        manageButtonsState(state,container);
        container.setState(state);
    }

    /**
     * Asks each ContatoToolbarItens and ContatoToolbarNavigator in the tree to refresh its
     * navigation buttons, with no state involved.
     */
    public static void manageToolbarNavigateItens(Container container) {
       java.awt.Component [] components = container.getComponents();

        for (int count = 0; count < components.length; count++){
            // Only containers with children are descended into; toolbars and navigators are
            // excluded so they receive the calls below.
            if ((components[count] instanceof Container) && !(components[count] instanceof ContatoToolbarItens) && !(components[count] instanceof ContatoToolbarNavigator) && (((Container)components[count]).getComponentCount() >=1))
                manageToolbarNavigateItens((Container) components[count]);
            else if (components[count] instanceof ContatoToolbarItens)
               ((ContatoToolbarItens)components[count]).manageItemNavigationButtons() ;
            else if (components[count] instanceof ContatoToolbarNavigator)
               ( (ContatoToolbarNavigator)components[count]).manageItemNavigationButtons() ;            
        }      
    }
    
    /*seta o estado do componente, considerando a prorpiedade mediante ao estado*/
    public static void manageButtonsState(int state, ContatoToolbarItens itens) {
      // Enables toolbar buttons from their ACCESS value. A value of 3 enables the button in states
      // 1 and 2, a value of 4 enables it in every state, and any other value enables it only when
      // it equals state. For example, a button with ACCESS 2 is enabled in state 2 and disabled in
      // state 1.
      java.awt.Component [] components = itens.getComponents();

      for (int count = 0; count < components.length; count++)
        {
            // Every child of the toolbar is cast to JComponent, so a child that is not a Swing
            // component would throw ClassCastException.
            javax.swing.JComponent c = (javax.swing.JComponent)components[count];

            if ((c instanceof ContatoButton))
                {
                    if (c.getClientProperty ( "ACCESS" ) == null)
                        break;

                    java.lang.Integer prop = (java.lang.Integer)c.getClientProperty ( "ACCESS" );

                       if (prop != ContatoConstants.DONT_CONTROLLER_COMPONENT)
                       {
                        if (prop == 3)
                           c.setEnabled (state == 1 || state == 2 );
                        else
                           c.setEnabled(state == prop);
                        // The ACCESS 4 check runs after the equality test and overrides its
                        // result.
                        if (prop == 4)
                        {
                            c.setEnabled(true);
                        }
                      }
             }
        }
         // Once the buttons are set, the toolbar refreshes its own navigation buttons for the same
         // state.
         itens.manageItemNavigationButtons(state);

    }
    /*Controla os componentes da tela*/
    private static void controllerComponent(JComponent c, int state, Integer prop)  {
    // A ContatoTable carrying ACCESS_KEY_TABLE uses that value in place of the state passed in, so
    // the table can stay in one state whatever the rest of the screen does.
    if ((c instanceof ContatoTable) && (c.getClientProperty (ContatoConstants.ACCESS_KEY_TABLE) != null))
            state = (Integer)c.getClientProperty (ContatoConstants.ACCESS_KEY_TABLE);

        // Only ContatoControllerComponent instances are changed; every other component keeps its
        // enabled state.
        if (c instanceof ContatoControllerComponent)    {
            /*Nos estados 0 e 4 desabilita o componente*/
            if ((state == 0) || (state == 4)) {
                ContatoManageComponents.enableCompontent (c, false);
            }
            else {
                // In any state other than 0 or 4, ACCESS 0 disables the component, 1 enables it,
                // and 2 disables it in state 1 and enables it in state 2. A null ACCESS, ACCESS 2
                // in state 3, and ACCESS values above 2 leave the component unchanged.
                if ((prop != null) && (prop != ContatoConstants.DONT_CONTROLLER_COMPONENT)) {
                    switch (prop) {
                            case 0:                                
                                ContatoManageComponents.enableCompontent (c, false);
                                break;
                            case 1:                                
                                ContatoManageComponents.enableCompontent (c, true);
                                break;
                            case 2:
                                if (state == 1)
                                    ContatoManageComponents.enableCompontent (c, false);
                                else if (state == 2)
                                        ContatoManageComponents.enableCompontent (c, true);
                           
                            }
                    }
             }
        }
    }
    
    /**
     * Same walk as manageComponentsStateInternal, but with fixed choices. Sub-resource panels
     * always get state 4 with manageButtons false, and toolbars always get the given state.
     * controllerComponent runs only for children whose ACCESS is set and differs from
     * DONT_CONTROLLER_COMPONENT.
     */
    public static void manageComponentsStateExternalInternal(Container container, int state,boolean manageButtons, int operation) {
        if (container instanceof JComponent) {
            // A container with ACCESS 0 forces state 0 below it. For example, a call with state 2
            // on such a panel disables its controlled fields.
            Integer stateComp = (java.lang.Integer)((JComponent)container).getClientProperty("ACCESS");
            if (stateComp != null && stateComp == 0)
               state = 0;
         }
        Component [] components = container.getComponents();
        
        for (int count = 0; count < components.length; count++) {
            // Non-empty containers are dispatched by kind first, and the child itself is handled
            // below.
            if ((components[count] instanceof Container) && ((Container)components[count]).getComponentCount() >= 1) {
                if ((components[count] instanceof ContatoControllerSubResourceInterface)) {
                    manageComponentsStateInternal((Container) components[count],4, false,operation);
                } else if (components[count] instanceof ContatoToolbarItens) {
                      manageButtonsState(state,(ContatoToolbarItens)components[count]);
                } else {
                      manageComponentsStateExternalInternal((Container) components[count], state,manageButtons,operation);
                }                    
            } else {
                  manageComponentsStateExternalInternal((Container) components[count], state,manageButtons,operation);
            }
            /*Controla os componentes da tela*/
            javax.swing.JComponent c = null;
            // The child is handled after its subtree, so a sub-resource panel's own ACCESS is
            // applied with the parent's state, not with state 4.
            if (components[count] instanceof JComponent) {
                c = (JComponent) components[count];
                Integer prop = (java.lang.Integer) c.getClientProperty("ACCESS");

                if ((prop != null) && (prop != ContatoConstants.DONT_CONTROLLER_COMPONENT)) {
                        controllerComponent(c, state, prop);
                }
           }
        }
        
    }
    /* Coloca o checker de ortografia nos campos de uma pagina.
       @param container - Componente container que deve ser varrido
       @param startSpellChecker - diz se deve ou nao executar o checker no container
     */
    public static void manageSpellCheckComponents(Container container, boolean startSpellChecker) {
        // A ContatoSpellCheker that is found is started or stopped and not searched further, so
        // checkers nested inside it are never reached. Any other container is searched
        // recursively.
        Component [] components = container.getComponents();

        for (int count = 0; count < components.length; count++) {
            if (components[count] instanceof Container) {
                if (components[count] instanceof ContatoSpellCheker) {
                    if (!startSpellChecker) {
                        ((ContatoSpellCheker)components[count]).stopAutomaticSpellCheck ();
                    } else {
                        ((ContatoSpellCheker)components[count]).startAutomaticSpellCheck ();
                    }
                } else {
                    manageSpellCheckComponents ((Container) components[count], startSpellChecker);
                }
            }
        }
    }
    
    /**
     * Clears each ContatoClearComponent depth-first, so the children of a non-empty container are
     * cleared before the container itself is checked.
     */
    public static void clearContainer(Container container) {
        Component [] components = container.getComponents();

        for (int count = 0; count < components.length; count++) {
            if ((components[count] instanceof Container) && ((Container)components[count]).getComponentCount() >= 1) {
                Container c = (Container) components[count];
                clearContainer (c);
            }
            /*Limpa os componentes da tela*/
            javax.swing.JComponent c = null;

            if (!(components[count] instanceof JComponent)) {
                break;
            }
            c = (JComponent) components[count];
            if (c instanceof ContatoClearComponent) {
                ((ContatoClearComponent)c).clear();
           }
       }
    }
    
    /*
        @operation - operacao atual
    */
    public static void manageComponentsStateInternal(Container container, int state,boolean manageButtons, int operation) {
        
        // A container with ACCESS 0 overrides the state passed in with 0 for its whole subtree,
        // including its toolbars.
        if (container instanceof JComponent) {
            java.lang.Integer stateComp = (java.lang.Integer)((JComponent)container).getClientProperty("ACCESS");
            if (stateComp != null && stateComp == 0)
               state = 0;
        }

        Component [] components = container.getComponents();
        for (int count = 0; count < components.length; count++) {
             if ((components[count] instanceof Container) && ((Container)components[count]).getComponentCount() >= 1) {
                   // Sub-resource panels take their state from operation. Operations 0 and 1 give
                   // state 0 and keep manageButtons, while any other operation gives state 4 with
                   // manageButtons false. For example, operation 2 disables the panel's controlled
                   // fields and leaves only its ACCESS 4 toolbar buttons enabled.
                   if ((components[count] instanceof ContatoControllerSubResourceInterface)) {
                       if (operation == 0 || operation == 1)
                            manageComponentsStateInternal((Container) components[count],0, manageButtons,operation);
                       else if (operation == 2 || operation == 3) {
                              manageComponentsStateInternal((Container) components[count],4, false, operation);
                        } else {
                               manageComponentsStateInternal((Container) components[count],4, false, operation);
                        }
                    } else if (components[count] instanceof ContatoToolbarItens) {
                        // With manageButtons false the toolbar is driven with state 4, which
                        // leaves only its ACCESS 4 buttons enabled.
                        if (manageButtons)
                           manageButtonsState(state,(ContatoToolbarItens)components[count]);
                        else
                           manageButtonsState(4,(ContatoToolbarItens)components[count]);

                     } else {
                          manageComponentsStateInternal((Container) components[count], state,manageButtons,operation);
                     }
              }
            /*Controla os componentes da tela*/
            javax.swing.JComponent c = null;
            // Unlike the external walk, controllerComponent runs for every JComponent child even
            // when ACCESS is absent, so in states 0 and 4 those controller components are disabled
            // as well.
            if (components[count] instanceof JComponent) {
                c = (JComponent) components[count];
                Integer prop = (java.lang.Integer) c.getClientProperty("ACCESS");
                controllerComponent(c, state, prop);
           }
        }
    }
    
    /**
     * Instance variant of manageButtonsState that works on a given array of components. It matches
     * the exact ContatoButton class, so subclasses are ignored, and it does not refresh navigation
     * buttons afterwards.
     */
    public void manageItemButtonsState (int state, java.awt.Component [] components) {
        for (int count = 0; count < components.length; count ++) {
            // Each element is cast to JComponent, so the array must hold only Swing components.
            javax.swing.JComponent c = (javax.swing.JComponent) components[count];
           if (c.getClass().equals(ContatoButton.class)) {
                if (c.getClientProperty ( "ACCESS" ) == null)
                    return;
                java.lang.Integer prop = (java.lang.Integer) c.getClientProperty ( "ACCESS" );
                if (prop != ContatoConstants.DONT_CONTROLLER_COMPONENT) {
                    if (prop == 3)
                        c.setEnabled(state == 1 || state == 2);
                    else
                        c.setEnabled(state == prop);
               } 
                // ACCESS 4 enables the button in every state, overriding the result of the
                // equality test above.
                if (prop == 4) {
                    c.setEnabled(true);
                }
            }
        }
    }
}
