package com.elnera.toyline;

import android.annotation.SuppressLint;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.badlogic.gdx.utils.XmlWriter;

import java.io.StringWriter;
import java.util.ArrayList;

/**
 * Game screen state. It draws the stage-intro, game-over and score dialogs, and saves progress,
 * the rank list and per-stage results as XML files in external storage.
 */
public class StateGame extends com.elnera.toyline.State {
    SpriteBatch batch;

    private State _state;

    private int _global_stage_num;

    private int _score = 0;
    private int new_score_flag = 0;

    private int _best_score = 0;    //局部最佳成绩
    private int[] _scoreLevel = new int[3]; //1, 2, 3 level

    private final int GDX_W;
    private final int GDX_H;
    private final int GRID_BEGIN_Y;
    private Coord _dialogShow;
    private int _menu_down_type;

    private TextureRegion[] _imgGridBg;
    private TextureRegion _imgBtnExit;
    private TextureRegion _imgBtnMenu;
    private TextureRegion _imgBtnNext;
    private TextureRegion _imgBtnRank;

    private TextureRegion _imgBtnRetry;
    private TextureRegion[] _imgBtnSpeType;
    private TextureRegion _imgGameDialog;
    private TextureRegion _imgLabelStarB;
    private TextureRegion _imgLabelStarBgB;
    private TextureRegion[] _imgGlory;

    private TextureRegion _imgFontNext;
    private TextureRegion _imgFontPass;
    private TextureRegion _imgFontFailure;
    private TextureRegion _imgFontLevel;
    private TextureRegion _imgFontComplete;
    private TextureRegion _imgFontUnCompleted;
    private TextureRegion _imgFontPoint;
    private TextureRegion _imgFontColon;
    private TextureRegion _imgFontScore;
    private TextureRegion _imgFontTarget;
    private TextureRegion _imgFontGameOver;

    private TextureRegion _imgFontType;
    private TextureRegion[] _imgStarNum;
    public static enum State {
        Loading, SceneSelect, SpecialShow, InitialGems, Wait, DisappearingGems,
        FallingGems, ShowingScoreTable, ShowStage, NextStage, Pause, GameOver
    }

    /**
     * Indexed [scene][stage]: three scenes of 30 stages each, the same 90 entries that
     * readGameFlag stores in row-major order.
     */
    private int[][] _diamondFlag;
    private int[][] _diamondBest;

    /**
     * Each entry is a (name, points) pair of strings, kept highest points first, so entry 0 is the
     * best score.
     */
    private ArrayList<Pair<String, String>> _rankScore; //排行榜資料

    public void render_GameShowStage() {
        batch.draw(_imgGridBg[0], 0, 0, GDX_W, GDX_H);
        int dx = 0, dy = GRID_BEGIN_Y;
        // The dialog slides in, stays centred, then slides out to the right
        if (_dialogShow.time >= 2.2) {
            // Slide-out eases quadratically: at time 2.5 the offset is 0.09/0.09 = one full screen
            // width, so the dialog is fully off screen.
            dx = (int) ((GDX_W / 2 - _imgGameDialog.getRegionWidth() / 2) + (_dialogShow.time - 2.2) * (_dialogShow.time - 2.2) / 0.09 * GDX_W);
        } else if (_dialogShow.time >= 0.3) {
            dx = GDX_W / 2 - _imgGameDialog.getRegionWidth() / 2;
        } else {
            // Slide-in mirrors the slide-out: at time 0 the dialog starts one screen width to the
            // left and reaches the centre at 0.3.
            dx = (int) ((GDX_W / 2 - _imgGameDialog.getRegionWidth() / 2) - (0.3 - _dialogShow.time) * (0.3 - _dialogShow.time) / 0.09 * GDX_W);
        }
        int gdx = _imgGameDialog.getRegionWidth() / 2 - _imgFontPass.getRegionWidth() / 2;
        batch.draw(_imgGameDialog, dx, dy);
        batch.draw(_imgFontPass, dx + gdx, dy - _imgFontPass.getRegionHeight());

        dx += _imgGameDialog.getRegionWidth() / 2;
        // Stage numbers are 0-based and the screen shows the next level 1-based, so stage 4 shows
        // "6".
        String str_score = "" + (_global_stage_num + 2);
        // Centres "Level, digits, Next" on the dialog; the extra digit width is the half-digit gap
        // on each side of the number.
        gdx = dx - (_imgFontLevel.getRegionWidth() + _imgFontNext.getRegionWidth() + (str_score.length() + 1) * _imgStarNum[0].getRegionWidth()) / 2;

        dy = GRID_BEGIN_Y - _imgGameDialog.getRegionHeight() / 3;
        batch.draw(_imgFontLevel, gdx, dy);
        gdx = gdx + _imgFontLevel.getRegionWidth() + _imgStarNum[0].getRegionWidth() / 2;
        for (int i = 0; i < str_score.length(); i++) {
            // Digit images are indexed by character minus '0', so the shown numbers must be
            // non-negative.
            batch.draw(_imgStarNum[str_score.charAt(i) - '0'], gdx, dy);
            gdx += _imgStarNum[0].getRegionWidth();
        }
        gdx += _imgStarNum[0].getRegionWidth() / 2;
        batch.draw(_imgFontNext, gdx, dy);

        dy -= _imgFontLevel.getRegionHeight() * 3 / 2;
        int target_score = 0;
        // The target is the running total of StageScore up to the next stage, weighted by scene
        // (1, 2, 3) and capped at 90 entries. For example, i = 31 adds StageScore[1][1] * 2.
        for (int i = 0; i <= _global_stage_num + 1 && i < 90; i++) {
            target_score += ToyLine.StageScore[i / 30][i % 30] * (i / 30 + 1);
        }
        String str_score1 = "" + target_score;
        gdx = dx - (_imgStarNum[0].getRegionWidth() * str_score1.length() + _imgFontTarget.getRegionWidth() + _imgFontColon.getRegionWidth()) / 2;
        batch.draw(_imgFontTarget, gdx, dy);
        gdx += _imgFontTarget.getRegionWidth();
        batch.draw(_imgFontColon, gdx, dy);
        gdx += _imgFontColon.getRegionWidth();
        for (int i = 0; i < str_score1.length(); i++) {
            batch.draw(_imgStarNum[str_score1.charAt(i) - '0'], gdx, dy);
            gdx += _imgStarNum[1].getRegionWidth();
        }

        gdx = dx - _imgFontType.getRegionWidth() / 2;
        dy -= _imgFontLevel.getRegionHeight() * 3 / 2;
        batch.draw(_imgFontType, gdx, dy);
        // Five icons 1.2 widths apart span 4 * 1.2 + 1 = 5.8 widths, so starting 2.9 widths left
        // of centre centres the row.
        gdx = (int) (dx - _imgBtnSpeType[0].getRegionWidth() * 2.9f * 2 / 2);
        dy -= _imgFontType.getRegionHeight() * 3 / 2;
        // Each of the five slots takes the next set bit (0 to 5) of the stage's mask and shows
        // image bit+1. "index" stops a bit from being used twice. Slots left over once the bits
        // run out show image 0.
        for (int i = 0, index = 0; i < 5; i++) {
            int type = ToyLine.StageSpecialStar[(_global_stage_num + 1) % 30];
            TextureRegion img = _imgBtnSpeType[0];
            for (int j = index; j < 6; j++) {
                if (((type >> j) & 1) == 1) {
                    img = _imgBtnSpeType[j + 1];
                    index = j + 1;
                    break;
                }
            }
            batch.draw(img, gdx, dy);
            gdx += (int) (_imgBtnSpeType[0].getRegionWidth() * 1.2f);
        }
    }

    public void render_GameOver() {
        int gdx = 0;
        int dx = 0, dy = 0;
        // Vertical shift that centres the shorter or taller digit images on the word images.
        int off_set = (-_imgFontLevel.getRegionHeight() + _imgStarNum[1].getRegionHeight()) / 2;
        dx = GDX_W / 2 - _imgGameDialog.getRegionWidth() / 2;
        if (_dialogShow.time >= 0.300) {
            // After 0.3 s the dialog drops quadratically and is one screen height down at 0.6 s.
            dy = (int) (GRID_BEGIN_Y - (_dialogShow.time - 0.300) * (_dialogShow.time - 0.300) / 0.09 * GDX_H);
        } else {
            // Shake: (int)(t*20) % 3 - 1 cycles -1, 0, 1 every 0.05 s, moving the dialog by 3
            // pixels.
            dy = GRID_BEGIN_Y + (((int) (_dialogShow.time * 20) % 3) - 1) * 3;
        }
        int origin_y = dy;

        gdx = _imgGameDialog.getRegionWidth() / 2 - _imgFontGameOver.getRegionWidth() / 2;
        batch.draw(_imgGameDialog, dx, dy);
        batch.draw(_imgFontGameOver, dx + gdx, dy - _imgFontGameOver.getRegionHeight() * 3 / 2);

        String str_score = "" + (_global_stage_num + 1);
        dx = (_imgFontLevel.getRegionWidth() + _imgFontComplete.getRegionWidth() + _imgFontPoint.getRegionWidth() + (str_score.length() + 1) * _imgStarNum[0].getRegionWidth());
        dx = GDX_W / 2 - dx / 2;
        dy = dy - _imgGameDialog.getRegionHeight() * 2 / 5;
        batch.draw(_imgFontComplete, dx, dy);
        dx = dx + _imgFontComplete.getRegionWidth() + _imgStarNum[0].getRegionWidth() / 2;
        for (int i = 0; i < str_score.length(); i++) {
            batch.draw(_imgStarNum[str_score.charAt(i) - '0'], dx, dy + off_set);
            dx += _imgStarNum[0].getRegionWidth();
        }
        dx += _imgStarNum[0].getRegionWidth() / 2;
        batch.draw(_imgFontLevel, dx, dy);
        dx += _imgFontLevel.getRegionWidth();
        batch.draw(_imgFontPoint, dx, dy);
        String str_score1 = "" + _score;
        dy -= _imgFontLevel.getRegionHeight() * 3 / 2;
        dx = (_imgFontScore.getRegionWidth() + str_score1.length() * _imgStarNum[0].getRegionWidth() + _imgFontColon.getRegionWidth());
        dx = GDX_W / 2 - dx / 2;
        // A new best score puts the glory icon just left of the score row.
        if (new_score_flag == 2) {
            batch.draw(_imgGlory[9], dx - _imgGlory[9].getRegionWidth(), dy + (_imgGlory[9].getRegionHeight() - _imgFontScore.getRegionHeight()) / 2);
        }
        batch.draw(_imgFontScore, dx, dy);
        dx += _imgFontScore.getRegionWidth();
        batch.draw(_imgFontColon, dx, dy);
        dx += _imgFontColon.getRegionWidth();
        for (int i = 0; i < str_score1.length(); i++) {
            batch.draw(_imgStarNum[str_score1.charAt(i) - '0'], dx, dy + off_set);
            dx += _imgStarNum[1].getRegionWidth();
        }
        dy = origin_y - _imgGameDialog.getRegionHeight() * 3 / 4;
        gdx = _imgBtnRetry.getRegionWidth();
        // Four buttons 1.5 widths apart span 5.5 widths; starting 2.75 widths (2 + 3/4) left of
        // centre centres them.
        dx = GDX_W / 2 - gdx * 2 - gdx * 3 / 4;
        TextureRegion img;
        for (int i = 0; i < 4; i++) {
            img = _imgBtnRetry;
            if (i == 0) {
                img = _imgBtnMenu;
            } else if (i == 1) {
                img = _imgBtnRank;
            } else if (i == 2) {
                img = _imgBtnRetry;
            } else if (i == 3) {
                img = _imgBtnExit;
            }
            // _menu_down_type 1 to 4 marks the pressed button, drawn at 70% alpha.
            if (_menu_down_type == i + 1) {
                batch.setColor(1f, 1f, 1f, 0.7f);
            } else {
                batch.setColor(1f, 1f, 1f, 1f);
            }
            batch.draw(img, dx, dy);
            dx += gdx * 3 / 2;
        }
        // Resets the tint so later draws in the batch are not faded.
        batch.setColor(Color.WHITE);
    }

    public void render_ShowScore() {
        int dx = 0, dy = 0;
        // The game mode modulo 3 picks the scene row of _diamondFlag.
        int scene_num = _parent.getGameMode() % 3;
        double menu_time = _dialogShow.time;
        // Delays the whole animation by half a second per unit of this stage's flag, e.g. 3 gives
        // 1.5 s.
        menu_time -= _diamondFlag[scene_num][_global_stage_num] * 0.5;
        if (menu_time < 0) {
            menu_time = 0;
        }
        dx = GDX_W / 2 - _imgGameDialog.getRegionWidth() / 2;
        if (menu_time >= 0.3) {
            // The larger divisor makes this drop slower than the game-over one: one screen height
            // is reached about 0.84 s after the shake ends.
            dy = (int) (GRID_BEGIN_Y - (menu_time - 0.3) * (menu_time - 0.3) / 0.7 * GDX_H);
        } else if (menu_time > 0) {
            // Alternates -1 and +1 every 0.05 s for a 3-pixel shake.
            int i = ((int) (20 * menu_time)) % 2;
            if (i == 0) {
                i = -1;
            } else {
                i = 1;
            }
            dy = GRID_BEGIN_Y + (i) * 3;
        } else {
            dy = GRID_BEGIN_Y;
        }
        int origin_y = dy;
        batch.draw(_imgGameDialog, dx, dy);
        dy -= _imgFontPass.getRegionHeight();
        // _scoreLevel[0] of at least 1 selects the pass title and text; otherwise the failure
        // versions are shown.
        if (_scoreLevel[0] >= 1) {
            dx = (GDX_W / 2 - _imgFontPass.getRegionWidth() / 2);
            batch.draw(_imgFontPass, dx, dy);
        } else {
            dx = (GDX_W / 2 - _imgFontFailure.getRegionWidth() / 2);
            batch.draw(_imgFontFailure, dx, dy);
        }
        dx = (GDX_W / 2 - _imgLabelStarBgB.getRegionWidth() * 2);
        dy = origin_y + -_imgGameDialog.getRegionHeight() * 3 / 10;
        for (int i = 0; i < 3; i++) {
            TextureRegion img = _imgLabelStarBgB;
            // Only the first _dialogShow.y stars are drawn filled.
            if (i < _dialogShow.y) {
                img = _imgLabelStarB;
            }
            // A negative height draws the region downward from dy, mirrored vertically. Stars sit
            // 1.5 widths apart over 4 widths, so the start at centre minus 2 widths centres them.
            batch.draw(img, i * 3 * _imgLabelStarBgB.getRegionWidth() / 2 + dx, dy, _imgLabelStarBgB.getRegionWidth(), -_imgLabelStarBgB.getRegionHeight());
        }
        dy = origin_y - _imgGameDialog.getRegionHeight() / 2;
        int level = (_global_stage_num + 1);
        if (_scoreLevel[0] >= 1) {
            dx = (_imgFontLevel.getRegionWidth() + _imgFontPoint.getRegionWidth() + _imgFontComplete.getRegionWidth());
        } else {
            dx = (_imgFontLevel.getRegionWidth() + _imgFontPoint.getRegionWidth() + _imgFontUnCompleted.getRegionWidth());
        }
        // Width allows for one or two digits of the level.
        if (level >= 10) {
            dx += _imgStarNum[0].getRegionWidth() * 2;
        } else {
            dx += _imgStarNum[0].getRegionWidth();
        }
        dx = (GDX_W / 2 - dx / 2);
        batch.draw(_imgFontLevel, dx, dy);
        dx += _imgFontLevel.getRegionWidth();
        int tmp_h = dy + (-_imgFontLevel.getRegionHeight() + _imgStarNum[0].getRegionHeight()) / 2;
        if (level >= 10) {
            batch.draw(_imgStarNum[level / 10], dx, tmp_h);
            dx += _imgStarNum[1].getRegionWidth();
        }
        batch.draw(_imgStarNum[level % 10], dx, tmp_h);
        dx += _imgStarNum[1].getRegionWidth();
        if (_scoreLevel[0] >= 1) {
            batch.draw(_imgFontComplete, dx, dy);
            dx += _imgFontComplete.getRegionWidth();
            batch.draw(_imgFontPoint, dx, dy);
        } else {
            batch.draw(_imgFontUnCompleted, dx, dy);
            dx += _imgFontUnCompleted.getRegionWidth();
            batch.draw(_imgFontPoint, dx, dy);
        }
        dy += -_imgFontLevel.getRegionHeight() * 6 / 5;
        String str_score = "" + _score;
        dx = (_imgFontScore.getRegionWidth() + str_score.length() * _imgStarNum[0].getRegionWidth() + _imgFontColon.getRegionWidth());
        dx = GDX_W / 2 - dx / 2;
        if (new_score_flag == 2) {
            batch.draw(_imgGlory[9], dx - _imgGlory[9].getRegionWidth(), dy + (_imgGlory[9].getRegionHeight() - _imgFontScore.getRegionHeight()) / 2);
        }
        batch.draw(_imgFontScore, dx, dy);
        dx += _imgFontScore.getRegionWidth();
        batch.draw(_imgFontColon, dx, dy);
        dx += _imgFontColon.getRegionWidth();
        tmp_h = dy + (-_imgFontScore.getRegionHeight() + _imgStarNum[0].getRegionHeight()) / 2;
        for (int i = 0; i < str_score.length(); i++) {
            batch.draw(_imgStarNum[str_score.charAt(i) - '0'], dx, tmp_h);
            dx += _imgStarNum[1].getRegionWidth();
        }

        dx = GDX_W / 2 - _imgBtnMenu.getRegionWidth() * 5 / 2;
        dy = origin_y - _imgGameDialog.getRegionHeight() * 3 / 4;
        if (_menu_down_type == 1) {
            batch.setColor(1f, 1f, 1f, 0.7f);
        } else {
            batch.setColor(1f, 1f, 1f, 1f);
        }
        batch.draw(_imgBtnMenu, dx, dy);
        dx += _imgBtnNext.getRegionWidth() * 3 / 2;
        if (_menu_down_type == 2) {
            batch.setColor(1f, 1f, 1f, 0.7f);
        } else {
            batch.setColor(1f, 1f, 1f, 1f);
        }
        batch.draw(_imgBtnRetry, dx, dy);
        dx += _imgBtnMenu.getRegionWidth() * 3 / 2;
        if (_menu_down_type == 3) {
            batch.setColor(1f, 1f, 1f, 0.7f);
        } else {
            batch.setColor(1f, 1f, 1f, 1f);
        }
        // Next is greyed out on a scene's last stage (index 29) or when this stage's flag is 0.
        // This tint replaces the pressed tint.
        if (_global_stage_num == 29 || _diamondFlag[scene_num][_global_stage_num] == 0) {
            batch.setColor(0.5f, 0.5f, 0.5f, 0.8f);
        }
        batch.draw(_imgBtnNext, dx, dy);
        dx += _imgBtnExit.getRegionWidth() * 3 / 2;
        if (_menu_down_type == 4) {
            batch.setColor(1f, 1f, 1f, 0.7f);
        } else {
            batch.setColor(1f, 1f, 1f, 1f);
        }
        batch.draw(_imgBtnExit, dx, dy);
        batch.setColor(Color.WHITE);
    }

    public void rwGameProfile(boolean rwflag) {
        // false reads the saved progress; true writes it.
        if (rwflag == false) {
            XmlReader reader = new XmlReader();
            try {
                // With no file, the current level and score stay as they are. Parse errors are
                // printed and ignored, and only the first score element is used.
                if (Gdx.files.external("data/sys/toyline/global_score.xml").exists()) {
                    Element root = reader.parse(Gdx.files.external("data/sys/toyline/global_score.xml"));
                    Array<Element> scores = root.getChildrenByNameRecursively("score");
                    if (scores.size > 0) {
                        Element score = scores.get(0);
                        _global_stage_num = Integer.parseInt(score.getAttribute("level"));
                        _score = Integer.parseInt(score.getAttribute("tscore"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // continue is 0 once the game is over, so the saved run is marked as not resumable.
            int can_continue;
            if (_state == State.GameOver) {
                can_continue = 0;
            } else {
                can_continue = 1;
            }
            try {
                StringWriter writer = new StringWriter();
                XmlWriter xml = new XmlWriter(writer);
                xml = xml.element("scores");
                xml.element("score").attribute("level", _global_stage_num).attribute("tscore", _score).attribute("continue", can_continue).pop();
                xml.pop().close();
                FileHandle file = Gdx.files.external("data/sys/toyline/global_score.xml");
                file.writeString(writer.toString(), false);
                System.out.println(writer.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @SuppressLint("SimpleDateFormat")
    public void rwGameRank(boolean op) {
        int i, numScores;
        if (op == false) {
            _rankScore.clear();
            try {
                XmlReader reader = new XmlReader();
                if (Gdx.files.external("data/sys/toyline/r_scores.xml").exists()) {
                    Element root = reader.parse(Gdx.files.external("data/sys/toyline/r_scores.xml"));
                    Array<Element> scores = root.getChildrenByNameRecursively("score");
                    for (i = 0; i < scores.size; i++) {
                        Element score = scores.get(i);
                        _rankScore.add(new Pair<String, String>(score.getAttribute("name"), score.getAttribute("points")));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (_rankScore.size() > 0) {
                // The list is highest first, so entry 0 gives the best score.
                _best_score = Integer.parseInt(_rankScore.get(0).getSecond());
            } else {
                _best_score = 0;
            }
        } else {
            if (_score == 0) return;
            try {
                // The timestamp becomes the entry's name. "MM/dd hh:mm" is 11 characters in
                // 12-hour time, so the 15-character cut below does not shorten it.
                java.text.SimpleDateFormat sDateFormat = new java.text.SimpleDateFormat("MM/dd hh:mm");
                String date = sDateFormat.format(new java.util.Date());
                numScores = _rankScore.size();
                if (numScores != 0) {
                    for (i = 0; i < numScores; i++) {
                        Integer X0 = Integer.parseInt(_rankScore.get(i).getSecond());
                        if (X0 < _score) {
                            String Y0 = date;
                            if (Y0.length() > 15) {
                                Y0 = Y0.substring(0, 15);
                            }
                            _rankScore.add(i, new Pair<String, String>(Y0, new String("" + _score)));
                            numScores++;
                            if (numScores > 20) {
                            }
                            break;
                        }
                    }
                } else {
                    String Y0 = date;
                    if (Y0.length() > 15) {
                        Y0 = Y0.substring(0, 15);
                    }
                    _rankScore.add(new Pair<String, String>(Y0, new String("" + _score)));
                    numScores++;
                }
                // _best_score only ever rises.
                if (_best_score < Integer.parseInt(_rankScore.get(0).getSecond())) {
                    _best_score = Integer.parseInt(_rankScore.get(0).getSecond());
                }
                StringWriter writer = new StringWriter();
                XmlWriter xml = new XmlWriter(writer);
                String name;
                xml = xml.element("scores");
                numScores = _rankScore.size();
                for (i = 0; i < numScores; i++) {
                    name = _rankScore.get(i).getFirst();
                    if (name.length() > 15) {
                        name = name.substring(0, 14);
                    }
                    xml = xml.element("score").attribute("name", name).attribute("points", _rankScore.get(i).getSecond()).pop();
                }
                xml.pop().close();

                FileHandle file = Gdx.files.external("data/sys/toyline/r_scores.xml");
                file.writeString(writer.toString(), false);
                System.out.println(writer.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * false loads the 90 per-stage entries; true writes all 90. Entry i maps to [i / 30][i % 30],
     * so entry 45 goes to [1][15]. A shorter file leaves the remaining entries as they were.
     */
    public void readGameFlag(boolean op) {
        if (op == false) {
            XmlReader reader = new XmlReader();
            try {
                if (Gdx.files.external("data/sys/toyline/diamond.xml").exists()) {
                    Element root = reader.parse(Gdx.files.external("data/sys/toyline/diamond.xml"));
                    Array<Element> scores = root.getChildrenByNameRecursively("score");
                    int i;
                    for (i = 0; i < scores.size && i < 90; i++) {
                        Element score = scores.get(i);
                        _diamondFlag[i / 30][i % 30] = Integer.parseInt(score.getAttribute("points"));
                        _diamondBest[i / 30][i % 30] = Integer.parseInt(score.getAttribute("best"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                StringWriter writer = new StringWriter();
                XmlWriter xml = new XmlWriter(writer);
                xml = xml.element("scores");
                for (int i = 0; i < 90; i++) {
                    xml = xml.element("score").attribute("points", _diamondFlag[i / 30][i % 30]).attribute("best", _diamondBest[i / 30][i % 30]).pop();
                }
                xml.pop();
                FileHandle file = Gdx.files.external("data/sys/toyline/diamond.xml");
                // false overwrites the file rather than appending.
                file.writeString(writer.toString(), false);
                System.out.println(writer.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
