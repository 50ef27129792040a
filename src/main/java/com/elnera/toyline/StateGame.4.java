package com.elnera.toyline;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import java.util.ArrayList;

/**
 * Game-state logic for the board: the update loop, rendering dispatch, input handling
 * and the state transitions.
 */
public class StateGame extends com.elnera.toyline.State {
    private ArrayList<Coord> _FallEffectArray;
    private Sound _SfxDash;
    private Sound _SfxGameFailure;
    private Sound _SfxGameOver;
    private Sound _SfxGamePass;
    private Sound _SfxReadGo;
    private Sound _SfxSelect;
    private Sound _SfxTimeUp;
    private double _animTime;
    private TextureRegion _imgAdBanner;
    private TextureRegion _imgBoard;
    private int[][] _menuPosition;
    private double _remainingTime;
    private Music _song;
    private double _timeLockup;
    private int _timewarning;
    private double _deltaAddTime = 0.0;
    private boolean _readygoflag = false;
    private int _score = 0;
    private int new_score_flag = 0;
    private int[] _scoreLevel = new int[3];
    private int[][] _diamondFlag;
    private int[][] _diamondNeedDel;
    private int _menu_down_type;
    private int _menu_up_type;
    private int _global_stage_num;
    private State _state;
    SpriteBatch batch;
    private final int GDX_W;
    private final int GDX_H;
    private final int GRID_BEGIN_Y;
    private TextureRegion _imgLoading_bg;
    private Board _board;
    private Coord _dialogShow;
    private ArrayList<Coord> _SolutionsArray;
    private double _animTotalTime;
    private double _animTotalInitTime;

    public enum State {
        Loading,
        SceneSelect,
        SpecialShow,
        InitialGems,
        Wait,
        DisappearingGems,
        FallingGems,
        ShowingScoreTable,
        ShowStage,
        NextStage,
        Pause,
        GameOver
    }

    private void init() {
        _animTime = 0;
        _deltaAddTime = 0.0;
        _score = 0;
        new_score_flag = 0;

        _menu_up_type = -1;
        _menu_down_type = -1;

        // For width 480, the offset is -480 - 34 = -514, so the menu row lands 34 px above
        // GRID_BEGIN_Y. Any other width overwrites it with +GDX_W / 14, which is 22 for width 320.
        int level_board_offset = -GDX_W;
        if (GDX_W == 480) {
            level_board_offset -= GDX_W / 14;
        }
        else {
            level_board_offset = GDX_W / 14;
        }

        // This is the y of the fourth menu entry: 6 at width 320, 10 at width 480, and 200
        // otherwise.
        int area_on8_offset = 200;
        if (GDX_W == 320) {
            area_on8_offset = 6;
        }
        else if (GDX_W == 480) {
            area_on8_offset = 10;
        }

        for (int i = 0; i < 3; i++) {
            _scoreLevel[i] = 0;
        }
        // The arithmetic is all integer before the cast. At width 480 the x values are 480 - 78 =
        // 402, 480 - 30 = 450 and 480 - 126 = 354.
        _menuPosition = new int[][] {
                { (int) (GDX_W - GDX_W * 13 / 80), GDX_W + GRID_BEGIN_Y + level_board_offset },
                { (int) (GDX_W - GDX_W * 5 / 80),  GDX_W + GRID_BEGIN_Y + level_board_offset },
                { (int) (GDX_W - GDX_W * 21 / 80), GDX_W + GRID_BEGIN_Y + level_board_offset },
                { (int) (GDX_W - GDX_W * 5 / 80), area_on8_offset },
        };

        for (int i = 0; i < 7; i ++) {
            for (int j = 0; j < 7; j ++) {
                _diamondNeedDel[i][j] = 0;
            }
        }

        _FallEffectArray = new ArrayList<Coord>();
        _SolutionsArray.clear();

        // Modes up to 2 always restart at stage 0. Higher modes keep the stage picked in scene
        // select.
        if (_parent.getGameMode() <= 2) {
            _global_stage_num = 0;
        }
        resetGame();

    }

    @Override
    public void update(double deltaT) {
        if (_state == State.Loading) {
            if (_parent.getAssetManager().update()) {
                assignResources();
                if (_parent.getGameMode() <= 2) {
                    resetGame();
                    _state = State.InitialGems;
                    _animTime = 0;
                }
                else {
                    _state = State.SceneSelect;
                    _animTime = 0;
                }
            }
        } else {
            update_PopLittleStar(deltaT);
            update_PushStar(deltaT);
            update_AddScore(deltaT);
            update_Glory(deltaT);
            update_LineDelEff(deltaT);

            // While _timeLockup is positive it absorbs the frame time instead of the round clock.
            // The clock only runs in the three play states, so dialogs and pause never use up
            // round time.
            if (_timeLockup > 0) {
                _timeLockup -= deltaT;
            } else if (_state == State.DisappearingGems || _state == State.FallingGems || _state == State.Wait) {
                _remainingTime -= deltaT;
                if (_remainingTime <= 0){
                    this.TouchUpSetAllUnselected();
                }
            }

            // Plays the warning once per whole second while fewer than six seconds remain.
            // _timewarning keeps the last second warned, so a second spanning several frames still
            // sounds once: 5.9 to 5.0 warns at 5, then 4.x warns at 4, down to 0 for the final
            // fraction.
            if (((int)_remainingTime <= 5) && _remainingTime > 0 && _timewarning != (int)_remainingTime) {
                if (_parent.getSoundSwitch()) {
                    this._SfxTimeUp.play();
                }
                _timewarning = (int)_remainingTime;
            }

            if (_state == State.InitialGems) {
                // The flag makes the ready-go sound play once per entry into InitialGems. It is
                // cleared in every other state.
                if (!_readygoflag) {
                    if (_parent.getSoundSwitch()) {
                        this._SfxReadGo.play();
                    }
                    _readygoflag = true;
                }
                _animTime += deltaT;
                if (_animTime >= _animTotalInitTime) {
                    _state = State.Wait;
                    _board.endAnimation();
                    _remainingTime = 90;
                    _animTime = 0;
                }
            } else {
                _readygoflag = false;
            }

            if (_state == State.Wait) {
                // Timeout is acted on only in Wait, so a disappear or fall animation in progress
                // finishes first even if the clock has already passed zero.
                if (_remainingTime <=0 ) {
                    if (_parent.getGameMode() <= 2) {
                        SelectedDiamondDel();
                        int target_score = 0;
                        // The target is cumulative over every stage up to the current one, with
                        // each block of 30 stages weighted by its tier. Stage 31 needs the sum of
                        // StageScore[0][0..29] times 1, plus (StageScore[1][0] + StageScore[1][1])
                        // times 2. The loop stops after 90 stages.
                        for (int i = 0; (i <= _global_stage_num) && i < 90; i ++) {
                            target_score += ToyLine.StageScore[i / 30][i % 30] * (i / 30 + 1);
                        }
                        // The comparison is strict, so a score equal to the target ends the game.
                        if (_score > target_score) {
                            if (_parent.getSoundSwitch()) {
                                this._SfxGamePass.play();
                            }
                            _state = State.ShowStage;
                            _dialogShow.time = 2.5;
                        }
                        else {
                            if (_parent.getSoundSwitch()) {
                                this._SfxGameOver.play();
                            }
                            _state = State.GameOver;
                            _dialogShow.time = 0.6;
                            rwGameProfile(true);
                            rwGameRank(false);
                            rwGameRank(true);
                        }
                    }
                    else {
                        TouchUpSetAllUnselected();
                        update_AddScoreTableStar();
                        readGameFlag(true);
                        _state = State.ShowingScoreTable;
                        if (_parent.getSoundSwitch()) {
                            // The pass sound depends only on whether the first score level has
                            // been reached.
                            if (_scoreLevel[0] >= 1) {
                                this._SfxGamePass.play();
                            }
                            else {
                                this._SfxGameFailure.play();
                            }
                        }
                    }
                    // Skips the remaining state handling for this frame, because the state has
                    // just changed.
                    return;
                }
                else {
                    // Per-square timers tick only while waiting for input, and they are clamped at
                    // 0 rather than going negative.
                    for (int i = 0; i<7; i++) {
                        for (int j = 0; j<7; j++) {
                            if (_board.getSquare(i,j).getTimeStatus() > 0) {
                                float time_temp = (float) (_board.getSquare(i,j).getTimeStatus() - deltaT);
                                if (time_temp < 0) { time_temp = 0; }
                                _board.getSquare(i,j).setTimeStatus(time_temp);
                            }
                        }
                    }
                }
            }

            if (_state == State.DisappearingGems) {
                _animTime += deltaT;
                // Leaving the disappear phase uses a strict test, while leaving the fall phase
                // uses >=. The fall has to be computed before it is applied, and the gaps it
                // leaves are then refilled for the current stage.
                if (_animTime > _animTotalTime) {
                    _state = State.FallingGems;
                    _board.calcFallMovements();
                    _board.applyFall();
                    _board.fillSpaces(_global_stage_num);
                    _animTime = 0;
                }
            }

            if (_state == State.FallingGems) {
                _animTime += deltaT;
                if (_animTime >= _animTotalTime) {
                    _state = State.Wait;
                    _animTime = 0;
                    _board.endAnimation();
                }
            }

            if (_state == State.SpecialShow) {
                if (_dialogShow.time > 0) {
                    _dialogShow.time -= deltaT;
                    if (_dialogShow.time < 0) {
                        _dialogShow.time = 0;
                    }
                }
                // status 1 marks a dash sound that is still due. The sound fires once the dialog
                // timer falls under 0.1 s, and the reset to 0 keeps it from repeating.
                if (_dialogShow.status == 1) {
                    if (_dialogShow.time < 0.1) {
                        if (_parent.getSoundSwitch()) {
                            this._SfxDash.play();
                        }
                        _dialogShow.status = 0;
                    }
                }
            }

            if (_state == State.NextStage) {
                if (_dialogShow.time > 0) {
                    _dialogShow.time -= deltaT;
                    if (_dialogShow.time < 0) {
                        _dialogShow.time = 0;
                    }
                }
            }

            if (_state == State.Pause) {
                if (_dialogShow.time > 0) {
                    _dialogShow.time -= deltaT;
                    if (_dialogShow.time < 0) {
                        _dialogShow.time = 0;
                    }
                }
                if (_dialogShow.status == 1) {
                    if (_dialogShow.time < 0.1) {
                        if (_parent.getSoundSwitch()) {
                            this._SfxDash.play();
                        }
                        _dialogShow.status = 0;
                    }
                }
            }

            if (_state == State.ShowingScoreTable) {
                if (_dialogShow.time > 0) {
                    _dialogShow.time -= deltaT;
                    if (_dialogShow.time < 0) {
                        _dialogShow.time = 0;
                    }
                }
                // Pays out one score-table star each time the countdown falls to x * 0.5 seconds.
                // With x = 3 this happens at 1.5 s, 1.0 s and 0.5 s. If the timer is already 0,
                // one star moves per frame until x reaches 0.
                if (_dialogShow.time <= _dialogShow.x * 0.5 && _dialogShow.x > 0) {
                    _dialogShow.x--;
                    _dialogShow.y++;
                    if (_parent.getSoundSwitch()) {
                        this._SfxDash.play();
                    }
                    gameGloryAdd(0,0,_dialogShow.y+9);
                }
            }

            if (_state == State.GameOver) {
                if (_dialogShow.time > 0) {
                    _dialogShow.time -= deltaT;
                    if (_dialogShow.time < 0) {
                        _dialogShow.time = 0;
                    }
                }
            }

            // The next stage starts only when the countdown drops below zero. It clears the
            // level-0 star, regenerates the board for the incremented stage and writes the
            // profile.
            if (_state == State.ShowStage) {
                if (_dialogShow.time > 0) {
                    _dialogShow.time -= deltaT;
                    if (_dialogShow.time < 0) {
                        _scoreLevel[0] = 0;
                        _dialogShow.time = 0;
                        _state = State.InitialGems;
                        _global_stage_num ++;
                        resetGame();
                        rwGameProfile(true);
                    }
                }
            }

        }
    }

    @Override
    public void render() {
        if (_state == State.Loading) {
            batch.draw(_imgLoading_bg, 0, 0, GDX_W, GDX_H);
            showLoading();
        } else {
            if (_state == State.SceneSelect || _state == State.SpecialShow) {
                batch.draw(_imgLoading_bg, 0, 0, GDX_W, GDX_H);
            }
            else {
                // At width 480 the board image is drawn at a fixed height of 853 instead of the
                // screen height.
                if (GDX_W == 480) {
                    batch.draw(_imgBoard, 0, 0, GDX_W, 853);
                } else {
                    batch.draw(_imgBoard, 0, 0, GDX_W, GDX_H);
                }
                // The banner is drawn at every width except 320.
                if (GDX_W != 320) {
                    batch.draw(_imgAdBanner, 0, GDX_H + _imgAdBanner.getRegionHeight());
                }
            }

            // Music is stopped on the next frame after the music switch is turned off, whatever
            // the state.
            if (_song != null) {
                if (!_parent.getMusicSwitch()) {
                    if (_song.isPlaying()) {
                        _song.stop();
                    }
                }
            }

            if (_state == State.ShowingScoreTable) {
                render_ShowScore();
                render_GloryShow();
            }
            else if (_state == State.NextStage) {
                render_ShowSpecial();
            }
            else if (_state == State.Pause) {
                render_ShowPause();
            }
            else if (_state == State.SceneSelect) {
                render_SceneSlt();
            }
            else if (_state == State.SpecialShow) {
                render_SceneSltForSpec();
                render_ShowSpecial();
            }
            else if (_state == State.ShowStage) {
                render_SoundMisic();
                render_EffectStar();
                render_GridDraw();
                render_GameShowStage();
            }
            else if (_state == State.GameOver) {
                render_GameOver();
            }
            else {
                render_SoundMisic();
                render_EffectStar();
                render_GridDraw();
                render_ReadyGoShow();
            }
        }
   }

    /**
     * Regenerates the board for the current stage, restores the 90-second clock and drops any
     * selection. Modes above 2 also clear new_score_flag.
     */
    private void resetGame() {
        _board.generate(_global_stage_num);
        _remainingTime = 90;
        TouchUpSetAllUnselected();
        if(_parent.getGameMode() > 2) { new_score_flag = 0; }
    }

    @Override
    public void resume() {
        // Resetting fields and returning to Loading makes update() wait for the asset manager
        // again before assignResources() runs.
        init();
        _state = State.Loading;
        if (_song != null) {
            if (!_parent.getMusicSwitch()) {
                if (_song.isPlaying()) {
                    _song.stop();
                }
            }
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public boolean keyDown(int arg0) {
        // The power key forces the music switch off. During play it also opens the pause dialog,
        // with the same 0.3 s and dash setup as the menu key.
        if (arg0 == Input.Keys.POWER) {
            _parent.setMusicSwitch(false);
            this._song.stop();
            if (_state == State.Wait || _state == State.DisappearingGems || _state == State.FallingGems) {
                _menu_up_type = -1;
                _dialogShow.time = 0.3;
                _dialogShow.status = 1;
                _state = State.Pause;
            }
        }
        // Back steps out one level: score table to scene select, pause to play, and any
        // non-scene-select state in modes 3 and above to scene select. Only otherwise does it
        // leave for the menu.
        if (arg0 == Input.Keys.BACK) {
            if (_state == State.ShowingScoreTable) {
                _menu_up_type = -1;
                _state = State.SceneSelect;
            }
            else if (_state == State.Pause) {
                _menu_up_type = -1;
                _state = State.Wait;
            }
            else if (_parent.getGameMode() >= 3 && _state != State.SceneSelect) {
                _menu_up_type = -1;
                _state = State.SceneSelect;
            }
            else {
                _parent.changeState("StateMenu");
            }
        }
        if (arg0 == Input.Keys.MENU) {
            if (_state == State.Wait || _state == State.DisappearingGems || _state == State.FallingGems ) {
                _menu_up_type = -1;
                _dialogShow.time = 0.3;
                _dialogShow.status = 1;
                _state = State.Pause;
            }
        }
        // Key events are never reported as consumed.
        return false;
    }

    @Override
    public boolean keyUp(int arg0) {
        if (arg0 == Input.Keys.POWER) {
            _parent.setMusicSwitch(false);
            this._song.stop();
        }
        return false;
    }

    @Override
    public boolean touchDragged(int arg0, int arg1, int arg2) {
        getOption();
        // The select sound plays only when the option under the pointer changes, and -1 clears the
        // highlight.
        if (_menu_down_type != _menu_up_type && _menu_down_type != -1) {
            _menu_up_type = _menu_down_type;
            if (_parent.getSoundSwitch()) {
                this._SfxSelect.play();
            }
        }
        if (_menu_down_type == -1) {
            _menu_up_type = -1;
        }
        return false;
    }

    @Override
    public boolean touchDown(int arg0, int arg1, int arg2, int arg3) {
        // Only the first pointer drives menu highlighting and selection.
        if (arg3 == 0) {
            getOption();
            if (_menu_down_type != _menu_up_type && _menu_down_type != -1) {
                _menu_up_type = _menu_down_type;
                if (_parent.getSoundSwitch()) {
                    this._SfxSelect.play();
                }
            }
        }
        return false;
    }

    @Override
    public boolean touchUp(int arg0, int arg1, int arg2, int arg3) {
        if (arg3 == 0) {
            // Options 7, 8 and 9 are handled before the per-state switch, so the state branches
            // below still see the same _menu_down_type afterwards.
            if (_menu_down_type == 7 && _state != State.SceneSelect) {
                _parent.setMusicSwitch(!_parent.getMusicSwitch());
                if (_parent.getMusicSwitch()) {
                    this._song.setLooping(true);
                    this._song.play();
                } else {
                    this._song.stop();
                }
            }
            else if (_menu_down_type == 8) {
                if (_state != State.SceneSelect) {
                    _parent.setSoundSwitch(!_parent.getSoundSwitch());
                }
            }
            else if (_menu_down_type == 9 && _state == State.Wait) {
                _menu_up_type = -1;
                _dialogShow.time = 0.3;
                _dialogShow.status = 1;
                _state = State.Pause;
                TouchUpSetAllUnselected();
            }

            if (_state == State.ShowingScoreTable) {
                switch (_menu_down_type) {
                    case 1: {
                        _state = State.SceneSelect;
                        break;
                    }
                    case 2: {
                        resetGame();
                        _score = 0;
                        new_score_flag = 0;
                        _scoreLevel[0] = 0;
                        _scoreLevel[1] = 0;
                        _scoreLevel[2] = 0;
                        _state = State.NextStage;
                        break;
                    }
                    case 3: {
                        // The scene index is the mode modulo 3, so modes 3, 4 and 5 map to rows 0,
                        // 1 and 2. The next stage opens only below stage 29 and only if the
                        // current stage's flag is set.
                        int scene_num = _parent.getGameMode() % 3;
                        if (_global_stage_num < 29) {
                            if (_diamondFlag[scene_num][_global_stage_num] > 0) {
                                _global_stage_num ++;
                                _score = 0;
                                new_score_flag = 0;
                                _scoreLevel[0] = 0;
                                _scoreLevel[1] = 0;
                                _scoreLevel[2] = 0;
                                _dialogShow.time = 0.3;
                                _state = State.NextStage;
                                resetGame();
                                if (_parent.getSoundSwitch()) {
                                    this._SfxDash.play();
                                }
                            }
                        }
                        break;
                    }
                    case 4: {
                        _parent.changeState("StateQuit");
                        break;
                    }
                }
                // Clearing both types after handling a release stops one selection from being
                // applied twice.
                _menu_up_type = -1; _menu_down_type = -1;
            }
            else if (_state == State.SceneSelect) {
                // Values 0 to 29 pick a stage, and 100 returns to the menu.
                if (_menu_down_type >=0 && _menu_down_type < 30) {
                    _global_stage_num = _menu_down_type;
                    _dialogShow.time = 0.3;
                    _dialogShow.status = 1;
                    _state = State.SpecialShow;
                }
                else if (_menu_down_type == 100) {
                    _parent.changeState("StateMenu");
                }
                _menu_up_type = -1;_menu_down_type = -1;
            }
            else if (_state == State.SpecialShow) {
                if (_menu_down_type == 1) {
                    resetGame();
                    _score = 0;
                    new_score_flag = 0;
                    _scoreLevel[0] = 0;
                    _scoreLevel[1] = 0;
                    _scoreLevel[2] = 0;
                    _state = State.InitialGems;
                }
                _menu_up_type = -1;_menu_down_type = -1;
            }
            else if (_state == State.NextStage) {
                if (_menu_down_type == 1) {
                    resetGame();
                    _state = State.InitialGems;
                }
                _menu_up_type = -1;_menu_down_type = -1;
            }

            else if (_state == State.Pause) {
                if (_menu_down_type == 1) {
                    if (_parent.getGameMode() <= 2) {
                        _parent.changeState("StateMenu");
                    }
                    else {
                        _state = State.SceneSelect;
                    }
                }
                else if (_menu_down_type == 2) {
                    _state = State.Wait;
                }
                else if (_menu_down_type == 3) {
                    _parent.changeState("StateQuit");
                }
                _menu_up_type = -1;_menu_down_type = -1;
            }

            else if (_state == State.ShowStage) { }

            else if (_state == State.GameOver) {
                switch (_menu_down_type) {
                    case 1:
                        _parent.changeState("StateMenu");
                        break;
                    case 2:
                        _parent.changeState("StateRank");
                        break;
                    case 3:
                        _score = 0;
                        new_score_flag = 0;
                        _global_stage_num = 0;
                        resetGame();
                        _scoreLevel[0] = 0;
                        _scoreLevel[1] = 0;
                        _scoreLevel[2] = 0;
                        _state = State.InitialGems;
                        break;
                    case 4:
                        _parent.changeState("StateQuit");
                        break;
                }
                _menu_up_type = -1;_menu_down_type = -1;
            }

            else if (_state == State.Wait) {
                // Selected gems are deleted before the selection is cleared, because the deletion
                // works on that selection.
                SelectedDiamondDel();
                TouchUpSetAllUnselected();
                _menu_up_type = -1;_menu_down_type = -1;
            }
            else {
                TouchUpSetAllUnselected();
                _menu_up_type = -1;_menu_down_type = -1;
            }
        }
        return false;
    }

}
