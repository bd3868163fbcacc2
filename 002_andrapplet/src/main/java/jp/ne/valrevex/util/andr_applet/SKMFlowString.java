/*
 * Adapts FlowString to the SKM wrapper types by unwrapping fonts, colors and graphics before
 * calling the inherited methods. The graphics wrapper given at construction is kept so setXYCenter
 * can measure text later; when none was given, the shared one from SKM is used instead.
 */
package jp.ne.valrevex.util.andr_applet;

import jp.ne.valrevex.util.FlowString;

public class SKMFlowString extends FlowString
{
	private SKMGraphics mG;
	public SKMFlowString()
	{
		super();
	}

	public SKMFlowString(SKMFont font, String str, SKMGraphics g, int x, int y)
	{
		// A null graphics wrapper is passed on as null rather than unwrapped.
		super(font.getFont(), str, (g == null)? null : g.getGraphics(), x, y);
		mG = g;
	}
	public SKMFlowString(SKMFont font, String str, SKMGraphics g, int x, int y, double speed_x, double speed_y, int move_max)
	{
		super(font.getFont(), str, (g == null)? null : g.getGraphics(), x, y, speed_x, speed_y, move_max);
		mG = g;
	}

	public void setXYCenter(int x, int y)
	{
		setXYCenter((mG == null)? SKM.getGraphics().getGraphics() : mG.getGraphics(), x, y);
	}

	public int getXLength(SKMGraphics g)
	{
		return getXLength(g.getGraphics());
	}

	public int getCenterX(SKMGraphics g)
	{
		return getCenterX(g.getGraphics());
	}


	public void setShadeColor(SKMColor color)
	{
		setShadeColor(color.getColor());
	}

	public void setColor(SKMColor color)
	{
		setColor(color.getColor());
	}

	public void setColorLim(SKMColor color)
	{
		setColorLim(color.getColor());
	}

	public void setFont(SKMFont font)
	{
		setFont(font.getFont());
	}

	public SKMColor getSKMColor()
	{
		// Builds a new SKMColor around the current color on each call.
		return new SKMColor(getColor());
	}


	public void paint( SKMGraphics g)
	{
		paint(g.getGraphics());
	}

}
