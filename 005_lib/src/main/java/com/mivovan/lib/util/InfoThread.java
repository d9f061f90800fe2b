package com.mivovan.lib.util;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A worker thread that reports its status, its progress and its exceptions to
 * {@link InfoThreadListener InfoThreadListeners}.
 * <p>
 * Subclasses implement {@link #prepareThread}, called once before the work loop,
 * {@link #work}, called again and again while it returns <code>true</code>, and
 * {@link #stopWorker}, called once {@link #stopThread} asked for a stop.
 */
public abstract class InfoThread extends Thread {

  /** Status: created, not yet started */
  public static final int STATUS_NEW = 0;

  /** Status: started, before prepareThread */
  public static final int STATUS_STARTING = 1;

  /** Status: the work loop runs */
  public static final int STATUS_WORKING = 3;

  /** Status: a stop was asked for */
  public static final int STATUS_STOPPING = 7;

  /** Status: the thread ended because of a stop */
  public static final int STATUS_STOPPED = 8;

  /** Status: the thread has ended, finished or stopped */
  public static final int STATUS_ENDED = 9;

  private int status = STATUS_NEW;

  /** The pause between two work() calls */
  private long idleMillis = 1;

  private Vector listeners = new Vector();

  /**
   * Initialization routine called once before starting the main work loop.
   */
  protected abstract void prepareThread();

  /**
   * Main work loop. Will be executed continuously until returning <code>false</code>
   */
  protected abstract boolean work();

  /**
   * Called once a stop was asked for.
   * @return <code>true</code> to let the thread stop, <code>false</code> to keep it working
   */
  protected abstract boolean stopWorker();

  public void run() {
    try {
      setStatus(STATUS_STARTING);
      prepareThread();
      changeStatus(STATUS_STOPPING, STATUS_WORKING);
      boolean workIsLeft = true;
      while (workIsLeft) {
        if (getStatus() == STATUS_STOPPING) {
          if (stopWorker()) {
            setStatus(STATUS_STOPPED);
            break;
          }
          setStatus(STATUS_WORKING);
        }
        workIsLeft = work();
        if (workIsLeft && idleMillis > 0) {
          sleep(idleMillis);
        }
      }
    } catch (Exception ex) {
      fireThreadException(ex);
    }
    setStatus(STATUS_ENDED);
  }

  /**
   * Asks the running thread to stop. The request is handled before the next work() call.
   */
  public void stopThread() {
    changeStatus(STATUS_STOPPING, STATUS_STOPPING);
  }

  public synchronized int getStatus() {
    return status;
  }

  /**
   * Sets the pause between two work() calls
   * @param millis The pause in milliseconds
   */
  public void setIdleMillis(long millis) {
    this.idleMillis = millis;
  }

  public void addInfoThreadListener(InfoThreadListener l) {
    listeners.add(l);
  }

  public void removeInfoThreadListener(InfoThreadListener l) {
    listeners.remove(l);
  }

  private void setStatus(int newStatus) {
    changeStatus(Integer.MAX_VALUE, newStatus);
  }

  /**
   * Changes the status to newStatus unless it has reached the given one already.
   */
  private void changeStatus(int unlessReached, int newStatus) {
    int oldStatus;
    synchronized (this) {
      oldStatus = status;
      if (oldStatus >= unlessReached) {
        return;
      }
      status = newStatus;
    }
    for (Enumeration e = copyOfListeners(); e.hasMoreElements(); ) {
      ((InfoThreadListener)e.nextElement()).threadStatusChanged(this, oldStatus, newStatus);
    }
  }

  /**
   * Sends progress information to all listeners
   * @param type The property type, defined by the subclass
   * @param message The message (may be <code>null</code>)
   * @param value The value
   */
  protected void fireThreadProgress(int type, Object message, long value) {
    InfoThreadEvent event = new InfoThreadEvent(this, type, message, value);
    for (Enumeration e = copyOfListeners(); e.hasMoreElements(); ) {
      ((InfoThreadListener)e.nextElement()).threadProgress(event);
    }
  }

  protected void fireThreadException(Exception ex) {
    for (Enumeration e = copyOfListeners(); e.hasMoreElements(); ) {
      ((InfoThreadListener)e.nextElement()).threadException(this, ex);
    }
  }

  /** Listeners may remove themselves while they are notified */
  private Enumeration copyOfListeners() {
    return new Vector(listeners).elements();
  }
}
