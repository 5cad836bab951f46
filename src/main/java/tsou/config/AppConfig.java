/*
 * Fills the configuration fields inherited from TsouConfig with this app's values. initConstants
 * only assigns static fields, so it must run before other code reads them, and calling it again
 * rewrites the same values.
 */
package tsou.config;

import android.view.Gravity;

import tsou.lib.config.TsouConfig;
import tsou.view.LineView;
import tsou.view.MainHomeTitleView;
import tsou.view.OtherView;

public class AppConfig extends TsouConfig {

    public static void initConstants() {
        // 应用的种类
        APP_CATEGORY = Category.NORMAL;

        APP_CID = "2334";
        APP_SHARE_URL_INDENT = "1oq30Z";
        BOOT_NEED_SPLASH = false;
        // Only one home part, OTHER, is configured.
        HOME_DEFINED_TYPE = new HomePart[]{
                HomePart.OTHER
        };
        // Five bottom tabs are listed; PERSEONAL is the enum constant's own spelling.
        TAB_BOTTOM_TYPE = new BottomType[] {
                BottomType.HOME,
                BottomType.SEARCH,
                BottomType.PERSEONAL,
                BottomType.COMMENT,
                BottomType.SET
        };

        HOME_HAS_TITLE_BAR=true;
        HOME_HAS_WEATHER=false;
        AD_HAS_TITLE=false;
        AD_HAS_POINTS=true;
        // The Gravity flags are combined with bitwise OR, placing the points at the bottom and
        // centred horizontally.
        AD_POINTS_POSITION=Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        AD_AUTO_SCROLL=true;
        AD_SIZE=10;
        AD_HEIGHT=320;
        // These fields take Class objects, not view instances.
        VIEW_MAIN_TITLE=MainHomeTitleView.class;
		VIEW_OTHER=OtherView.class;
		VIEW_LINE=LineView.class;
        SPECIAL_INSIDE=false;
        SETTING_IS_PERSONAL_IN_SETTING=false;
        IS_MENU_SEARCH_ALL=true;
        HAS_NOTIFICATION=false;
        NEEDS_SEPARATE=true;
        HAS_BOOK=false;

        //配置搜索按钮id
        HAVE_SEARCH_BUTTON =new String[]{"125706","125707","125708","125709","125710","125711","125712","125714","125715","125716","125717"
        ,"125719","125720","125721","125722","125723","125724","125725","125726","125727","125728"
        ,"125729","125730","125731","125732","125734","125735","125736","125738","125739","125740"
        ,"125742","125743","125744","125745","125746","125747","125749","125751","125752","125754"
        ,"125755","125756","125760","125762","125763","125765","125766"};

        // Together with HOME_BOTTOM_HEIGHT, this sets the bottom area of the home screen.
        HOME_BOTTOM_COVER=false;
        HOME_BOTTOM_HEIGHT=98;
    }
}
