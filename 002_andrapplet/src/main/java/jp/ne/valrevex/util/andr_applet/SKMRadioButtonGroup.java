/*
 * Holds a set of radio buttons. Adding a button also gives the button this group, and adjustState
 * deselects every button in the group except the given one.
 */
package jp.ne.valrevex.util.andr_applet;

/**
 * ラジオボタンのグループ(選ばれたボタン以外の選択を外す)
 */
public class SKMRadioButtonGroup
{
	private SKMArray<SKMRadioButton> mButtons = new SKMArray<SKMRadioButton>();

	/**
	 * ボタンをグループに入れる
	 * 
	 * @param button
	 *            ラジオボタン
	 */
	public void add(SKMRadioButton button)
	{
		mButtons.add(button);
		button.setGroup(this);
	}

	/**
	 * 選ばれたボタン以外の選択を外す
	 * 
	 * @param selected
	 *            選ばれたボタン
	 */
	public void adjustState(SKMRadioButton selected)
	{
		for (int i = mButtons.size() - 1; 0 <= i; i--)
		{
			SKMRadioButton button = mButtons.get(i);
			// Compares by identity; the selected button itself is neither selected nor deselected
			// here.
			if (button != selected)
			{
				button.setSelected(false);
			}
		}
	}
}
