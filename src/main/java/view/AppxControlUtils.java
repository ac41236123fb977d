package view;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;

public abstract class AppxControlUtils
  {
  static public Rectangle nullOffset = new Rectangle(0, 0, 0, 0);

  /**
  * focusGained.
  * @param parent The display.
  */
  public static void focusGained(Display parent)
    {
    parent.getView().getRootPane().setDefaultButton(parent.defaultButton);
    }

  /**
  * keyPressed
  * @param ke The key event.
  * @param parent The display.
  * @return true if the layer should process the keys, false otherwise.
  */
  public static boolean keyPressed(KeyEvent ke, Display parent)
    {
    CharView  f = parent.getView();

    // If the real time code is locked then don't let anyone process any events (control or component).
    if ( ((f.document.locked == false) && (f.AWTEventStore.size() <= 0)) || (ke instanceof AppxKeyEvent) )
      {
      // Option Special Key
      if (parent.getView().optionSpecialKeyId > 0)
        {
        if (parent.getView().optionSpecialKeyId == ke.getKeyCode())
          {
          parent.getView().bufferAppxEvent( ke );
          ke.consume();
          }
        }
      return(true);
      }
    else
      {
      parent.getView().bufferAppxEvent(ke);
      ke.consume();
      return(false);
      }
    }

  /**
  * keyReleased
  */
  public static boolean keyReleased(KeyEvent ke, Display parent)
    {
    // Each release restarts the interactive timer, even while input is locked.
    parent.getView().startInteractiveTimer();

    CharView  f = parent.getView();

    // If the real time code is locked then don't let anyone process any events (control or component).
    if ( ((f.document.locked == false) && (f.AWTEventStore.size() <= 0)) || (ke instanceof AppxKeyEvent) )
      {
      return(true);
      }
    else
      {
      parent.getView().bufferAppxEvent(ke);
      ke.consume();
      return(false);
      }
    }

  /**
  * keyTyped
  */
  public static boolean keyTyped(KeyEvent ke, Display parent)
    {
    CharView  f = parent.getView();

    // If the real time code is locked then don't let anyone process any events (control or component).
    if ( ((f.document.locked == false) && (f.AWTEventStore.size() <= 0)) || (ke instanceof AppxKeyEvent) )
      {
      // Forward the option key only when no special control key is pending,
      // and forward digits while a numeric sequence is in progress.
      if ((ke.getKeyChar()==parent.getView().optionKey) &&
            (parent.getView().optionSpecialKey.length()==0))  {
        parent.getView().bufferAppxEvent(ke);
        ke.consume();
        }
      else if (parent.getView().seqIdx > 0 && ke.getKeyChar() >= '0' && ke.getKeyChar() <= '9') {
        parent.getView().bufferAppxEvent(ke);
        ke.consume();
        }
      // True is returned even when the key was just buffered and consumed here, so callers still
      // see it.
      return(true);
      }
    else
      {
      parent.getView().bufferAppxEvent(ke);
      ke.consume();
      return(false);
      }
    }

  }
