package com.mivovan.lib.util;

import java.util.EventListener;

/**
 * Listens to the status, the progress and the exceptions of an {@link InfoThread}.
 */
public interface InfoThreadListener extends EventListener {

  public void threadStatusChanged(InfoThread thread, int fromStatus, int toStatus);

  public void threadProgress(InfoThreadEvent event);

  public void threadException(InfoThread thread, Exception e);
}
