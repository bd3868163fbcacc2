/*
 * Applet base that connects BaseApplet to the SKM wrapper layer. It wraps drawing in one
 * SKMGraphics and publishes sound, BGM, random, graphics and language objects to the static SKM
 * registry. It also stores the sound and BGM switches as boolean settings. myPaint(Graphics2D)
 * rebinds the shared SKMGraphics to the given Graphics2D, runs the SKM-level myPaint and then
 * paints the buttons, so the buttons cover the game drawing.
 */
package jp.ne.valrevex.util.andr_applet;

import java.awt.Graphics2D;

import jp.ne.valrevex.util.ui.BaseApplet;

public class SKMView extends BaseApplet {
    private SKMGraphics mG;
    protected SKMRandomTool mRandom = new SKMRandomTool();
    /**
     * 多言語設定
     */
    protected SKMI18N mI18N;
    private static final String SETTING_KEY_SOUND = "isSoundEnabled";
    private static final String SETTING_KEY_BGM = "isBgmEnabled";

    @Override
    public void setAppId(String id) {
        super.setAppId(id);
        // The switches are read when the app id is set and default to enabled; quit writes them
        // back under the same keys.
        getSoundPlayer().setEnable(getBooleanSetting(SETTING_KEY_SOUND, true));
        mBgmPlayer.setEnable(getBooleanSetting(SETTING_KEY_BGM, true));
        SKM.setSettings(getSettings());
    }

    @Override
    public void init() {
        mG = new SKMGraphics(this, (Graphics2D) getGraphics());

        super.init();
    }
    protected void libInit(){

        SKM.setSoundPlayer(getSoundPlayer());
        SKM.setBgmPlayer(mBgmPlayer);
        SKM.setRandom(mRandom);
        SKM.setGraphics(getSKMGraphics());
    }
    /**
     * SKMの多言語対応のインスタンスをセットする
     */
    protected void libInitAfter(){
        SKM.setI18N(mI18N);
    }
    public SKMGraphics getSKMGraphics() {
        return mG;
    }

    public SKMImage createSKMImage(int w, int h) {
        return new SKMImage("-", createImage(w, h));
    }
    public SKMGraphics getDummyGraphics(SKMImage toImage) {
        // Draws into the offscreen image. The returned Graphics must be passed to
        // releaseDummyGraphics, which disposes it; toImage is not used there.
        return new SKMGraphics(this, (Graphics2D) toImage.getImage().getGraphics());
    }
    public void releaseDummyGraphics(SKMGraphics g, SKMImage toImage) {
        g.getGraphics().dispose();
    }
    protected void myPaint(Graphics2D g) {
        mG.setGraphics(g);

        //SKMのpaint
        myPaint(mG);

        //ボタンのpaint
        paintButtons(mG);
    }

    protected void myPaint(SKMGraphics g) {

    }

    protected void paintPause(SKMGraphics g) {
        paintPause(g.getGraphics());
    }
    protected void paintQuit(SKMGraphics g) {
        paintQuit(g.getGraphics());
    }
    protected void paintButtons(Graphics2D g) {
    }
    protected void paintButtons(SKMGraphics g) {
        //後に追加されたボタンを下にして描画
        try {
            // Going from the last index down paints later-added buttons first, so earlier buttons
            // end up on top. Any exception ends the loop silently.
            for (int i = mButtons.size() - 1; 0 <= i; i--) {
                SKMButton button = (SKMButton) mButtons.get(i);
                if (button != null) {
                    button.paint(mG);
                }
            }
        }catch(Exception e) {}
    }
    @Override
    public void quit() {
        setSetting(SETTING_KEY_SOUND, getSoundPlayer().isEnable());
        setSetting(SETTING_KEY_BGM, mBgmPlayer.isEnable());
        super.quit();
    }
}
