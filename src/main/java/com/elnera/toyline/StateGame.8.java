package com.elnera.toyline;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import java.util.ArrayList;

public class StateGame extends com.elnera.toyline.State {

    private int _score = 0;
    /**
     * One-shot flags for the 1x, 2x and 3x score thresholds of the current stage.
     */
    private int[] _scoreLevel = new int[3];
    /**
     * Stars earned per [scene][stage], from 0 to 3. A stage card opens once the previous stage has
     * at least one star.
     */
    private int  [][] _diamondFlag;
    private int [][] _diamondNeedDel;
	 	
    private int _menu_down_type;
    private int _menu_up_type;
    private int _global_stage_num;
		
    private boolean _circleFlag;
	
    private int _globle_offset_x;
    private int _globle_offset_y;
    private int _bubble_circle = 0;
    
    private Sound _SfxUnfreeze;
    private Sound _SfxPopLine;
    private Sound _SfxPopOne;
    private Sound _SfxGood;
    private Sound _SfxAddTime;
    private Sound _SfxLevelUp;
    
    private TextureRegion[] _imgStarNum;
    private TextureRegion _imgStarSmallA;
    private TextureRegion _imgStarSmall;
    private TextureRegion _imgCardBg;
    private TextureRegion _imgCardLock;
    
    private TextureRegion _imgLableChoose;
    private TextureRegion _imgGameSceneBg;
    private TextureRegion _imgButtonBack;

    private TextureRegion _imgSunTurn;
    private double _animTime;

    SpriteBatch batch;
    private final int GDX_W;
    private final int GDX_H;

    /**
     * The various game States.
     */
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
        GameOver;
    }

    private State _state;

    private Board _board;
    private ArrayList<Coord> _SolutionsArray;

    /**
     * Scores the current selection, either as a circle (every square of the chain's color) or as a
     * chain with line specials. It then awards star thresholds and starts the disappear animation.
     */
    private void SelectedDiamondDel(){
        int i,j;
        int grid_x,grid_y;
        int num;
        int color;
        int glorytype;
        int add_time_num = 0;
        boolean PopAddTimeFlag = false;
        boolean PopUnfreezeFlag = false;
        boolean PopLineFlag;

        // Only a selection of two or more squares scores; a single selected square is dropped,
        // because the list is still cleared at the end.
        if(_SolutionsArray.size() > 1){
            if(_parent.getSoundSwitch())
                _SfxPopOne.play();
            if(_circleFlag){
                grid_x = _SolutionsArray.get(0).x;grid_y = _SolutionsArray.get(0).y;
                color = _board.getSquare(grid_x, grid_y).getType();
                num = 0;
                // a first square of type 6 takes its color from the second one
                if( color == 6 ){
                    grid_x = _SolutionsArray.get(1).x;grid_y = _SolutionsArray.get(1).y;
                    color = _board.getSquare(grid_x, grid_y).getType();
                }
                for (i = 0; i < 7; i++)
                    for (j = 0; j < 7; j++) {
                        // Frozen squares are left out of the count in circle mode, but the removal
                        // loop below still matches them by color and thaws them.
                        if (_board.getSquare(i,j)._Special == 1)
                            continue;
                        
                        if ((color == _board.getSquare(i,j).getType()) || _board.getSquare(i, j).is_Selected()) {
                            num++;
                        }
                    }
                // Bonus tier from the count: 10 squares give 1, 14 give 2, and 18 or more give 3
                // (capped). Below 10 the result is 0 or negative, so no bonus is shown.
                glorytype = (num-6)/4;
                if( glorytype > 0 ){
                    if(glorytype > 3)
                        glorytype = 3;
                    gameGloryAdd(0,0,glorytype-1);
                    if(_parent.getSoundSwitch())
                        _SfxGood.play();
                }
 
                // Per-square points for every removed square. The 50-point step starts at 16 here
                // but at 14 in line mode.
                if (num >= 18) {
                    num = 100;
                } else if (num >= 16) {
                    num = 50;
                } else if (num >= 10) {
                    num = 30;
                } else if (num >= 6) {
                    num = 20;
                } else
                    num = 10;

                for (i = 0; i < 7; i++)
                    for (j = 0; j < 7; j++) {
                        if ((color == _board.getSquare(i, j).getType()) || _board.getSquare(i, j).is_Selected()) {
                            _board.getSquare(i, j).set_Selected(false);
                            _board.getSquare(i, j).setTimeStatus(0.f);
                            if( _board.getSquare(i,j)._Special == 8 ){
                                PopAddTimeFlag = true;
                                gameGloryAdd(i,j,13);
                                add_time_num++;
                            }
                            // a frozen square is thawed instead of removed
                            if( _board.getSquare(i,j)._Special == 1 ){
                                PopUnfreezeFlag = true;
                                _board.getSquares()[i][j]._UnFreeze = 30;
                                _board.getSquare(i,j)._Special = 0;
                            }
                            else{
                                _board.del(i, j);
                                gamePushStarAdd(i,j,color);
                                gameScoreAdd(i,j,num);
                                _score += num;
                            }
                        }
                    }
                if( add_time_num != 0 )
                    gameGloryAdd(add_time_num,0,15);

            }else{
                num = 0;
                PopLineFlag = false;
                for (i = 0; i < 7; i++)
                    for (j = 0; j < 7; j++)
                        _diamondNeedDel[i][j] = 0;
                    
                for (i = 0; i < _SolutionsArray.size(); i++) {
                    grid_x = _SolutionsArray.get(i).x;
                    grid_y = _SolutionsArray.get(i).y;
                    _diamondNeedDel[grid_x][grid_y] = 1;
                    // Only squares in the chain itself fire lines. Specials that a line sweeps up
                    // do not fire in turn. Types 2 and 16 clear along the first index.
                    if( _board.getSquare(grid_x,grid_y)._Special == 2 ||
                        _board.getSquare(grid_x,grid_y)._Special == 16){
                        PopLineFlag = true;
                        for(j = 0; j < 7; j++)
                            _diamondNeedDel[grid_x][j] = 1;
                        gameLineDelEffAdd(grid_x,grid_y,0,
                                _board.getSquare(grid_x,grid_y).getType());
                    }
                    // Types 4 and 16 clear along the second index, so type 16 clears a full cross.
                    if( _board.getSquare(grid_x,grid_y)._Special == 4 ||
                        _board.getSquare(grid_x,grid_y)._Special == 16){
                        PopLineFlag = true;
                        for(j = 0; j < 7; j++)
                            _diamondNeedDel[j][grid_y] = 1;
                        gameLineDelEffAdd(grid_x,grid_y,1,
                                _board.getSquare(grid_x,grid_y).getType());
                    }
                }
                if( PopLineFlag && _parent.getSoundSwitch())
                    _SfxPopLine.play();
                // Unlike circle mode, this count includes frozen squares, which are thawed rather
                // than removed.
                for (i = 0; i < 7; i++)
                    for (j = 0; j < 7; j++)
                        if(_diamondNeedDel[i][j] == 1)num++;
                glorytype = (num-6)/4;
                if( glorytype > 0 ){
                    if(glorytype > 3)
                        glorytype = 3;
                    gameGloryAdd(0,0,glorytype-1);
                    if(_parent.getSoundSwitch())
                        _SfxGood.play();
                }
                if (num >= 18) {
                    num = 100;
                } else if (num >= 14) {
                    num = 50;
                } else if (num >= 10) {
                    num = 30;
                } else if (num >= 6) {
                    num = 20;
                } else
                    num = 10;
                for (i = 0; i < 7; i++)
                    for (j = 0; j < 7; j++)
                        if(_diamondNeedDel[i][j] == 1){
                            if( _board.getSquare(i,j)._Special == 8 ){
                                PopAddTimeFlag = true;
                                gameGloryAdd(i,j,13);
                                add_time_num++;
                            }
                            // a frozen square is thawed instead of removed
                            if( _board.getSquare(i,j)._Special == 1 ){
                                PopUnfreezeFlag = true;
                                _board.getSquares()[i][j]._UnFreeze = 30;
                                _board.getSquare(i,j)._Special = 0;
                            }
                            else{
                                color = _board.getSquare(i,j).getType();
                                _board.getSquare(i,j).set_Selected(false);
                                // Frozen squares keep their mark here. The marks are only reset at
                                // the start of the next line pass.
                                _diamondNeedDel[i][j] = 0;
                                _board.del(i,j);
                                _score += num;
                                gamePushStarAdd(i,j,color);
                                gameScoreAdd(i,j,num);
                            }
                        }
                if( add_time_num != 0 )
                    gameGloryAdd(add_time_num,0,15);
            }
            if(_parent.getGameMode() <= 2){
                num = 0;
                // Cumulative target over all stages up to the current one, capped at 90 entries.
                // Each block of 30 is weighted by its index plus one. For stage 31 the target is
                // the sum of StageScore[0][0..29] plus 2*(StageScore[1][0]+StageScore[1][1]).
                for(i = 0;i <= _global_stage_num && i < 90;i++)
                    num += ToyLine.StageScore[i/30][i%30]*(i/30+1);
                if(_score >= num && _scoreLevel[0] == 0){
                    _scoreLevel[0] = 1;
                    gameGloryAdd(0,0,3);gameGloryAdd(0,0,4);
                    if(_parent.getSoundSwitch())
                        _SfxLevelUp.play();
                }
            }
            else{
                // Mode 3 maps to row 0, and higher modes wrap over the three rows.
                num = _parent.getGameMode()-3;
                if(num < 0) num = 0;
                num %= 3;
                // The thresholds are 1x, 2x and 3x the stage score. Each _scoreLevel flag makes
                // its bonus fire once.
                if(_score >= ToyLine.StageScore[num][_global_stage_num] && _scoreLevel[0] == 0){
                    _scoreLevel[0] = 1;
                    gameGloryAdd(0,0,3);gameGloryAdd(0,0,4);
                    if(_parent.getSoundSwitch())
                        _SfxLevelUp.play();
                    // The saved star count only ever rises, so a weaker replay keeps the earlier
                    // best.
                    if(_diamondFlag[num][_global_stage_num] < 1)
                        _diamondFlag[num][_global_stage_num] = 1;
                }
                if(_score >= ToyLine.StageScore[num][_global_stage_num]*2 && _scoreLevel[1] == 0){
                    if(_parent.getSoundSwitch())
                        _SfxLevelUp.play();
                    _scoreLevel[1] = 1;
                    gameGloryAdd(0,0,5);
                    if(_diamondFlag[num][_global_stage_num] < 2)
                        _diamondFlag[num][_global_stage_num] = 2;
                }
                if(_score >= ToyLine.StageScore[num][_global_stage_num]*3 && _scoreLevel[2] == 0){
                    if(_parent.getSoundSwitch())
                        _SfxLevelUp.play();
                    _scoreLevel[2] = 1;
                    gameGloryAdd(0,0,6);
                    if(_diamondFlag[num][_global_stage_num] < 3)
                        _diamondFlag[num][_global_stage_num] = 3;
                }
            }
            // The state moves to DisappearingGems only when something was actually scored.
            _menu_up_type   = -1;
            _animTime = 0.0;
            _state  = State.DisappearingGems;
        }
        
        if(_parent.getSoundSwitch() && PopUnfreezeFlag)
            _SfxUnfreeze.play();
        if(_parent.getSoundSwitch() && PopAddTimeFlag)
            _SfxAddTime.play();
        // This reset runs whether or not anything scored, so each call consumes the whole
        // selection.
        _circleFlag = false;
        _SolutionsArray.clear();
    }

    /**
     * Draws the stage picker: two rotating suns, the background, a back button and a 6 by 5 grid
     * of 30 stage cards.
     */
    public void render_SceneSltForSpec()
    {
        int i,j;
        int w,h,num;
        float snap = 0.10f, h_snap = 0.09f;
        // Mode 3 and below map to scene 0. Unlike the scoring code, there is no wrap over three
        // rows here.
        int scene = _parent.getGameMode()-3;
        
        batch.setColor(1, 1, 1, 1);
        if(scene < 0)scene = 0;
        
        w = _imgSunTurn.getRegionWidth();
        _bubble_circle ++;
        // The angle advances one degree per frame. Both suns rotate about their centre because the
        // origin is w/2 and w/2.
        h = _bubble_circle%360;
        batch.draw(_imgSunTurn,GDX_W/5-w/2,-w*2/5,w/2,w/2,w,w,1,1,h);
        batch.draw(_imgSunTurn,GDX_W*4/5-w/2,GDX_H-w*3/5,w/2,w/2,w,w,1,1,h);
        
        _globle_offset_x =  GDX_W/2 - _imgGameSceneBg.getRegionWidth()/2;
        _globle_offset_y =  GDX_H/2 + _imgGameSceneBg.getRegionHeight()/2;
        // The 480 and 720 widths get a fixed extra downward shift.
        if(GDX_W == 480)
        {
            _globle_offset_y -= 48;
        }
        else if(GDX_W == 720){
            _globle_offset_y -= 20;
        }
		
        batch.draw(_imgGameSceneBg,_globle_offset_x,_globle_offset_y);
        batch.draw(_imgLableChoose,GDX_W/2 - _imgLableChoose.getRegionWidth()/2,_globle_offset_y + _imgLableChoose.getRegionHeight()*4/3);
        
        // The back button is drawn at 70% alpha when _menu_down_type is 100.
        if(_menu_down_type == 100)
            batch.setColor(1, 1, 1, 0.7f);
        batch.draw(_imgButtonBack,GDX_W/2 - _imgButtonBack.getRegionWidth()/2,_globle_offset_y - _imgGameSceneBg.getRegionHeight() - _imgButtonBack.getRegionHeight()/10);
        batch.setColor(1, 1, 1, 1);
		
        // Centres five cards with four 10% gaps. With GDX_W 480 and 100-wide cards, the first card
        // starts at 240 - 20 - 250 = -30.
        _globle_offset_x = (int) (GDX_W/2 - _imgCardBg.getRegionWidth()*snap*2 - _imgCardBg.getRegionWidth()*5/2);
        // The two minuses add the height of six rows with their gaps. With a background 800 high
        // and cards 100 high: (int)(-800 + 658.5) / 2 - 41 = -111.
        _globle_offset_y += (int) (-_imgGameSceneBg.getRegionHeight() - -_imgCardBg.getRegionHeight()*(6.5f*h_snap + 6))/2 - _imgCardBg.getRegionHeight()*5/12;
		
        for(i = 0;i < 6;i++){
            for(j = 0;j < 5;j++){
                // The first card is always open and always shows the number 1.
                if(i == 0 && j == 0){
                    batch.draw(_imgCardBg,_globle_offset_x,_globle_offset_y);
                    w = _globle_offset_x+_imgCardBg.getRegionWidth()/2 - _imgStarNum[1].getRegionWidth()/2;
                    h = _globle_offset_y-_imgStarNum[1].getRegionHeight()/2;
                    batch.draw(_imgStarNum[1], w, h);
                    w = _globle_offset_x+_imgCardBg.getRegionWidth()/2;
                    w -= _imgStarSmall.getRegionWidth() * 3 / 2;
                    if(GDX_W == 720){
                        h = _globle_offset_y - _imgCardBg.getRegionHeight()-_imgStarSmall.getRegionWidth()*2;
                    }
                    else if(GDX_W == 480){
                        h = _globle_offset_y - _imgCardBg.getRegionHeight()-_imgStarSmall.getRegionWidth()*3/2;
                    }
                    else{
                        h = _globle_offset_y - _imgCardBg.getRegionHeight()-_imgStarSmall.getRegionWidth()*3/2;
                    }
                    for(int k = 0;k < 3;k++){
                        if(_diamondFlag[scene][0] > k)
                            batch.draw(_imgStarSmallA,w,h);
                        else
                            batch.draw(_imgStarSmall,w,h);
                        w += _imgStarSmall.getRegionWidth();
                    }
                }
                else if (_diamondFlag[scene][i * 5 + j - 1] > 0) {
                    num = i * 5 + j + 1;
                    batch.draw(_imgCardBg,_globle_offset_x,_globle_offset_y);
                    h = _globle_offset_y-_imgStarNum[1].getRegionHeight()/2;
                    w = _globle_offset_x+_imgCardBg.getRegionWidth()/2 - _imgStarNum[1].getRegionWidth()/2;
                    // Two-digit numbers move the tens digit half a digit width left, so the pair
                    // stays centred.
                    if(num >= 10){
                        w -= _imgStarNum[1].getRegionWidth()/2;
                        batch.draw(_imgStarNum[num/10], w, h);
                        w += _imgStarNum[1].getRegionWidth();
                    }

                    batch.draw(_imgStarNum[num % 10], w, h);
                    w = _globle_offset_x+_imgCardBg.getRegionWidth()/2;
                    // The three stars start 1.5 star widths left of the card centre. The vertical
                    // offset is derived from the star's width, not its height.
                    w -= _imgStarSmall.getRegionWidth() * 3 / 2;
                    if(GDX_W == 720){
                        h = _globle_offset_y - _imgCardBg.getRegionHeight()-_imgStarSmall.getRegionWidth()*2;
                    }
                    else if(GDX_W == 480){
                        h = _globle_offset_y - _imgCardBg.getRegionHeight()-_imgStarSmall.getRegionWidth()*3/2;
                    }
                    else{
                        h = _globle_offset_y - _imgCardBg.getRegionHeight()-_imgStarSmall.getRegionWidth()*3/2;
                    }
                    for(int k = 0;k < 3;k++){
                        if(_diamondFlag[scene][i*5+j] > k)
                            batch.draw(_imgStarSmallA,w,h);
                        else
                            batch.draw(_imgStarSmall,w,h);
                        w += _imgStarSmall.getRegionWidth();
                    }
				
                }else{
                    batch.draw(_imgCardLock,_globle_offset_x,_globle_offset_y);
                }
                _globle_offset_x += (int) (_imgCardBg.getRegionWidth() * (1 + snap));
            }
            // Rows go downward in y-up coordinates, spaced 9% apart. x is reset to the first
            // column.
            _globle_offset_y += (int) (-_imgCardBg.getRegionHeight() * (1 + h_snap));
            _globle_offset_x = (int) (GDX_W/2 - _imgCardBg.getRegionWidth()*snap*2 - _imgCardBg.getRegionWidth()*5/2);
        }
    }
}
