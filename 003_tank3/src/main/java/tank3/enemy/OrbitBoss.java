/*
 * Runs a boss that first appears as a stretching, wobbling blob and then orbits the screen centre,
 * firing fans of bullets built from localized message characters. While active it steps through
 * attackState 1 to 3: stretch tall, shrink back, wobble, fire once, then deactivate. Once
 * inactive, moveState 0 waits and fires on a timer, states 1 and 2 orbit a quarter turn in
 * opposite directions, and state 3 inflates, spins and restores its size. shootVolley fires one
 * bullet per character of a message, and myPaint draws the body, eyes and mouth from the current
 * size and state.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMAlphaFilter;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMI18N;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank3.BossCharacter;
import tank3.MainView;

public final class OrbitBoss extends BossCharacter {

    private int tick;

    private String[] messages;

    private double orbitAngle;

    private double targetAngle;

    private int turnCount;

    public OrbitBoss(int type) {
        super(960,
                SKM.getManager().getDrawWidth() / 2
                        - SKM.getManager().getDrawHeight() / 3, 0, type);
        mSizeW = 8;
        mSizeH = 0;
        mDamage = 35;

        mBrakeRate = 20;

        setShotInfo(40, 1);
        mBulletType = 25;
        mBulletSpeed = 4.0;
        mIsThroughBlock = true;

        setGuardRate(2, 0.3);
        setGuardRate(14, 0.5);
        setGuardRate(6, 2.0);
        setGuardRate(12, 3.0);

        SKMI18N i18n = SKM.getI18N();
        // Each of the nine messages gets a row of per-character images sized to its length; an
        // empty message gives an empty row, and its volleys fire no bullets.
        messages = new String[9];
        mImages = new SKMImage[9][];
        for (int i = 0; i < messages.length; i++) {
            messages[i] = i18n.getString("boss0.message" + i);
            mImages[i] = new SKMImage[messages[i].length()];
            renderMessageImages(mImages[i], messages[i]);
        }

        targetAngle = Math.PI;
        orbitAngle = Math.PI;

        //ボスでない場合
        if (!isBoss()) {
            // Not the boss: it starts full-sized at angle 0 on the right edge of the orbit and
            // skips the active intro by deactivating at once.
            int w = SKM.getManager().getDrawWidth();
            int h = SKM.getManager().getDrawHeight();
            setXY(w / 2 + w / 3, h / 2);
            orbitAngle = 0;
            targetAngle = 0;

            mSizeW = 120;
            mSizeH = 100;
            mMaxW = mSizeW - 20;
            mMaxH = mSizeH - 20;
            deactivate();
        }
    }

    /**
     * Each character is drawn into its own image on black, as wide as that character and as tall
     * as the font, with a white glyph and a dark red border.
     */
    private static void renderMessageImages(SKMImage[] images, String message) {
        //全ての文字画像をロードして作っておく

        SKMFont font = new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 40);
        SKMColor borderColor = new SKMColor(160, 80, 80);
        MainView manager = (MainView) SKM.getManager();

        SKMGraphics g = manager.getSKMGraphics();
        g.setFont(font);
        final int stringHeight = g.stringHeight();

        for (int i = 0; i < message.length(); i++) {
            String tmp = message.charAt(i) + "";
            final int stringWidth = g.stringWidth(tmp);
            SKMImage image = manager.createSKMImage(stringWidth, stringHeight);
            SKMGraphics imageGraphics = manager.getDummyGraphics(image);
            imageGraphics.setColor(SKMColor.BLACK);
            imageGraphics.fillRect(0, 0, stringWidth, stringHeight);
            imageGraphics.setFont(font);

            //暗めの赤で文字を囲む
            imageGraphics.drawCenteringRoundedString(tmp, stringWidth / 2, stringHeight / 2,
                    SKMColor.WHITE, borderColor, 3);
            manager.releaseDummyGraphics(imageGraphics, image);
            images[i] = SKMImageFuncs.getFilteredImage(image, new SKMAlphaFilter(0));
            // Only the filtered copy is stored, so the source image is released once the copy is
            // made.
            image.release();
        }
    }

    /**
     * Returns the pre-rendered image of character num from message row bosstype, which is the same
     * indexing shootVolley uses for messages.
     */
    public final SKMImage getCharImage(int bosstype, int num) {
        return mImages[bosstype][num];
    }

    protected final void myMove() {
        // tick advances on every call, unlike mCount, and it drives only the mouth animation.
        tick++;
        if (active) {
            MainView w = (MainView) SKM.getManager();
            int h = w.getDrawHeight();

            if (attackState == 1) {
                // Width grows by 3 on even counts and is clamped after it overshoots: from 8 it
                // reaches 119, then 122, and the next call sets it to 120.
                if (mCount % 2 == 0 && mSizeW < 120) {
                    mSizeW += 3;
                } else if (120 <= mSizeW) {
                    mSizeW = 120;
                }

                if (mSizeH < h + 100) {
                    mSizeH += 14;
                } else {
                    mSizeH = h + 100;
                    setAttackState(2);
                }
            } else if (attackState == 2) {
                // Shrinking the height by 16 while moving the centre down 8 keeps the bottom edge
                // fixed and lowers the top edge.
                if (100 < mSizeH) {
                    mSizeH -= 16;
                    setY(mY + 8);
                } else {
                    setAttackState(3);
                    w.playSound("bowann");

                    mSizeH = 100;
                    setY(h / 2);
                }
            } else if (attackState == 3) {
                // Damped wobble: sin(10° × mCount) repeats every 36 counts, and the amplitude
                // drops from 20 to 14 to 7 after counts 36 and 72.
                if (mCount <= 107) {
                    double a;
                    if (72 < mCount) {
                        a = 7;
                    } else if (36 < mCount) {
                        a = 14;
                    } else {
                        a = 20;
                    }
                    int sizeH = -SKMUtil.toInt((a * Math.sin(mCount * 10 * (Math.PI / 180))));
                    // Moving the centre by half the extra height keeps the bottom edge at h / 2 +
                    // 50; for example, sizeH 20 gives y = h / 2 - 10 and height 120.
                    setY(h / 2 - sizeH / 2);
                    mSizeH = 100 + sizeH;
                    if (mCount == 107) {
                        setY(h / 2);
                        mSizeH = 100;
                    }
                }
                if (mCount == 165) {
                    shootVolley(2);
                }
                // The hitbox is set 20 smaller than the drawn size before the boss switches to the
                // orbit phase.
                if (mCount == 230) {
                    mMaxW = mSizeW - 20;
                    mMaxH = mSizeH - 20;
                    deactivate();
                }
            }
        } else {
            if (moveState == 0) {
                // Fires a volley every 80 counts, or every 60 at low health, on the last count of
                // each window.
                int waitFrame = (isLowHealth() ? 60 : 80);
                int waitNum = mCount % waitFrame;
                if (waitNum == waitFrame - 1) {
                    // The index is 1 + nextInt(4), so messages 1 to 4 are chosen, shifted to 5 to
                    // 8 at low health.
                    shootVolley(1
                            + SKM.getRandom().nextInt((messages.length - 1) / 2)
                            + (isLowHealth() ? 4 : 0));
                }
                if (mCount == 400) {
                    setMoveState(SKM.getRandom().nextInt(2) == 1 ? 1 : 2);
                }
            } else if (moveState == 1 || moveState == 2) {
                // Each call moves 0.01 rad, or 0.02 at low health, in the chosen direction.
                int direction = (moveState == 1 ? 1 : -1);
                double angle = direction * 0.01;
                angle *= (isLowHealth() ? 2 : 1);
                boolean turn = false;
                // A move never passes a quarter turn from targetAngle: the step that would cross
                // it snaps exactly to targetAngle ± π/2, so a move starting at π with direction 1
                // ends at 3π/2.
                if (Math.PI / 2 < Math.abs(orbitAngle + angle - targetAngle)) {
                    orbitAngle = targetAngle + direction * Math.PI / 2;
                    turn = true;
                } else {
                    orbitAngle += angle;
                }
                updateOrbitPosition();
                if (turn) {
                    ++turnCount;
                    int newState = 0;
                    // This is true at turnCount 2, 5, 8 and so on, so every third turn fires
                    // message 6 and starts the inflate-and-spin state; other turns return to
                    // waiting.
                    if (turnCount % 3 == 2) {
                        newState = 3;
                        shootVolley(6);
                    }
                    setMoveState(newState);
                    // The finished turn becomes the base for the next quarter turn.
                    targetAngle = orbitAngle;
                }
            } else if (moveState == 3) {
                // Timeline by mCount: grow by 1 per count from 100, flicker between two sizes from
                // 150, shrink and spin from 200, slow the spin over 320 to 369, grow in two short
                // spurts, then from 490 return to 120 by 100.
                if (100 <= mCount) {
                    if (mCount < 150) {
                        mSizeW++;
                        mMaxW++;
                        mSizeH++;
                        mMaxH++;
                    } else if (mCount < 200) {
                        // Alternates each count between 170 × 150 and 190 × 170, with the hitbox
                        // 20 smaller.
                        int offset = ((mCount - 150) % 2 == 0 ? 20 : 0);
                        mSizeW = 150 + 20 + offset;
                        mSizeH = 150 + offset;
                        mMaxW = mSizeW - 20;
                        mMaxH = mSizeH - 20;
                    } else if (mCount < 320) {
                        if (mCount == 201) {
                            SKM.getManager().playSound("boss0.wind");
                        }
                        if (60 < mSizeW) {
                            mSizeW -= 2;
                            mSizeH -= 2;
                            mMaxW = mSizeW - 20;
                            mMaxH = mSizeH - 20;
                        }
                        orbitAngle += 0.1;
                    } else if (mCount < 370) {
                        // Spin speed falls linearly: 0.1 at count 320, 0.05 at 345 and 0.002 at
                        // 369.
                        orbitAngle += (0.1 - 0.1 * (mCount - 320) / 50);
                    } else if (mCount < 400) {
                        if (mCount % 2 == 0) {
                            mSizeW++;
                            mSizeH++;
                        }
                    } else if (430 <= mCount) {
                        if (mCount < 460) {
                            if (mCount % 2 == 0) {
                                mSizeW++;
                                mSizeH++;
                            }
                        } else if (490 <= mCount) {
                            //元に戻す
                            boolean w = false;
                            boolean h = false;
                            // Each axis steps by 2 until it reaches or passes its target, then
                            // snaps to it; a new orbit begins from the current angle only when
                            // both axes have snapped.
                            if (mSizeW < 120) {
                                mSizeW += 2;
                            } else {
                                mSizeW = 120;
                                w = true;
                            }
                            if (mSizeH < 100) {
                                mSizeH += 2;
                            } else {
                                mSizeH = 100;
                                h = true;
                            }
                            mMaxW = mSizeW - 20;
                            mMaxH = mSizeH - 20;

                            if (w && h) {
                                setMoveState(SKM.getRandom().nextInt(2) == 1 ? 1 : 2);
                                targetAngle = orbitAngle;
                            }
                        }
                    }
                }
                // In this state the position follows orbitAngle on every call, including during
                // the spin.
                updateOrbitPosition();
            }

            // Fires the fast message-0 volley when mDamageCount equals 1, in any inactive state.
            if (mDamageCount == 1) {
                shootVolley(0);
            }
        }
    }

    /**
     * Places the boss on a circle around the screen centre with radius w / 3 on both axes: with w
     * 480, h 320 and angle π/2 it lands at (240, 320).
     */
    private final void updateOrbitPosition() {
        int w = SKM.getManager().getDrawWidth();
        int h = SKM.getManager().getDrawHeight();
        int x = w / 2 + SKMUtil.toInt(w / 3 * Math.cos(orbitAngle));
        int y = h / 2 + SKMUtil.toInt(w / 3 * Math.sin(orbitAngle));
        setXY(x, y);
    }

    /**
     * Fires one bullet per character of messages[messageIndex], fanned evenly around the angle
     * from getRadToMine. Each bullet carries an option code of index × 10, plus 100 for messages 3
     * and 7, plus its character position, counted from the other end when the angle lies outside
     * (-3π/4, π/2).
     */
    private final void shootVolley(int messageIndex) {
        SKM.getManager().playSound("boss0.shot");
        double radian = getRadToMine(mX, mY);
        boolean isFromRight = (-Math.PI * 3 / 4 < radian && radian < Math.PI / 2);
        // Speed is 6 for message 0, 3 for messages 1 to 4 and 4 for the rest, plus 1 at low
        // health; messages 4 and 6 override it per bullet below.
        if (messageIndex == 0) {
            mBulletSpeed = 6.0;
        } else if (messageIndex < 5) {
            mBulletSpeed = 3.0;
        } else {
            mBulletSpeed = 4.0;
        }
        if (isLowHealth()) {
            mBulletSpeed += 1;
        }

        int baseOption = messageIndex * 10
                + (messageIndex == 3 || messageIndex == 7 ? 100 : 0);
        int splitCount = (messageIndex == 8 ? 10 : 7);
        double fan = Math.PI / splitCount;
        int sameNum = messages[messageIndex].length();
        for (int i = 0; i < sameNum; i++) {
            // The fan is centred on radian: with 5 characters and π/7 spacing, the offsets run
            // from -2π/7 to +2π/7.
            double angle = radian - (fan * (sameNum - 1)) / 2.0
                    + fan * i;
            if (messageIndex == 4 || messageIndex == 6) {
                // Speeds are 2, 4, 6 and so on, so later characters fly faster.
                mBulletSpeed = 2 + (i << 1);
            }
            // For example, message 3 with 4 characters, not from the right, gives 130 + 3 = 133 at
            // i 0.
            mBulletOption = baseOption + (isFromRight ? i : sameNum - i - 1);
            shotByRadian(mX, mY, angle);
        }
    }

    protected final void myPaint(SKMGraphics g) {
        // colorKai dims during moveState 3: it is 165 at count 100, falls 2 per count to 67 at
        // 149, stays 65 from 150 to 199, rises 1 per count to 164 at 299, then returns to 165.
        final int max_color = 165;
        int colorKai = max_color;
        if (moveState == 3 && 100 < mCount) {
            if (mCount < 150) {
                colorKai = max_color - 2 * (mCount - 100);
            } else if (mCount < 200) {
                colorKai = max_color - 100;
            } else if (mCount < 300) {
                colorKai = max_color - 100 + (mCount - 200);
            }
        }
        setStateColor(g, 225, colorKai, colorKai, 255);
        g.fillOval(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH);
        setStateColor(g, 240, colorKai + 15, colorKai + 15, 255);
        // The second oval shares the top-left corner but is 10% smaller; a width of 120 gives 108.
        g.fillOval(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2,
                mSizeW - (mSizeW << 1) / 20, mSizeH - (mSizeH << 1) / 20);

        int eyeW = mSizeW / 5;
        int leftEyeX = mDrawX - mSizeW / 4;
        int rightEyeX = mDrawX + mSizeW / 4;
        // The eyes sit a quarter of the height below the top and rise 5 pixels while damaged.
        int eyeY = mDrawY - mSizeH / 2 + mSizeH / 4 - (isDamaging() ? 5 : 0);
        g.setColor(new SKMColor(120, 40, 40));

        g.drawLine(leftEyeX - eyeW / 2, eyeY, leftEyeX + eyeW / 2, eyeY);
        g.drawLine(rightEyeX - eyeW / 2, eyeY, rightEyeX + eyeW / 2, eyeY);
        int mouthY = mSizeH / 6;
        // The mouth is a square while damaged or inflating; otherwise it is a diamond whose height
        // changes with tick.
        if (isDamaging() || moveState == 3) {
            int s = mSizeH / 2;
            g.drawRect(mDrawX - s / 2, mDrawY + mouthY - s / 2, s, s);
        } else {
            int maxHW = mSizeW * 3 / 5;
            int maxHH = mSizeH / 4;
            int minHH = mSizeH / 6;

            int lineHH = (maxHH + minHH) / 2;
            // At 3° per tick the cycle is 120 ticks; the diamond's height is lineHH - 2h, so it
            // narrows as h grows.
            int h = SKMUtil.toInt((maxHH - minHH) * Math.sin(tick * 3 * (Math.PI / 180)) / 2);
            int[] xs = {0, -maxHW / 2, 0, maxHW / 2};
            int[] ys = {-lineHH / 2 + h, 0, lineHH / 2 - h, 0};
            for (int i = 0; i < xs.length; i++) {
                xs[i] += mDrawX;
                ys[i] += mDrawY + mouthY;
            }
            g.drawPolygon(xs, ys);
        }
    }

    /**
     * Stops the wind sound started in moveState 3, after the base death handling.
     */
    protected final void deadAction() {
        super.deadAction();
        SKM.getManager().stopSound("boss0.wind");
    }
}
