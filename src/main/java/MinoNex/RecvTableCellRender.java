package MinoNex;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the recipient table's severity number ("1".."3") as its severity text; an empty cell
 * stays empty.
 */
class RecvTableCellRender extends DefaultTableCellRenderer {
  UtlPanel panel;

  RecvTableCellRender(UtlPanel panel) {
    this.panel = panel;
  }

  protected void setValue(Object value) {
    String str = (value == null) ? "" : value.toString();
    setText(str.length() == 0 ? "" : panel.strSeverityToDisplay(str));
  }
}
