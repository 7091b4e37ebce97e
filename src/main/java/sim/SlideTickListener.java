/*
 * Advances a SlidePanel by one step on each tick of its timer. In every mode, the hovered flag
 * picks the direction and its step size. A step that would reach or pass a bound snaps to that
 * bound and stops the timer. Reaching the hovered bound also clears hovered, so the next start of
 * the timer moves the content back.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SlideTickListener
        implements ActionListener
{
    private SlidePanel panel;

    SlideTickListener(SlidePanel mainPanel)
    {
        this.panel = mainPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        if (this.panel.mode == 1)
        {
            if (this.panel.hovered)
            {
                // In mode 1 while hovered, posY rises by fastStep toward maxPos. From -140 with
                // fastStep 5 this takes 28 ticks, about 280 ms at the 10 ms interval. A last step
                // from -3 would give 2, so posY snaps to 0 instead.
                if (this.panel.posY + this.panel.fastStep >= this.panel.maxPos)
                {
                    this.panel.posY = this.panel.maxPos;
                    this.panel.tickTimer.stop();
                    this.panel.hovered = false;
                }
                else
                {
                    this.panel.posY += this.panel.fastStep;
                }
            }
            else if (this.panel.posY - this.panel.slowStep <= this.panel.minPos)
            {
                this.panel.posY = this.panel.minPos;
                this.panel.tickTimer.stop();
            }
            else
            {
                this.panel.posY -= this.panel.slowStep;
            }
        }
        else if (this.panel.mode == 2)
        {
            // Mode 2 uses the reverse speeds: while hovered, posX falls by slowStepReverse toward
            // minPos; otherwise it rises by fastStepReverse toward maxPos.
            if (this.panel.hovered)
            {
                if (this.panel.posX - this.panel.slowStepReverse <= this.panel.minPos)
                {
                    this.panel.posX = this.panel.minPos;
                    this.panel.tickTimer.stop();
                    this.panel.hovered = false;
                }
                else
                {
                    this.panel.posX -= this.panel.slowStepReverse;
                }
            }
            else if (this.panel.posX + this.panel.fastStepReverse >= this.panel.maxPos)
            {
                this.panel.posX = this.panel.maxPos;
                this.panel.tickTimer.stop();
            }
            else
            {
                this.panel.posX += this.panel.fastStepReverse;
            }
        }
        else if (this.panel.mode == 3)
        {
            // Mode 3 mirrors mode 1 on the same axis: while hovered, posY falls by fastStep toward
            // minPos; otherwise it rises by slowStep toward maxPos.
            if (this.panel.hovered)
            {
                if (this.panel.posY - this.panel.fastStep <= this.panel.minPos)
                {
                    this.panel.posY = this.panel.minPos;
                    this.panel.tickTimer.stop();
                    this.panel.hovered = false;
                }
                else
                {
                    this.panel.posY -= this.panel.fastStep;
                }
            }
            else if (this.panel.posY + this.panel.slowStep >= this.panel.maxPos)
            {
                this.panel.posY = this.panel.maxPos;
                this.panel.tickTimer.stop();
            }
            else
            {
                this.panel.posY += this.panel.slowStep;
            }
        }
        else if (this.panel.mode == 4)
        {
            // Mode 4 mirrors mode 2: while hovered, posX rises by slowStepReverse toward maxPos;
            // otherwise it falls by fastStepReverse toward minPos.
            if (this.panel.hovered)
            {
                if (this.panel.posX + this.panel.slowStepReverse >= this.panel.maxPos)
                {
                    this.panel.posX = this.panel.maxPos;
                    this.panel.tickTimer.stop();
                    this.panel.hovered = false;
                }
                else
                {
                    this.panel.posX += this.panel.slowStepReverse;
                }
            }
            else if (this.panel.posX - this.panel.fastStepReverse <= this.panel.minPos)
            {
                this.panel.posX = this.panel.minPos;
                this.panel.tickTimer.stop();
            }
            else {
                this.panel.posX -= this.panel.fastStepReverse;
            }
        }
        // Runs on every tick, including the one that stops the timer, so the final snapped
        // position is applied.
        this.panel.layoutContent();
    }
}
