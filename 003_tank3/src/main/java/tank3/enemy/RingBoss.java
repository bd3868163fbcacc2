/*
 * Runs a boss that opens with an intro: 36 spinning images close in on screen centre while a
 * coloured disc grows and the boss scales up. After the intro it cycles through five firing
 * patterns while tracing a figure-eight about the centre. The player's height when the intro
 * starts sets a zone. In zone 2 the path is smaller and slower and some volleys are thinner, and
 * in zone 0 every pattern change is random. myMove steps the states on the inherited frame
 * counter, and myPaint reads the same fade timer and radii to draw the intro.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMRateFilter;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank3.BossCharacter;
import tank3.MainView;
import tank3.shot.Spin;

public final class RingBoss
        extends BossCharacter
{

    private int mZone;
    private int mSavedX;
    private int mSavedY;
    /**
     * Counts down from the screen width to 0 during the intro and limits which orbit images are
     * drawn.
     */
    private int mFadeTimer;
    /**
     * Stays null until the intro begins, which makes myPaint draw nothing.
     */
    private int[] mOrbitRadii;

    public RingBoss(int type) {
        super(1060, SKM.getManager().getDrawWidth() / 2, SKM.getManager().getDrawHeight() / 2, type);
        mSizeW = 50;
        mSizeH = 90;
        mMaxW = 46;
        mMaxH = 84;
        mDamage = 47;
        mBrakeRate = 20.0;
        mIsThroughBlock = true;
        mBulletType = 44;
        mBulletSpeed = 3.9;
        setShotInfo(100, 1);

        setGuardRate(6, 0.5);
        setGuardRate(15, 0.5);
        setGuardRate(8, 2.0);
        setGuardRate(12, 3.0);

        mImages = new SKMImage[3][1];
        mImages[0][0] = new SKMImage("enemy" + mType + ".png");
        mImages[1] = getDamagedImage(mImages[0]);
        mImages[2][0] = new SKMImage("enemy122.png");
        mImages[2][0].resize(30, 30);
        mImages[2][0] = SKMImageFuncs.getFilteredImage(mImages[2][0], new SKMRateFilter(1.4));

        // A non-boss copy gets empty radii and starts inactive, skipping the intro.
        if (!isBoss()) {
            mZone = 0;
            mOrbitRadii = new int[0];
            deactivate();
        }

    }


    @Override
    protected final void myMove() {
        if (active) {
            MainView v = (MainView) SKM.getManager();
            int w = v.getDrawWidth();
            int h = v.getDrawHeight();
            if (attackState == 1) {
                if (mCount == 0) {
                    mOrbitRadii = new int[36];
                    mFadeTimer = w;
                    SKMArray a = new SKMArray();
                    // The values w, w+80, …, w+2800 are removed at random into the array, giving
                    // each image a distinct start radius in shuffled order.
                    for (int i = 0; i < mOrbitRadii.length; i++) {
                        a.add(w + i * 80);
                    }
                    for (int i = 0; i < mOrbitRadii.length; i++) {
                        int r = SKM.getRandom().nextInt(a.size());
                        mOrbitRadii[i] = (Integer) a.remove(r);
                    }
                    // ゾーンの設定 - 配置された時点でのプレーヤーの位置で決める
                    int t = v.getMine().getY();
                    // Within 100 px of the bottom gives zone 2, within 100 px of the top gives
                    // zone 0, and anything else gives zone 1.
                    if (h - 100 < t) {
                        mZone = 2;
                    } else if (t < 100) {
                        mZone = 0;
                    } else {
                        mZone = 1;
                    }
                }
                // A radius that passes centre restarts at the current fade timer, which also
                // shrinks, so respawned images appear ever closer in.
                for (int i = 0; i < mOrbitRadii.length; i++) {
                    mOrbitRadii[i] -= 5;
                    if (mOrbitRadii[i] < 0) {
                        mOrbitRadii[i] = mFadeTimer;
                    }
                }
                if (mFadeTimer == 100) {
                    v.playSound("dark");
                }
                // Counting from frame 0, the sound plays on frame w−100 and state 2 is set on
                // frame w−1; for example, w 480 gives 380 and 479.
                mFadeTimer--;
                if (mFadeTimer <= 0) {
                    setAttackState(2);
                }
            } else if (attackState == 2) {
                if (mCount == 70 && mZone != 2) {
                    for (int i = 0; i < 6; i++) {
                        shotByRadian(Math.PI * 0.5 + i * Math.PI / 3.0);
                    }
                }
                // Zone 1 resumes with pattern 1 and the other zones with 0, though setMoveState
                // replaces this with a random pick in zone 0.
                if (mCount == 100) {
                    deactivate();
                    if (mZone == 1) {
                        setMoveState(1);
                    } else {
                        setMoveState(0);
                    }
                }
            }
            return;
        }
        if (mCount == 1) {
            SKM.getManager().playSound("dark");
        }

        // 移動パターンは全部で5つ
        if (moveState == 0) {
            if (mCount == 1) {
                mBulletSpeed = 5.3;
                if (mZone == 2) {
                    mShotFreq = 60;
                } else {
                    mShotFreq = 40;
                }
            }
            int m = 80;        // 通る経路
            if (mZone == 2) {
                m = 120;
            }
            // r grows π/m per frame, so one lap takes 2m frames.
            double r = moveAlongPath(m);
            gapShot(30);
            // Past count 400, r is wrapped to at most π/2, and the pattern ends once r is within
            // one step of a full lap, when the path is back at centre; for example, m 80 laps
            // every 160 frames, so this comes at about count 479.
            if (400 < mCount) {
                while (Math.PI / 2 < r) {
                    r -= Math.PI * 2;
                }
                if (Math.PI / 2 - r <= Math.PI / m) {
                    setMoveState(2);
                }
            }

        } else if (moveState == 1) {
            if (mCount == 1) {
                mShotFreq = 1;
                mBulletSpeed = 4.3;
            }
            int m = 80;
            if (mZone == 2) {
                m = 120;
            }
            double r = moveAlongPath(m);
            if (mCount % 60 == 0) {
                double mr = getRadToMine(mX, mY);
                int n = 7;
                if (mZone == 2) {
                    n = 5;
                }
                for (int i = 0; i < n; i++) {
                    // The fan's shots are π/n apart and centred on the player's direction; n/2 is
                    // integer division, so n 7 spans −3π/7 to +3π/7.
                    double s = mr + Math.PI * i / n - (n / 2) * Math.PI / n;
                    shotByRadian(mX, mY, s);
                }
                // The next fan's speed is drawn from 3.0 to 4.9 in steps of 0.1.
                mBulletSpeed = 3.0 + SKM.getRandom().nextInt(20) / 10.0;
            }
            if (550 < mCount) {
                while (Math.PI / 2 < r) {
                    r -= Math.PI * 2;
                }
                if (Math.PI / 2 - r <= Math.PI / m) {
                    setMoveState(3);
                }
            }
        } else if (moveState == 2) {
            if (mCount == 1) {
                mShotFreq = 1;
            }
            int m = 100;
            if (mZone == 2) {
                m = 120;
            }
            double r = moveAlongPath(m);
            int t = 100;
            if (mZone == 2) {
                t = 150;
            }
            // Each t-frame cycle fires a ring at frame 40 and a faster one 30 frames later from
            // the same saved spot.
            int n = mCount % t;
            if (n == 40) {
                mBulletSpeed = 4.0;
                mSavedX = mX;
                mSavedY = mY;
                mBulletOption = 0;
                shotRing(mX, mY);
            }
            if (n == 70) {
                mBulletSpeed = 6.2;
                mBulletOption = 1;
                shotRing(mSavedX, mSavedY);
            }
            if (600 < mCount) {
                while (Math.PI / 2 < r) {
                    r -= Math.PI * 2;
                }
                if (Math.PI / 2 - r <= Math.PI / m) {
                    mBulletOption = 0;
                    setMoveState(1);
                }
            }
        } else if (moveState == 3) {
            if (mCount == 1) {
                if (mZone == 2) {
                    mShotFreq = 60;
                } else {
                    mShotFreq = 30;
                }
                mBulletSpeed = 5.3;
            }
            int m = 100;
            if (mZone == 2) {
                m = 120;
            }
            double r = moveAlongPath(m);
            gapShot(40);
            if (400 < mCount) {
                while (Math.PI / 2 < r) {
                    r -= Math.PI * 2;
                }
                if (Math.PI / 2 - r <= Math.PI / m) {
                    mBulletOption = 0;
                    setMoveState(4);
                }
            }
        } else if (moveState == 4) {
            if (mCount == 1) {
                mShotFreq = 7;
                mBulletSpeed = 4.6;
            }
            // This pattern never calls moveAlongPath, so the boss holds the centre where pattern 3
            // ended; nothing is fired in the first 60 frames.
            if (mCount < 60) {
                return;
            }
            // Two streams turn by −π/80 and −π/40 per frame.
            double a = -Math.PI * mCount / 80.0;
            shotByRadian(a);
            shotByRadian(a * 2.0);
            if (mCount == 450) {
                setMoveState(0);
            }
        }
    }


    @Override
    public final void setMoveState(int s) {
        if (mZone == 0) {// ゾーン0ではパターンをランダムに選ぶ
            s = SKM.getRandom().nextInt(5);
        }
        super.setMoveState(s);
    }


    // 18方向にリング状に撃つ(3発ごとに速い弾)
    private final void shotRing(int x, int y) {
        // The speed is set on the field before each shot and restored afterwards; for example, s
        // 4.0 gives 6 shots at 4.0 (i 0, 3, …, 15) and 12 at about 3.11.
        double s = mBulletSpeed;
        for (int i = 0; i < 18; i++) {
            double a = (i * 2) * Math.PI / 18.0 + Math.PI / 2.0;
            if (i % 3 == 0) {
                mBulletSpeed = s;
            } else {
                mBulletSpeed = s * 7 / 9;
            }
            shotByRadian(x, y, a);
        }
        mBulletSpeed = s;
    }

    private final double moveAlongPath(int n) {
        // 画面中央を通る作業
        MainView v = (MainView) SKM.getManager();
        int w = v.getDrawWidth();
        int h = v.getDrawHeight();

        // At count 0, r is π/2 and the offset is 0. x = A·cos r and y = (h/8)·sin 2r trace a
        // figure-eight, where A is half the width, or a quarter in zone 2 (240 or 120 for w 480).
        double r = Math.PI / 2 + Math.PI * mCount / n;
        int x = SKMUtil.toInt((w * (mZone == 2 ? 1 : 2) / 4) * Math.cos(r));
        int y = SKMUtil.toInt((0.5 * h / 4.0) * Math.sin(2 * r));

        if (moveState == 0) {
        } else if (moveState == 1) {        // xとyを交換
            int t = x;
            x = y;
            y = t;
        } else if (moveState == 2 || moveState == 3) {
            double d = Math.PI / 4;
            if (moveState == 3) {
                d = -d;
            }
            int ix = SKMUtil.toInt(x * Math.cos(d) - y * Math.sin(d));
            int iy = SKMUtil.toInt(x * Math.sin(d) + y * Math.cos(d));
            x = ix;
            y = iy;
        }
        setXY(w / 2 + x, h / 2 + y);
        return r;
    }


    @Override
    protected final void myPaint(SKMGraphics g) {
        if (mOrbitRadii == null) {
            return;
        }
        int w = SKM.getManager().getDrawWidth();
        int h = SKM.getManager().getDrawHeight();
        double z = 2.0;
        if (active && mFadeTimer < 100) {
            // 半透明の膜
            int al = 215 - SKMUtil.toInt(255 * (100 - mFadeTimer) / 100);
            if (al > 0) {
                if (mZone == 0) {
                    g.setColor(new SKMColor(255, 0, 0, al));
                } else if (mZone == 1) {
                    g.setColor(new SKMColor(255, 255, 0, al));
                } else {
                    g.setColor(new SKMColor(0, 0, 255, al));
                }
                int r = (100 - mFadeTimer) * 3;
                // 円
                g.fillOval(w / 2 - r, h / 2 - r, r * 2, r * 2);
            }
            // z = 1 − f/100 scales the boss about centre from 0.01 to 1. Keeping f below 100 keeps
            // z above 0 for the inverse below, and 2.0 marks that no scaling was applied.
            z = 1.0 - mFadeTimer / 100.0;
            g.translate(w / 2, h / 2);
            g.scale(z, z);
            g.translate(-w / 2, -h / 2);
        }
        // The boss itself stays hidden during the intro until f drops below 100.
        if (!active || mFadeTimer < 100) {
            g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
        }
        if (active) {
            if (z != 2.0) {
                g.translate(w / 2, h / 2);
                g.scale(1.0 / z, 1.0 / z);
                g.translate(-w / 2, -h / 2);
            }
            int m = mFadeTimer;
            for (int i = 0; i < mOrbitRadii.length; i++) {
                // Only radii within the fade timer are drawn, at angles 10° apart.
                if (m >= mOrbitRadii[i]) {
                    double a = ((Math.PI * 2 * i) / mOrbitRadii.length);
                    int x = w / 2 + SKMUtil.toInt(mOrbitRadii[i] * Math.cos(a));
                    int y = h / 2 + SKMUtil.toInt(mOrbitRadii[i] * Math.sin(a));

                    // Alpha falls from opaque at centre to 0 at min(w/2, f); for example, with f
                    // at least 240 and w/2 240, a radius of 120 gives about half.
                    int wh = (w / 2 < m ? w / 2 : m);
                    float r = 1 - mOrbitRadii[i] / (float) wh;
                    if (r < 0) {
                        r = 0;
                    } else if (r > 1) {
                        r = 1;
                    }
                    mImages[2][0].setAlpha(SKMUtil.toInt(255 * r));
                    // Each image spins a full turn per 60 frames about its own centre, and alpha
                    // is reset because one image serves every entry.
                    double rr = mCount * Math.PI / 30.0;
                    g.rotate(rr, x, y);
                    g.drawImage(mImages[2][0], x - 15, y - 15);
                    g.rotate(-rr, x, y);
                    mImages[2][0].setAlpha(255);
                }
            }
        }
    }

    @Override
    protected final void deadAction() {
        super.deadAction();
        SKM.getManager().stopSound("boss1.wind");
    }


    @Override
    public final void finalize() {
        try {
            super.finalize();
            // Releases each image in Spin's static array, then sets the field to null.
            if (Spin.images != null) {
                for (int i = 0; i < Spin.images.length; i++) {
                    Spin.images[i].release();
                }
                Spin.images = null;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // チェック例外をそのまま投げ直す
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast to T is erased, so the original Throwable is thrown unchanged without a checked
        // declaration; the return type only lets callers write throw.
        throw (T) t;
    }
}
