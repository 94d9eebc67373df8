package ixdetec.candleforbirthdaycake;

public final class R {

    public static final class color {
        public static int black = 2131034145;
        public static int colorAccent = 2131034158;
        public static int colorPrimary = 2131034159;
        public static int colorPrimaryDark = 2131034160;
        public static int white = 2131034857;

        private color() {
        }
    }

    public static final class dimen {
        public static int fab_margin = 2131099792;

        private dimen() {
        }
    }

    public static final class id {
        public static int FirstFragment = 2131230725;
        public static int SecondFragment = 2131230733;
        public static int action_FirstFragment_to_SecondFragment = 2131230773;
        public static int action_SecondFragment_to_FirstFragment = 2131230774;
        public static int birthday_settings = 2131230817;
        public static int fab = 2131230907;
        public static int fragment = 2131230922;
        public static int nav_graph = 2131231029;
        public static int toolbar = 2131231196;
        public static int viewBirthday = 2131231214;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int content_main = 2131427357;
        public static int fragment_main = 2131427374;

        private layout() {
        }
    }

    public static final class menu {
        public static int menu_main = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int candlecake = 2131623936;
        public static int candlecake_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static int nav_graph = 2131689472;

        private navigation() {
        }
    }

    public static final class string {
        public static int action_settings = 2131820571;
        public static int app_name = 2131820573;
        public static int birthday = 2131820575;
        public static int first_fragment_label = 2131820592;
        public static int lorem_ipsum = 2131820596;
        public static int next = 2131820699;
        public static int previous = 2131820705;
        public static int second_fragment_label = 2131820710;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131886091;
        public static int AppTheme_AppBarOverlay = 2131886092;
        public static int AppTheme_NoActionBar = 2131886093;
        public static int AppTheme_PopupOverlay = 2131886094;
        public static int Base_Theme_Candleforbirthdaycake = 2131886173;
        public static int Theme_Candleforbirthdaycake = 2131886630;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;

        private xml() {
        }
    }

    private R() {
    }
}
