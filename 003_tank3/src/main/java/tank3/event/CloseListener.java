/*
 * Forwards the window-close event to LoginDialog.cancel, so closing the window acts as cancelling.
 */
package tank3.event;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CloseListener
    extends WindowAdapter
{
  private LoginDialog dialog;

  CloseListener(LoginDialog d)
  {
    super();
    dialog = d;
  }

  @Override
  public final void windowClosing(WindowEvent e)
  {
    dialog.cancel();
  }
}
