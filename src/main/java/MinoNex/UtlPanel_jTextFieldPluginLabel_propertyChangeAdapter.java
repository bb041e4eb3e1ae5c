package MinoNex;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Forwards property changes of the plugin label field to UtlPanel.
 */
class UtlPanel_jTextFieldPluginLabel_propertyChangeAdapter implements PropertyChangeListener {
  UtlPanel adaptee;

  UtlPanel_jTextFieldPluginLabel_propertyChangeAdapter(UtlPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void propertyChange(PropertyChangeEvent e) {
    adaptee.jTextFieldPluginLabel_propertyChange(e);
  }
}
