package sim;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.RenderingHints;

import app.widgets.BasePanel;

/**
 * Draws one rounded bar left or right of the panel centre. A value of -1 draws nothing.
 */
public final class ValueBar extends BasePanel
{
	//Текущее значение (-1 - не задано)
	private int value    = -1;
	//Ширина полосы
	private int width    = 100;
	//Отступ от центра панели
	private int offset   = 200;
	//Ширина панели
	private int panelWidth = 1; 
	//Стиль отрисовки градиента
	private GradientPaint gradient = null;

	/**
	 * Конструктор (сверхпростой)
	 * @param aBlending - Альфа-блендинг
	 * @param layout - не используется
	 * @param height - не используется, высота всегда 12
	 */
	public ValueBar(final Boolean aBlending, final LayoutManager layout, final Integer height)
	{
		super(aBlending, null);

		Integer barHeight = null;
		if (barHeight == null)
			barHeight = 12;

		//Задать размер
		this.setPreferredSize(new Dimension(1, barHeight));

		//Задать градиент
		gradient = new GradientPaint(0.0f, 0.0f, UiHelper.colorDarkGray, 
				0.0f, barHeight+1, new Color(0x8A8A8A), false);
	}
	
	/**
	 * Установить или сменить значение
	 * @param value - новое значение
	 */
	public final void setValue(int value)
	{
		// Repaints only when the value actually changes.
		if (this.value != value)
		{
			this.value = value;   
			this.repaint();
		}
	}

	@Override
	public final void paintComponent(Graphics g)
	{
		//Проверка, что что-то для отображения вообще задано
		if(value == -1)
			return;

		Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		//Задать градиентную заливку
		g2d.setPaint(gradient);

		// Width is read on every paint, so the bar follows panel resizes.
		panelWidth = this.getWidth();

		//Нарисовать
		if (value == 0)
		{
			// For value 0 the bar ends offset pixels left of the centre. Example: width 600, x =
			// 300-200-100 = 0, so the bar spans 0 to 100.
			g2d.fillRoundRect(panelWidth/2 - offset - width, 0, width, 100, 16, 16);
		}
		else
		{
			// For any other value the bar starts 200 px right of the centre. Example: width 600,
			// so the bar spans 500 to 600.
			g2d.fillRoundRect(panelWidth/2 + 200, 0, width, 100, 16, 16);
		}
	}

}
