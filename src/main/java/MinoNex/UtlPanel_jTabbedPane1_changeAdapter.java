/*
 * Passes each tab change of the tabbed pane unchanged to the UtlPanel it was built with; it keeps
 * only that reference.
 */
package MinoNex;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards tab changes to UtlPanel.
 */
class UtlPanel_jTabbedPane1_changeAdapter implements ChangeListener {
  UtlPanel adaptee;

  UtlPanel_jTabbedPane1_changeAdapter(UtlPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void stateChanged(ChangeEvent e) {
    adaptee.jTabbedPane1_stateChanged(e);
  }
}
