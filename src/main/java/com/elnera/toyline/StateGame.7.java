package com.elnera.toyline;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import java.util.ArrayList;

public class StateGame extends com.elnera.toyline.State{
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

    private final int GRID_W;
    private State _state;
    private Board _board;
    private ArrayList<Coord> _SolutionsArray;
    private double _animTotalTime;
    private double _animTotalInitTime;

    private TextureRegion _imgDiamond[][];
    private TextureRegion _imgColumn;
    private TextureRegion _imgRow;
    private TextureRegion _imgCross;
    private TextureRegion _imgTimeAdd; //加时间
    private TextureRegion _imgFreezeStar; //冰冻
    private TextureRegion _imgPicAction;
    private TextureRegion _imgMagicStar;//任意消
    private TextureRegion _imgAdSnap;
    private TextureRegion _imgTopButton;

    private TextureRegion _imgFontBest; //最佳得分
    private TextureRegion _imgFontBestWhite; //最佳得分白色
    private TextureRegion _imgFontColon;  //冒号
    private TextureRegion _imgStarNum[];  //小数字
    private TextureRegion _imgFontTime;   //时间

    private Texture _imgJinDu;
    private TextureRegion _imgJinDuBg;
    private TextureRegion _imgGridBg[];

    private TextureRegion _imgGlory[];

    private TextureRegion _imgLabelStarBg;  //空白评价
    private int _menuPosition[][];
    private int _bubble_circle;
    private TextureRegion _imgLabelStar;  //亮的星评价
    private int _global_stage_num;
    private Sound _SfxNewScore;
    private TextureRegion _imgBinDongEff[];  //冰冻特效

    private int _score = 0;
    private int new_score_flag = 0;
    private int _best_score = 0;
    private int _scoreLevel[] = new int[3];
    private int _diamondBest[][];
    private int _globle_offset_x;
    private int _globle_offset_y;
    private double _remainingTime;
    private final int GRID_BEGIN_Y;

    private double _animTime;

    private TextureRegion _imgLoadingFont;
    private TextureRegion _imgLoadBlock1;
    private TextureRegion _imgLoadBlock2;
    private TextureRegion _imgLoadBubble[];
    private final int GDX_W;
    private final int GDX_H;

    SpriteBatch batch;

    private void render_GridDraw() {
        TextureRegion img = null;
        TextureRegion img_sp = null;
        int grid_bg_count = 0;

        int stage_target_score = 0;
        int scene_num = _parent.getGameMode() - 3;

        if( _parent.getGameMode() <= 2 ) {
            //基础模式
            if (_global_stage_num >= 90) {
                // Clamps the stage itself, not just the loop, since StageScore holds 3 tiers of
                // 30, so 89 is the last valid stage.
                _global_stage_num = 89;
            }
            for( int i = 0; i <= _global_stage_num && i < 90; i ++){
                // Basic modes sum every stage target so far, weighted by tier; stage 31 (i=30)
                // adds StageScore[1][0] * 2.
                stage_target_score += ToyLine.StageScore[i/30][i%30] * (i/30+1);
            }
        }else {
            // Scene modes use one stage's own target. scene_num is only read here, where the mode
            // exceeds 2, so it is not negative.
            stage_target_score = ToyLine.StageScore[scene_num%3][_global_stage_num%30];
        }

        batch.setColor(new Color(1, 1, 1, 1));
        // Negative height makes the strip extend downward from the top edge of the 7-row grid.
        batch.draw(_imgAdSnap, 0, GRID_BEGIN_Y + GRID_W * 7, GDX_W, - _imgAdSnap.getRegionHeight());
        batch.draw(_imgTopButton, 0, 0);

        //绘制关卡，当前分数，目标分数
        if( GDX_W == 720 ){
            // Positions are fixed per screen width: 720, 480, otherwise a smaller layout.
            render_drawAddScore(_global_stage_num+1, 130, 146);
            render_drawAddScore(_score, 370, 150);
            render_drawAddScore(stage_target_score, 618, 150);
        } else if (GDX_W == 480 ){
            render_drawAddScore(_global_stage_num+1, 96, 97);
            render_drawAddScore(_score, 250, 100);
            render_drawAddScore(stage_target_score, 412, 100);
        }else {
            render_drawAddScore(_global_stage_num+1, 64, 65);
            render_drawAddScore(_score, 163, 67);
            render_drawAddScore(stage_target_score, 272, 67);
        }

        int offset_x, offset_y;

        if( _parent.getGameMode() <= 2 ) {
            //绘制大步前进图标
            if (_scoreLevel[0] == 2) {
                batch.draw(_imgGlory[3], _imgGlory[3].getRegionWidth() / 10, _menuPosition[3][1],
                        _imgGlory[3].getRegionWidth() / 2, -_imgGlory[3].getRegionHeight() / 2);
            }

            //绘制分数
            if (_best_score < _score) {
                _best_score = _score;
                // The glory effect and sound fire only while the flag is 0, so beating the best
                // again with the flag set stays silent.
                if( new_score_flag == 0 ){
                    new_score_flag = 1;
                    gameGloryAdd(0, 0, 14);
                    if( _parent.getSoundSwitch() )
                        _SfxNewScore.play();
                }
            }
            // Each character indexes _imgStarNum as a digit, so the best score must not be
            // negative.
            String str_best = "" + _best_score;
            //绘制最高分数
            int bestStartX = GDX_W - GDX_W / 60 - _imgFontBest.getRegionWidth()
                    - _imgFontColon.getRegionWidth() * 3 / 2 - str_best.length() * _imgStarNum[1].getRegionWidth();
            // Right-aligns the line: label, 1.5 colon widths and the digits are reserved from a
            // margin of GDX_W/60 (12 px at 720), so more digits shift it left.
            if( new_score_flag == 2 ){
                //绘制新最高分数文字
                offset_x = GDX_W - GDX_W / 60 - _imgGlory[9].getRegionWidth()
                        - _imgFontColon.getRegionWidth() * 3 / 2 - str_best.length() * _imgStarNum[1].getRegionWidth();
                // Centers the taller new-best label on the white label's height.
                batch.draw( _imgGlory[9], offset_x,
                        _menuPosition[3][1] - (-_imgGlory[9].getRegionHeight() + _imgFontBestWhite.getRegionHeight())/2 );
                offset_x += _imgGlory[9].getRegionWidth();
            }else {
                offset_x = GDX_W - GDX_W / 60 - _imgFontBest.getRegionWidth()
                        - _imgFontColon.getRegionWidth() * 3 / 2 - str_best.length() * _imgStarNum[1].getRegionWidth();
                batch.draw( _imgFontBestWhite, offset_x,
                        _menuPosition[3][1] );
                offset_x += _imgFontBestWhite.getRegionWidth();

            }

            //绘制 ：
            batch.draw(_imgFontColon, offset_x, _menuPosition[3][1]);
            offset_x += _imgFontColon.getRegionWidth();

            //绘制最高分
            for( int i = 0; i < str_best.length(); i ++  ){
                batch.draw( _imgStarNum[str_best.charAt( i ) - '0'], offset_x,
                        _menuPosition[3][1] - _imgFontBest.getRegionHeight()/2 + _imgStarNum[0].getRegionHeight()/2);
                offset_x += _imgStarNum[1].getRegionWidth();
            }
            batch.setColor(1,1,1,1);

        } else {
            // Scene modes keep a best per scene (mod 3) and stage (mod 30).
            if( _score > _diamondBest[scene_num%3][_global_stage_num%30] ){
                _diamondBest[scene_num%3][_global_stage_num%30] = _score;
                if( new_score_flag == 0 ){
                    new_score_flag = 1;
                    gameGloryAdd(0, 0, 14);
                    if( _parent.getSoundSwitch() )
                        _SfxNewScore.play();
                }
            }
            String str_best = "" + _diamondBest[scene_num%3][_global_stage_num%30];
            //绘制最高分数
            int bestStartX = GDX_W - GDX_W / 60 - _imgFontBest.getRegionWidth()
                    - _imgFontColon.getRegionWidth() * 3 / 2 - str_best.length() * _imgStarNum[1].getRegionWidth();
            if( new_score_flag == 2 ){
                //绘制新最高分数文字
                offset_x = GDX_W - GDX_W / 60 - _imgGlory[9].getRegionWidth()
                        - _imgFontColon.getRegionWidth() * 3 / 2 - str_best.length() * _imgStarNum[1].getRegionWidth();
                batch.draw( _imgGlory[9], offset_x,
                        _menuPosition[3][1] - (-_imgGlory[9].getRegionHeight() + _imgFontBestWhite.getRegionHeight())/2 );
                offset_x += _imgGlory[9].getRegionWidth();
            }else {
                offset_x = GDX_W - GDX_W / 60 - _imgFontBest.getRegionWidth()
                        - _imgFontColon.getRegionWidth() * 3 / 2 - str_best.length() * _imgStarNum[1].getRegionWidth();
                batch.draw( _imgFontBestWhite, offset_x,
                        _menuPosition[3][1] );
                offset_x += _imgFontBestWhite.getRegionWidth();

            }

            //绘制 ：
            batch.draw(_imgFontColon, offset_x, _menuPosition[3][1]);
            offset_x += _imgFontColon.getRegionWidth();

            //绘制最高分
            for( int i = 0; i < str_best.length(); i ++  ){
                batch.draw( _imgStarNum[str_best.charAt( i ) - '0'], offset_x,
                        _menuPosition[3][1] - _imgFontBest.getRegionHeight()/2 + _imgStarNum[0].getRegionHeight()/2);
                offset_x += _imgStarNum[1].getRegionWidth();
            }

            batch.setColor(1,1,1,1);

            //绘制星
            for( int i = 0; i < 3; i ++ ){
                // A half-width margin, then 1.5 widths per star; width 40 gives x = 20, 80, 140.
                int x = _imgLabelStarBg.getRegionWidth()/2 + _imgLabelStarBg.getRegionWidth() * i * 3 / 2;
                // Only level 2 draws the lit star.
                if(_scoreLevel[i] == 2){
                    batch.draw( _imgLabelStar, x, _menuPosition[3][1] );
                }else {
                    batch.draw(_imgLabelStarBg, x, _menuPosition[3][1]);
                }
            }

            batch.setColor(1,1,1,1);
        }

        //绘制时间条
        offset_x = GDX_W / 60;
        offset_y = _menuPosition[0][1];
        batch.draw( _imgFontTime, offset_x, _imgFontTime.getRegionHeight() / 2 + offset_y );
        offset_x += _imgFontTime.getRegionWidth();
        offset_y += _imgJinDuBg.getRegionHeight() / 2;
        batch.draw( _imgJinDuBg, offset_x, offset_y );
        // Centers the fill texture inside the bar background.
        offset_x += (_imgJinDuBg.getRegionWidth() - _imgJinDu.getWidth())/2;
        // The fill width is the time share of 90: 45 seconds left draws half the bar.
        batch.draw( _imgJinDu, offset_x, offset_y, 0, 0,
                (int) ( _imgJinDu.getWidth() * _remainingTime / 90 ), _imgJinDu.getHeight() );

        //绘制宝石背景
        _bubble_circle = ( _bubble_circle + 1 )%360;
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 7; j++) {
                int imgX = i * GRID_W;
                int imgY = GRID_BEGIN_Y + GRID_W * j;
                // Since a column holds an odd 7 cells, cell (i,j) gets parity (i+j+1)%2, so the
                // two backgrounds form a checkerboard instead of stripes.
                grid_bg_count ++;
                batch.draw( _imgGridBg[grid_bg_count%2], imgX, imgY, GRID_W, GRID_W  );
            }
        }

        // A path segment needs two consecutive coordinates.
        if( _SolutionsArray.size() >= 2 ){
            for( int i = 0; i < _SolutionsArray.size() - 1; i ++ ){
                //画小条带
                offset_x = _SolutionsArray.get( i + 1).x;
                offset_y = _SolutionsArray.get( i + 1 ).y;
                int line_x = _SolutionsArray.get( i ).x;
                int line_y = _SolutionsArray.get( i ).y;
                int degree = 0;
                // Maps the step to the next coordinate onto one of eight 45-degree angles. Equal
                // coordinates leave 0.
                if( offset_y == line_y && offset_x > line_x ){
                    degree = 0;
                }else {
                    if (offset_y > line_y && offset_x > line_x) {
                        degree = 45;
                    } else if (offset_y > line_y && offset_x == line_x) {
                        degree = 90;
                    } else if (offset_y > line_y && offset_x < line_x) {
                        degree = 135;
                    } else if (offset_y == line_y && offset_x < line_x) {
                        degree = 180;
                    } else if (offset_y < line_y && offset_x < line_x) {
                        degree = 225;
                    } else if (offset_y < line_y && offset_x == line_x) {
                        degree = 270;
                    } else if (offset_y < line_y && offset_x > line_x) {
                        degree = 315;
                    }
                }
                int w;
                // Diagonal steps span about 1.41 cells; 1.5 cells covers that gap.
                if( degree%90 != 0 ){
                    w = 3 * GRID_W / 2;
                    //对角
                }else {
                    w = GRID_W;
                }

                //偏移Y，X反过来。
                if( offset_y > line_y )
                    offset_y = -_imgAdSnap.getRegionHeight();
                else
                    offset_y = _imgAdSnap.getRegionHeight();

                if( offset_x > line_x )
                    offset_x = _imgAdSnap.getRegionHeight();
                else
                    offset_x = -_imgAdSnap.getRegionHeight();

                line_x = GRID_W  * line_x + GRID_W/2 + offset_y;
                line_y = GRID_W  * line_y + GRID_W/2 + GRID_BEGIN_Y + offset_x;

                // Rotation is about the strip's own origin, so the perpendicular offsets above set
                // where it starts.
                batch.draw(_imgAdSnap, line_x, line_y,
                        0, 0, w, -_imgAdSnap.getRegionHeight()*2, 1, 1, degree);
            }
        }

        //遍历宝石，每列遇到空格即停止
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 7; j++) {
                if( _board.getSquare(i, j) == null ) {
                    // A column is drawn only up to its first empty square. Gems above a gap are
                    // not drawn.
                    break;
                }
                int k = _board.getSquare(i,j).getType();   //钻石类型
                int m = _board.getSquare(i,j)._Special;  //钻石特效
                int imgX = i * GRID_W;
                int imgY = GRID_BEGIN_Y + GRID_W * j;

                grid_bg_count ++;
                // Only the initial drop, waiting and falling gems animate; others are drawn at
                // rest.
                if (_state == State.InitialGems) {
                    imgY = (int) Animation.easeOutBack(_animTime, GRID_BEGIN_Y + _board.
                                    getSquares()[i][j].origY * GRID_W,
                        _board.getSquares()[i][j].destY * GRID_W, _animTotalInitTime);
                } else if (_state == State.Wait
                        || (_state == State.FallingGems && _board.getSquare(i, j).mustFall)) {
                    imgY = (int) Animation.easeOutBack(_animTime, GRID_BEGIN_Y + _board.
                                    getSquares()[i][j].origY * GRID_W,
                            _board.getSquares()[i][j].destY * GRID_W, _animTotalTime);
                }

                int slt = 0;
                if( _board.getSquare(i, j).is_Selected() )
                    slt = 1;
                img_sp = null;
                //绘制宝石
                if (k <= 0) {
                    img = null;
                } else  if( m == 0 ) {
                    img = _imgDiamond[slt][k-1];
                }
                else if( m == 1 ) {
                    //冰冻
                    img = _imgDiamond[slt][k-1];
                    img_sp = _imgFreezeStar;
                } else if( m > 0 && m < 63 ){
                    //气泡
                    if( _bubble_circle < 0 ){
                        _bubble_circle = 0;
                    }
                    int num = _bubble_circle % 360;
                    // Pulse scale is 1 + |c%60 - 30|/120, so 1.25 at c=0, 1.0 at c=30, repeating
                    // every 60 frames.
                    float bei = 1.0f + ( Math.abs( ( _bubble_circle )%60 - 30 ) )/120.0f;
                    int w = (int)( _imgPicAction.getRegionWidth() * bei );
                    batch.draw(_imgPicAction, GRID_W/2+imgX-w/2, GRID_W/2+imgY-w/2,
                            w/2, w/2, w, w, 1, 1, num);

                    if( m == 32 ) {
                        //任意消
                        img = _imgMagicStar;
                    }else if( m == 8 ){
                        //加时间
                        img = _imgDiamond[slt][k-1];
                        img_sp = _imgTimeAdd;
                    }else if( m == 2 ){
                        img = _imgDiamond[slt][k-1];
                        img_sp = _imgColumn;
                    }else if( m == 4 ){
                        img = _imgDiamond[slt][k-1];
                        img_sp = _imgRow;
                    }else if( m == 16 ){
                        img = _imgDiamond[slt][k-1];
                        img_sp = _imgCross;
                    }
                } else {
                    img = _imgDiamond[slt][k-1];
                }

                // Drawing advances the unfreeze countdown by 3 per frame, so this render changes
                // board state. Above 20 and above 10 pick the first two crack frames, the rest the
                // last.
                if( _board.getSquares()[i][j]._UnFreeze > 0 ){
                    //绘制冰冻效果
                    if( _board.getSquares()[i][j]._UnFreeze > 20 ) {
                        // All three crack frames are centered with frame 0's width, so they must
                        // share its size.
                        batch.draw(_imgBinDongEff[0], GRID_W / 2 + imgX - _imgBinDongEff[0].getRegionWidth() / 2,
                                GRID_W / 2 + imgY - _imgBinDongEff[0].getRegionWidth() / 2);
                    }else if( _board.getSquares()[i][j]._UnFreeze > 10 ) {
                        batch.draw(_imgBinDongEff[1], GRID_W / 2 + imgX - _imgBinDongEff[0].getRegionWidth() / 2,
                                GRID_W / 2 + imgY - _imgBinDongEff[0].getRegionWidth() / 2);
                    }else {
                        batch.draw(_imgBinDongEff[2], GRID_W / 2 + imgX - _imgBinDongEff[0].getRegionWidth() / 2,
                                GRID_W / 2 + imgY - _imgBinDongEff[0].getRegionWidth() / 2);
                    }
                    //抖动
                    imgY += _board.getSquares()[i][j]._UnFreeze % 6 - 3;
                    imgX += _board.getSquares()[i][j]._UnFreeze % 6 - 3;
                    if( _board.getSquares()[i][j]._UnFreeze > 3 ) {
                        _board.getSquares()[i][j]._UnFreeze -= 3;
                    }else {
                        _board.getSquares()[i][j]._UnFreeze = 0;
                    }
                }

                if( img != null ) {
                    float bei = 1.0f;
                    if( _board.getSquare(i, j).is_Selected()  ){   //选中时缩放
                        int num = (_bubble_circle % 60 + i * 7 + j * 3);
                        // Selected gems pulse between 1.0 and 1.2; the i*7 + j*3 phase keeps
                        // neighbouring gems out of step.
                        bei = 1.0f + (Math.abs(num % 60 - 30)) / 150.0f;
                    }
                    // Every image, the any-clear star too, is drawn square at the first gem's
                    // width times the scale.
                    batch.draw(img, GRID_W / 2 + imgX - _imgDiamond[0][0].getRegionWidth() * bei/2,
                            GRID_W / 2 + imgY - _imgDiamond[0][0].getRegionWidth() * bei/2,
                            _imgDiamond[0][0].getRegionWidth() *bei,
                            _imgDiamond[0][0].getRegionWidth() * bei);
                }

                if (img_sp != null)
                    batch.draw(img_sp, GRID_W / 2 + imgX - img_sp.getRegionWidth() / 2,
                            GRID_W / 2 + imgY - img_sp.getRegionWidth() / 2);
            }
        }

        //消除特效
        render_GridDelEffShow();
        render_LineDelEffShow();
        render_gameScoreShow();
        render_GloryShow();
    }

    private void showLoading() {
        // The bubble sits one bubble height above the loading text, horizontally centered.
        _globle_offset_x = GDX_W/2 - _imgLoadBubble[0].getRegionWidth()/2;
        _globle_offset_y = GDX_H * 3 / 5 + _imgLoadBubble[0].getRegionHeight();
        _bubble_circle ++;
        // One loading cycle is 301 frames. The counter is shared with the board's halo angle.
        if( _bubble_circle > 300 ){
            _bubble_circle = 0;
        }
        int temp_i = _bubble_circle/10;
        // The bubble frame changes every 20 frames and cycles through 3.
        batch.draw( _imgLoadBubble[(temp_i/2)%3], _globle_offset_x, _globle_offset_y );
        batch.draw( _imgLoadingFont, GDX_W/2 - _imgLoadingFont.getRegionWidth()/2, GDX_H * 3 / 5);
        int w = _imgLoadBlock1.getRegionWidth();
        // Five blocks spaced 3 widths span 13 widths, so starting 6.5 widths left of center
        // centers them.
        _globle_offset_x = GDX_W/2 - w * 6 - w/2 ;
        _globle_offset_y = GDX_H * 3 / 5 - _imgLoadingFont.getRegionHeight() + w;
        for( int i = 0; i < 5; i ++ ){
            // The lit block moves every 10 frames.
            if( (temp_i)%5 == i )
                batch.draw( _imgLoadBlock2, _globle_offset_x, _globle_offset_y );
            else
                batch.draw( _imgLoadBlock1, _globle_offset_x, _globle_offset_y );
            _globle_offset_x += w * 3;
        }
    }
    private void TouchUpSetAllUnselected() {    //全部取消选中
        for (int i = 0; i < 7; i++ )
            for (int j = 0; j < 7;j++)
                if(_board.getSquare(i, j) != null) {
                    _board.getSquare(i,j).set_Selected(false); //将每个选择属性设置为false
                }
        // Clearing the path too keeps no connector strip after release.
        _SolutionsArray.clear();
    }
}
