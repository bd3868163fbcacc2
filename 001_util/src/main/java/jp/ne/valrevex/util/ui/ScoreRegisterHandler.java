package jp.ne.valrevex.util.ui;

/**
 * 画面ごとによって異なる処理を行うインターフェース。
 */
public interface ScoreRegisterHandler {
    /**
     * スコア登録完了後の処理
     */
    void finishScoreRegistration();
}
