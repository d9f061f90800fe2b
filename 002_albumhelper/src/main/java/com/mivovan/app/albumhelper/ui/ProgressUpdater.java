package com.mivovan.app.albumhelper.ui;

/** Interface to allow helper progress to update the UI */
public interface ProgressUpdater {
  /** Called from the helper before it starts its processing */
  void processStarted(Thread t, int progToComplete, int progTableOffset);

  /** Called from the helper when it finishes processing */
  void processEnded();

  /** Called from the thread progress as it steps thru its processing */
  void updateProgress(int p, Object o, int progTableOffset);
}
