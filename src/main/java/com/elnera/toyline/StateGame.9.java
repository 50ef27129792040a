package com.elnera.toyline;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import java.util.ArrayList;

public class StateGame extends com.elnera.toyline.State {
	public enum State {
		Loading, SceneSelect, SpecialShow, InitialGems, Wait, DisappearingGems, FallingGems, ShowingScoreTable, ShowStage, NextStage, Pause, GameOver
	}

	SpriteBatch batch;

	// texture
	private TextureRegion _imgGameSceneBg;
	private TextureRegion _imgLableChoose;
	private TextureRegion[] _imgStarNum;
	private TextureRegion _imgCardBg;
	private TextureRegion _imgCardLock;

	private TextureRegion _imgStarSmall;
	private TextureRegion _imgStarSmallA;

	private TextureRegion _imgGameDialog;
	private TextureRegion _imgLevelShow;
	private TextureRegion _imgLabelStarB;
	private TextureRegion _imgLabelStarBgB;
	private TextureRegion _imgFontTarget;
	private TextureRegion _imgFontPause;
	private TextureRegion _imgFontBest;
	private TextureRegion _imgFontColon;
	private TextureRegion _imgFontType;
	private TextureRegion _imgBtnPause;

	private TextureRegion[] _imgBtnSpeType;

	private TextureRegion _imgBtnExit;
	private TextureRegion _imgBtnMenu;
	private TextureRegion _imgBtnStart;
	private TextureRegion _imgBtnPlay;

	private TextureRegion _imgButtonBack;

	private TextureRegion _imgSoundOn;
	private TextureRegion _imgSoundOff;
	private TextureRegion _imgMusicOn;
	private TextureRegion _imgMusicOff;
	private TextureRegion _imgSunTurn;

	private TextureRegion[] _imgEffectStar;

	private int[][] _diamondFlag;
	private int[][] _diamondBest;
	private int _menu_down_type;
	private int _global_stage_num;

	private ArrayList<Coord> _FallEffectArray;

	private int _globle_offset_x;
	private int _globle_offset_y;

	private int _bubble_circle;

	private final int GDX_W;
	private final int GDX_H;
	private final int GRID_BEGIN_Y;

	private int[][] _menuPosition;

	private Coord _dialogShow;

	/*
	 * draw scene select
	 */
	public void render_SceneSlt() {
		float snap = 0.1f;
		float h_snap = 0.09f;
		// The first three game modes all map to scene 0.
		int scene = _parent.getGameMode() - 3;
		if (scene < 0) {
			scene = 0;
		}
		int w = _imgSunTurn.getRegionWidth();

		_bubble_circle += 1;
		// Turns one degree per frame and wraps at 360. The origin is set to the centre of the
		// region, so the sun spins in place.
		float rotation = _bubble_circle % 360;
		batch.draw(_imgSunTurn, GDX_W / 5 - w / 2, -w * 2 / 5, w / 2, w / 2, w, w, 1, 1, rotation);
		batch.draw(_imgSunTurn, GDX_W * 4 / 5 - w / 2, GDX_H - w * 3 / 5, w / 2, w / 2, w, w, 1, 1, rotation);

		_globle_offset_x = GDX_W / 2 - _imgGameSceneBg.getRegionWidth() / 2;
		_globle_offset_y = GDX_H / 2 + _imgGameSceneBg.getRegionHeight() / 2;
		// A per-resolution vertical nudge for the 480 and 720 wide layouts.
		if (GDX_W == 480) {
			_globle_offset_y -= 48;
		} else if (GDX_W == 720) {
			_globle_offset_y -= 20;
		}

		// Code 100 means the back button is held, so it is drawn at 70% alpha.
		if (_menu_down_type == 100) {
			batch.setColor(1.0f, 1.0f, 1.0f, 0.7f);
		}
		batch.draw(_imgButtonBack, GDX_W / 2 - _imgButtonBack.getRegionWidth() / 2, _globle_offset_y
				- _imgGameSceneBg.getRegionHeight() - _imgButtonBack.getRegionHeight() / 10);

		// The batch colour tints every later draw, so it is reset after each highlighted item.
		batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);

		batch.draw(_imgGameSceneBg, _globle_offset_x, _globle_offset_y);
		batch.draw(_imgLableChoose, GDX_W / 2 - _imgLableChoose.getRegionWidth() / 2, _globle_offset_y
				+ _imgLableChoose.getRegionHeight() * 4 / 3);

		int tmp_w;
		int tmp_h;
		// Centres five cards with four gaps of 0.1 card width each, so the half-width is 2.5w +
		// 0.2w. With w = 80 the row starts at GDX_W / 2 - 216.
		_globle_offset_x = (int) (GDX_W / 2 - _imgCardBg.getRegionWidth() * snap * 2 - _imgCardBg.getRegionWidth() * 5
				/ 2);
		_globle_offset_y += (int) (-_imgGameSceneBg.getRegionHeight() - -_imgCardBg.getRegionHeight()
				* (6.5f * h_snap + 6)) / 2 - _imgCardBg.getRegionHeight() * 5 / 12;

		for (int i = 0; i < 6; ++i) {
			for (int j = 0; j < 5; ++j) {
				if (i == 0 && j == 0) {
					if (_menu_down_type == 0) {
						batch.setColor(1.0f, 1.0f, 1.0f, 0.7f);
					} else {
						batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					}
					batch.draw(_imgCardBg, _globle_offset_x, _globle_offset_y);

					tmp_w = _globle_offset_x + _imgCardBg.getRegionWidth() / 2 - _imgStarNum[1].getRegionWidth() / 2;
					tmp_h = _globle_offset_y - _imgStarNum[1].getRegionHeight() / 2;
					batch.draw(_imgStarNum[1], tmp_w, tmp_h);

					// draw begin
					tmp_w = _globle_offset_x + _imgCardBg.getRegionWidth() / 2;
					tmp_w -= _imgStarSmall.getRegionWidth() * 3 / 2;
					if (GDX_W == 720) {
						// The star row sits below the card. The gap is two star widths on 720 wide
						// screens and 1.5 on the others.
						tmp_h = _globle_offset_y - _imgCardBg.getRegionHeight() - _imgStarSmall.getRegionWidth() * 2;
					} else if (GDX_W == 480) {
						tmp_h = _globle_offset_y - _imgCardBg.getRegionHeight() - _imgStarSmall.getRegionWidth() * 3 / 2;
					} else {
						tmp_h = _globle_offset_y - _imgCardBg.getRegionHeight() - _imgStarSmall.getRegionWidth() * 3 / 2;
					}

					for (int k = 0; k < 3; ++k) {
						if (_diamondFlag[scene][0] > k) {
							batch.draw(_imgStarSmallA, tmp_w, tmp_h);
						} else {
							batch.draw(_imgStarSmall, tmp_w, tmp_h);
						}
						tmp_w += _imgStarSmall.getRegionWidth();
					}// sub loop end
					batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
				} else {
					// A card is unlocked once the stage before it has a flag above zero. Its own
					// star count is read from index i * 5 + j. The first card skips this check and
					// is always drawn unlocked.
					if (_diamondFlag[scene][i * 5 + j - 1] > 0) {
						int num = i * 5 + j + 1;

						if (_menu_down_type == i * 5 + j) {
							batch.setColor(1.0f, 1.0f, 1.0f, 0.7f);
						} else {
							batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
						}
						batch.draw(_imgCardBg, _globle_offset_x, _globle_offset_y);

						tmp_h = _globle_offset_y - _imgStarNum[1].getRegionHeight() / 2;
						tmp_w = _globle_offset_x + _imgCardBg.getRegionWidth() / 2 - _imgStarNum[1].getRegionWidth()
								/ 2;

						// Two-digit stage numbers shift left by half a digit so the pair stays
						// centred. num never goes above 30 here.
						if (num >= 10) { // draw num
							tmp_w -= _imgStarNum[1].getRegionWidth() / 2;
							batch.draw(_imgStarNum[num / 10], tmp_w, tmp_h);
							tmp_w += _imgStarNum[1].getRegionWidth();
						}
						batch.draw(_imgStarNum[num % 10], tmp_w, tmp_h);

						// draw begin
						tmp_w = _globle_offset_x + _imgCardBg.getRegionWidth() / 2;
						tmp_w -= _imgStarSmall.getRegionWidth() * 3 / 2;
						if (GDX_W == 720) {
							tmp_h = _globle_offset_y - _imgCardBg.getRegionHeight() - _imgStarSmall.getRegionWidth() * 2;
						}else if( GDX_W == 480){
							tmp_h = _globle_offset_y - _imgCardBg.getRegionHeight() - _imgStarSmall.getRegionWidth() * 3 / 2;
						} else {
							tmp_h = _globle_offset_y - _imgCardBg.getRegionHeight() - _imgStarSmall.getRegionWidth() * 3 / 2;
						}
						
						for (int k = 0; k < 3; ++k) {
							if (_diamondFlag[scene][i * 5 + j] > k) {
								batch.draw(_imgStarSmallA, tmp_w, tmp_h);
							} else {
								batch.draw(_imgStarSmall, tmp_w, tmp_h);
							}
							tmp_w += _imgStarSmall.getRegionWidth();
						}// sub loop end
						batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					} else {
						batch.draw(_imgCardLock, _globle_offset_x, _globle_offset_y);
					}// end if
				}// end if(i==0&&j==0)
				// Steps one card plus a 10% gap, which is 88 px for an 80 px card.
				_globle_offset_x += (int) (_imgCardBg.getRegionWidth() * (1 + snap));
			}// end for j loop

			// Moves down one card height plus a 9% gap for the next row, then resets x to the row
			// start.
			_globle_offset_y += (int) (-_imgCardBg.getRegionHeight() * (1 + h_snap));
			_globle_offset_x = (int) (GDX_W / 2 - _imgCardBg.getRegionWidth() * snap * 2 - _imgCardBg.getRegionWidth()
					* 5 / 2);
		}// end for i loop
	}

	/*
	 * draw sound && music
	 */
	public void render_SoundMisic() {
		// Half the sound icon width centres all three buttons on their _menuPosition points.
		int sound_w = _imgSoundOn.getRegionWidth() / 2;

		// Codes 9, 8 and 7 mark the pause, sound and music buttons as held. Held buttons are
		// tinted green and drawn at 70% alpha.
		if (_menu_down_type == 9) {
			batch.setColor(0.3f, 1.3f, 0.3f, 0.7f);
		} else {
			batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		}
		batch.draw(_imgBtnPause, _menuPosition[2][0] - sound_w, _menuPosition[2][1] - sound_w);

		if (_menu_down_type == 8) {
			batch.setColor(0.3f, 1.3f, 0.3f, 0.7f);
		} else {
			batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		}
		if (_parent.getSoundSwitch()) {
			batch.draw(_imgSoundOn, _menuPosition[1][0] - sound_w, _menuPosition[1][1] - sound_w);
		} else {
			batch.draw(_imgSoundOff, _menuPosition[1][0] - sound_w, _menuPosition[1][1] - sound_w);
		}

		if (_menu_down_type == 7) {
			batch.setColor(0.3f, 1.3f, 0.3f, 0.7f);
		} else {
			batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		}
		if (_parent.getMusicSwitch()) {
			batch.draw(_imgMusicOn, _menuPosition[0][0] - sound_w, _menuPosition[0][1] - sound_w);
		} else {
			batch.draw(_imgMusicOff, _menuPosition[0][0] - sound_w, _menuPosition[0][1] - sound_w);
		}
		batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
	}

	/*
	 * background effect
	 */
	public void render_EffectStar() {
		// Caps the live effect particles at 15. Each particle lives for status frames, between 200
		// and 1000.
		if (_FallEffectArray.size() < 15) {
			int x;
			int y;
			int type;
			int dir_x;
			int dir_y;
			int status;

			// random(0, 100) is inclusive, so this branch fires on 5 of 101 values. The second
			// branch is tried only when this one fails, and passes 2 of 101.
			if (MathUtils.random(0, 100) > 95) {
				x = GDX_W * 58 / 480;
				y = GDX_H * 520 / 800;
				dir_x = MathUtils.random(-20, 20);
				dir_y = MathUtils.random(-30, 30);
				type = MathUtils.random(0, 5);
				status = MathUtils.random(200, 1000);
				_FallEffectArray.add(new Coord(x, y, dir_x, dir_y, type, status, 0.0));
			} else if (MathUtils.random(0, 100) > 98) {
				x = GDX_W * 8 / 10;
				y = GDX_H * 2 / 10;
				dir_x = MathUtils.random(-30, 30);
				dir_y = MathUtils.random(-20, 20);
				type = MathUtils.random(0, 5);
				status = MathUtils.random(200, 1000);
				_FallEffectArray.add(new Coord(x, y, dir_x, dir_y, type, status, 0.0));
			}
		} // end if size

		// Walk backwards so that remove(i) does not shift an unvisited particle into the current
		// index.
		for (int i = _FallEffectArray.size() - 1; i >= 0; --i) {
			_FallEffectArray.get(i).dir_x -= MathUtils.random(-5, 5);
			_FallEffectArray.get(i).dir_y -= MathUtils.random(-3, 3);
			_FallEffectArray.get(i).x -= _FallEffectArray.get(i).dir_x / 10;
			_FallEffectArray.get(i).y -= _FallEffectArray.get(i).dir_y / 10;
			_FallEffectArray.get(i).status -= 1;

			if (_FallEffectArray.get(i).status <= 0) {
				_FallEffectArray.remove(i);
			} else {
				// draw
				int j = _FallEffectArray.get(i).type;
				// Keeps the index inside the six effect textures that type is drawn from.
				if (j >= 6 || j < 0) {
					j = 0;
				}
				batch.draw(_imgEffectStar[j], _FallEffectArray.get(i).x, _FallEffectArray.get(i).y);
			} // end of if(status<=0)
		}// end for
	}

	// ////////////////////////////////////////////////////////////
	// private method
	private void render_drawAddScore(int score, int begin_x, int begin_y) {
		String str_score = "" + score;
		int i = begin_y + _imgStarNum[0].getRegionHeight() / 2;

		// Centres the number on begin_x, using the width of digit 0 for every character.
		begin_x -= _imgStarNum[0].getRegionWidth() / 2 * str_score.length();

		for (int num = 0; num < str_score.length(); ++num) {
			// 48 is the code of '0', so this turns each decimal character into a digit index.
			int q = str_score.charAt(num) - 48;
			if (q > 9) {
				q = 0;
			}
			batch.draw(_imgStarNum[q], begin_x, i);
			begin_x += _imgStarNum[q].getRegionWidth();
		}
	}

	public void render_ShowPause() {
		int x;
		int y;
		int origin_y;
		double menu_time = _dialogShow.time;

		if (menu_time < 0) {
			menu_time = 0;
		}

		x = GDX_W / 2 - _imgGameDialog.getRegionWidth() / 2;
		if (menu_time >= 0.1) {
			// After 0.1 s the dialog slides down along a cubic curve. At time 0.2, (0.1)^3 / 0.002
			// = 0.5, so it sits half a screen height below GRID_BEGIN_Y.
			origin_y = (int) (GRID_BEGIN_Y - (menu_time - 0.1) * (menu_time - 0.1) * (menu_time - 0.1) / 0.002 * GDX_H);
		} else {
			if (menu_time > 0) {
				// During the first 0.1 s the dialog shakes by -3, 0 or +3 px. At time 0.05, (int)
				// 7.5 % 3 = 1, which gives an offset of 0.
				origin_y = GRID_BEGIN_Y + (((int) (150.0 * menu_time) % 3) - 1) * 3;
			} else {
				origin_y = GRID_BEGIN_Y;
			}
		}

		batch.draw(_imgGameDialog, x, origin_y);

		x = GDX_W / 2 - _imgFontPause.getRegionWidth() / 2;
		y = origin_y - _imgFontPause.getRegionHeight();
		batch.draw(_imgFontPause, x, y);

		y = origin_y + -_imgGameDialog.getRegionHeight() * 2 / 3;
		x = GDX_W / 2 - _imgBtnExit.getRegionWidth() * 2;

		for (int i = 0; i < 3; ++i) {
			// Codes 1 to 3 highlight the menu, start and exit buttons in that order.
			if (_menu_down_type == i + 1) {
				batch.setColor(1.0f, 1.0f, 1.0f, 0.7f);
			} else {
				batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
			}

			TextureRegion img;
			if (i == 0) {
				img = _imgBtnMenu;
			} else if (i == 1) {
				img = _imgBtnStart;
			} else {
				img = _imgBtnExit;
			}

			batch.draw(img, x, y);
			// The three buttons are spaced 1.5 exit-button widths apart, starting two widths left
			// of centre.
			x += _imgBtnExit.getRegionWidth() * 3 / 2;
		}
		batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
	}

	public void render_ShowSpecial() {
		int scene_num = 0;
		if (_parent.getGameMode() > 2) {
			scene_num = _parent.getGameMode() % 3;
		}

		double menu_time = _dialogShow.time;
		if (menu_time < 0) {
			menu_time = 0;
		}

		int x = GDX_W / 2 - _imgGameDialog.getRegionWidth() / 2;

		int origin_y;
		if (menu_time >= 0.1) {
			origin_y = (int) (GRID_BEGIN_Y - (menu_time - 0.1) * (menu_time - 0.1) * (menu_time - 0.1) / 0.002 * GDX_H);
		} else {
			if (menu_time > 0) {
				origin_y = GRID_BEGIN_Y + (((int) (150.0 * menu_time) % 3) - 1) * 3;
			} else {
				origin_y = GRID_BEGIN_Y;
			}
		}

		batch.draw(_imgGameDialog, x, origin_y);

		int y = origin_y - _imgLevelShow.getRegionHeight() * 3 / 4;

		String str_stage_num = "" + (_global_stage_num + 1);
		// The total width of the label plus the digits, drawn at 1.5 times digit size, is used to
		// centre the stage caption.
		x = _imgLevelShow.getRegionWidth() + _imgStarNum[0].getRegionWidth() * str_stage_num.length() * 3 / 2;
		x = GDX_W / 2 - x / 2;
		batch.draw(_imgLevelShow, x, y);

		x += _imgLevelShow.getRegionWidth();
		y += (_imgStarNum[0].getRegionHeight() * 3 / 2 - _imgLevelShow.getRegionHeight()) / 2;
		for (int i = 0; i < str_stage_num.length(); ++i) {
			batch.draw(_imgStarNum[str_stage_num.charAt(i) - 48], x, y, _imgStarNum[0].getRegionWidth() * 3 / 2,
					-_imgStarNum[0].getRegionHeight() * 3 / 2);
			x += _imgStarNum[0].getRegionWidth() * 3 / 2;
		}

		// star stage level
		x = GDX_W / 2 - _imgLabelStarBgB.getRegionWidth() * 2;
		y = -_imgGameDialog.getRegionHeight() / 5 + origin_y + 10;

		TextureRegion img;
		for (int i = 0; i < 3; ++i) {
			if (_diamondFlag[scene_num][_global_stage_num] > i) {
				img = _imgLabelStarB;
			} else {
				img = _imgLabelStarBgB;
			}
			batch.draw(img, i * 3 * _imgLabelStarBgB.getRegionWidth() / 2 + x, y, _imgLabelStarBgB.getRegionWidth(),
					-_imgLabelStarBgB.getRegionHeight());
		}

		// draw font
		y += -_imgLabelStarBgB.getRegionHeight() * 6 / 5;
		if (GDX_W == 320) {
			y += _imgLabelStarBgB.getRegionHeight() / 8;
		}

		scene_num = _parent.getGameMode() - 3;
		// The scene and stage indexes wrap at 3 and 30.
		int target_score = ToyLine.StageScore[scene_num % 3][_global_stage_num % 30];
		String str_score = "" + target_score;
		x = _imgFontTarget.getRegionWidth() + _imgFontColon.getRegionWidth() + str_score.length()
				* _imgStarNum[1].getRegionWidth();
		x = GDX_W / 2 - x / 2;
		batch.draw(_imgFontTarget, x, y);
		x += _imgFontTarget.getRegionWidth();
		batch.draw(_imgFontColon, x, y);
		x += _imgFontColon.getRegionWidth();
		for (int i = 0; i < str_score.length(); ++i) {
			batch.draw(_imgStarNum[str_score.charAt(i) - 48], x,
					y - _imgFontTarget.getRegionHeight() / 2 + _imgStarNum[0].getRegionHeight() / 2);
			x += _imgStarNum[1].getRegionWidth();
		}

		y += -_imgFontTarget.getRegionHeight() * 5 / 4;
		if (GDX_W == 320) {
			y += _imgFontTarget.getRegionHeight() / 6;
		}

		String str_best = "" + _diamondBest[scene_num % 3][_global_stage_num % 30];
		x = _imgFontBest.getRegionWidth() + _imgFontColon.getRegionWidth() + str_best.length()
				* _imgStarNum[1].getRegionWidth();
		x = GDX_W / 2 - x / 2;
		batch.draw(_imgFontBest, x, y);
		x += _imgFontBest.getRegionWidth();
		batch.draw(_imgFontColon, x, y);
		x += _imgFontColon.getRegionWidth();
		for (int i = 0; i < str_best.length(); ++i) {
			batch.draw(_imgStarNum[str_best.charAt(i) - 48], x,
					y - _imgFontBest.getRegionHeight() / 2 + _imgStarNum[0].getRegionHeight() / 2);
			x += _imgStarNum[1].getRegionWidth();
		}

		// draw special type
		x = GDX_W / 2 - _imgFontType.getRegionWidth() / 2;
		y += -_imgFontBest.getRegionHeight();
		batch.draw(_imgFontType, x, y);

		int i;
		int type;
		int type_i = 0;
		// Five icons spaced 1.2 widths apart span 4 * 1.2w + w = 5.8w, so starting half of that
		// left of centre centres the row.
		x = (int) (GDX_W / 2 - _imgBtnSpeType[0].getRegionWidth() * 5.8f / 2);
		y += -_imgFontType.getRegionHeight();

		// Each of the five slots takes the next set bit of the stage's special mask, because
		// type_i keeps its value across slots and is stepped past the bit it found. Bit b shows
		// _imgBtnSpeType[b + 1], and slots left over show _imgBtnSpeType[0]. For example, mask
		// 0b000101 gives [1], [3], then [0] three times.
		for (i = 0; i < 5; ++i) {
			type = ToyLine.StageSpecialStar[_global_stage_num % 30];
			img = _imgBtnSpeType[0];
			for (; type_i < 6; ++type_i) {
				if (((type >> type_i) & 1) == 1) {
					img = _imgBtnSpeType[type_i + 1];
					++type_i;
					break;
				}
			}
			batch.draw(img, x, y);
			x += (int) (_imgBtnSpeType[0].getRegionWidth() * 1.2f);
		}

		y = origin_y - _imgGameDialog.getRegionHeight() + _imgBtnPlay.getRegionHeight() * 3 / 2;
		x = GDX_W / 2 - _imgBtnPlay.getRegionWidth() / 2;
		// draw play
		if (_menu_down_type == 1) {
			batch.setColor(1.0f, 1.0f, 1.0f, 0.7f);
		} else {
			batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		}
		batch.draw(_imgBtnPlay, x, y);
		batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
	}

}
