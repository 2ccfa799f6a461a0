package com.normerix.power;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The ids that @ClickInject names by number (MineFragment, SettingActivity, PassTextContentView, PassIdiomListView). */
public class PinnedIdsTest {

    @Test
    public void numericIdsKeepTheirNames() throws Exception {
        String[][] pins = {
            {"head_view", "2131296515"}, {"tv_user_name", "2131297351"}, {"btn_setting", "2131296394"},
            {"rl_bind_wx", "2131296774"}, {"rl_buy_vip", "2131296786"}, {"rl_item_theme_color", "2131296861"},
            {"rl_item_aboutus", "2131296850"}, {"rl_item_feedback", "2131296856"}, {"rl_item_recomment", "2131296858"},
            {"rl_item_daynight", "2131296855"}, {"rl_item_share", "2131296860"}, {"tv_user_descript", "2131297350"},
            {"rl_item_apps", "2131296852"}, {"rl_item_collect_zhishi", "2131296854"}, {"rl_item_app_whitelist", "2131296851"},
            {"rl_item_area", "2131296853"}, {"rl_item_grade", "2131296857"}, {"rl_setitem_clear", "2131296901"},
            {"rl_item_sex", "2131296859"}, {"rl_set_userhead", "2131296900"}, {"rl_update_name", "2131296925"},
            {"rl_update_descript", "2131296924"}, {"rl_setitem_zhuxiao", "2131296903"},
            {"rl_setitem_openrecommend", "2131296902"}, {"rl_myitem_jubao", "2131296875"}, {"tv_title", "2131297319"},
            {"rl_btn_double", "2131296779"}, {"btn_back", "2131296365"}, {"btn_share", "2131296395"}, {"btn_next", "2131296386"},
        };
        for (String[] pin : pins) {
            assertEquals(pin[0], Integer.parseInt(pin[1]), R.id.class.getField(pin[0]).getInt(null));
            assertEquals(pin[0], Integer.parseInt(pin[1]), Class.forName("com.brinotia.base.R$id").getField(pin[0]).getInt(null));
        }
    }
}
