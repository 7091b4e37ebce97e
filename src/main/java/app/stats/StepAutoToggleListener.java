package app.stats;

import app.widgets.GradientToggleButton;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import sim.MainWindow;

final class StepAutoToggleListener implements ActionListener {
  private StatsWindow window;
  private final GradientToggleButton stepAutoButton;

  StepAutoToggleListener(StatsWindow statsWindow, GradientToggleButton gradientToggleButton) {
    window = statsWindow;

    stepAutoButton = gradientToggleButton;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
      window.sessionView.toggleAutoStep();
      // The setting is read after toggleAutoStep runs. The step spinner is enabled only while
      // automatic stepping is off, and the label is black while it is on.
      window.stepSpinner.setEnabled(!MainWindow.settings.getBoolean("stat.stepAuto"));
      stepAutoButton.setForeground((MainWindow.settings.getBoolean("stat.stepAuto").booleanValue() ? Color.BLACK : new Color(10857650)));
    }
}
