package org.uma;

public final class R {
    public static final class attr {
        public static final int autoMarquee = 2130772066;
        public static final int drawableBottomHeight = 2130772064;
        public static final int drawableBottomWidth = 2130772063;
        public static final int drawableLeftHeight = 2130772058;
        public static final int drawableLeftWidth = 2130772057;
        public static final int drawableRightHeight = 2130772060;
        public static final int drawableRightWidth = 2130772059;
        public static final int drawableTint = 2130772065;
        public static final int drawableTopHeight = 2130772062;
        public static final int drawableTopWidth = 2130772061;
        public static final int iconChar = 2130772084;
        public static final int iconColor = 2130772086;
        public static final int iconShadowColor = 2130772087;
        public static final int iconShadowDx = 2130772088;
        public static final int iconShadowDy = 2130772089;
        public static final int iconShadowRadius = 2130772090;
        public static final int iconSize = 2130772085;
        public static final int layoutManager = 2130772200;
        public static final int reverseLayout = 2130772202;
        public static final int spanCount = 2130772201;
        public static final int stackFromEnd = 2130772203;
    }
    public static final class anim {
        public static final int slide_in_bottom = 2131034118;
    }
    public static final class color {
        public static final int uma_dialog_button_normal = 2131558581;
        public static final int uma_dialog_button_pressed_bg = 2131558582;
        public static final int uma_dialog_button_strong_introduce_bg = 2131558583;
        public static final int uma_dialog_button_strong_introduce_pressed_bg = 2131558584;
        public static final int uma_dialog_button_weak_introduce = 2131558586;
        public static final int uma_dialog_content = 2131558587;
        public static final int uma_dialog_title = 2131558591;
        public static final int uma_text_color = 2131558592;
    }
    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131230842;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131230843;
        public static final int item_touch_helper_swipe_escape_velocity = 2131230844;
        public static final int uma_button_text_size = 2131230895;
        public static final int uma_card_button_height = 2131230896;
        public static final int uma_depth_z_1 = 2131230897;
        public static final int uma_depth_z_2 = 2131230898;
        public static final int uma_depth_z_3 = 2131230899;
        public static final int uma_dialog_btn_height_min = 2131230900;
        public static final int uma_dialog_btn_width_min = 2131230901;
        public static final int uma_dialog_shadow_size_max = 2131230902;
        public static final int uma_list_item_height_single_line_min = 2131230903;
        public static final int uma_padding = 2131230904;
        public static final int uma_padding_big = 2131230905;
        public static final int uma_padding_extra_small = 2131230906;
        public static final int uma_padding_small = 2131230907;
        public static final int uma_sp12 = 2131230908;
        public static final int uma_sp14 = 2131230909;
        public static final int uma_sp16 = 2131230910;
        public static final int uma_sp20 = 2131230911;
        public static final int uma_system_status_bar_height = 2131230912;
        public static final int uma_text_size_group = 2131230913;
        public static final int uma_text_size_list = 2131230914;
        public static final int uma_text_size_primary = 2131230915;
        public static final int uma_text_size_secondary = 2131230916;
        public static final int uma_text_size_tip = 2131230917;
        public static final int uma_text_size_title = 2131230918;
    }
    public static final class drawable {
        public static final int cancel = 2130837616;
        public static final int uma_common_dialog_bg = 2130838124;
        public static final int uma_common_dialog_bottom_bg = 2130838125;
        public static final int uma_common_dialog_button_bg = 2130838126;
        public static final int uma_selector_common_dialog_item = 2130838127;
        public static final int uma_selector_common_dialog_strong_introduce_button = 2130838128;
    }
    public static final class id {
        public static final int common_dialog_button_container = 2131690590;
        public static final int common_dialog_close_button = 2131690784;
        public static final int common_dialog_content = 2131690614;
        public static final int common_dialog_negative_button = 2131690785;
        public static final int common_dialog_positive_button = 2131690786;
        public static final int common_dialog_strong_introduce_button = 2131690787;
        public static final int common_dialog_title = 2131690613;
        public static final int common_dialog_title_content_container = 2131690783;
        public static final int common_dialog_top_close_button = 2131690782;
        public static final int common_dialog_top_image = 2131690781;
        public static final int common_dialog_view_top_container = 2131690780;
        public static final int item_touch_helper_previous_elevation = 2131689479;
        public static final int uma_key_bitmap = 2131689505;
        public static final int uma_task_id_for_loading_image = 2131689506;
    }
    public static final class layout {
        public static final int uma_common_dialog = 2130968964;
    }
    public static final class style {
        public static final int UMA_CommonDialog = 2131493000;
    }
    public static final class styleable {
        public static final int[] EnhancedTextView = {
        2130772057, 2130772058, 2130772059, 2130772060, 2130772061, 2130772062, 2130772063, 2130772064, 2130772065, 2130772066
    };
        public static final int EnhancedTextView_autoMarquee = 9;
        public static final int EnhancedTextView_drawableBottomHeight = 7;
        public static final int EnhancedTextView_drawableBottomWidth = 6;
        public static final int EnhancedTextView_drawableLeftHeight = 1;
        public static final int EnhancedTextView_drawableLeftWidth = 0;
        public static final int EnhancedTextView_drawableRightHeight = 3;
        public static final int EnhancedTextView_drawableRightWidth = 2;
        public static final int EnhancedTextView_drawableTint = 8;
        public static final int EnhancedTextView_drawableTopHeight = 5;
        public static final int EnhancedTextView_drawableTopWidth = 4;
        public static final int[] IconicView = {
        2130772084, 2130772085, 2130772086, 2130772087, 2130772088, 2130772089, 2130772090
    };
        public static final int IconicView_iconChar = 0;
        public static final int IconicView_iconColor = 2;
        public static final int IconicView_iconShadowColor = 3;
        public static final int IconicView_iconShadowDx = 4;
        public static final int IconicView_iconShadowDy = 5;
        public static final int IconicView_iconShadowRadius = 6;
        public static final int IconicView_iconSize = 1;
        public static final int[] RecyclerView = {
        16842948, 16842993, 2130772200, 2130772201, 2130772202, 2130772203
    };
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
    }
}
