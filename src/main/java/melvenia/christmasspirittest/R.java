package melvenia.christmasspirittest;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int ic_launcher_background = 2131099769;
    }

    public static final class dimen {
        private dimen() {}

        public static int activity_horizontal_margin = 2131165265;
        public static int activity_vertical_margin = 2131165266;
    }

    public static final class drawable {
        private drawable() {}

        public static int borde = 2131230945;
        public static int button_style = 2131230954;
        public static int d = 2131230976;
        public static int edittextstyle = 2131230978;
        public static int red2 = 2131231178;
        public static int rounded_corner = 2131231179;
        public static int rounded_edittext = 2131231180;
        public static int shape = 2131231181;
        public static int shape2 = 2131231182;
        public static int vv = 2131231186;
    }

    public static final class id {
        private id() {}

        public static int action_settings = 2131361847;
        public static int ad_view = 2131361855;
        public static int answerfour = 2131361905;
        public static int answerone = 2131361906;
        public static int answerthree = 2131361907;
        public static int answertwo = 2131361908;
        public static int button1 = 2131361943;
        public static int dob = 2131361964;
        public static int imageView = 2131362024;
        public static int imageView2 = 2131362025;
        public static int inputSearchEditText3 = 2131362038;
        public static int inputSearchEditText4 = 2131362039;
        public static int inputSearchEditText5 = 2131362040;
        public static int next = 2131362250;
        public static int numberPicker1 = 2131362256;
        public static int per = 2131362264;
        public static int progress = 2131362266;
        public static int question = 2131362269;
        public static int share = 2131362293;
        public static int title = 2131362335;
    }

    public static final class layout {
        private layout() {}

        public static int activity_end = 2131558428;
        public static int activity_main = 2131558430;
        public static int activity_main_questions = 2131558431;
        public static int dialog = 2131558450;
    }

    public static final class menu {
        private menu() {}

        public static int menu_end = 2131623938;
        public static int menu_main = 2131623939;
        public static int menu_main_questions = 2131623940;
        public static int menu_questions = 2131623941;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131689472;
        public static int ic_launcher_background = 2131689473;
        public static int ic_launcher_foreground = 2131689474;
        public static int ic_launcher_round = 2131689475;
    }

    public static final class string {
        private string() {}

        public static int action_settings = 2131886107;
        public static int app_name = 2131886164;
        public static int hello_world = 2131886219;
        public static int title_activity_end = 2131886285;
        public static int title_activity_main_questions = 2131886286;
        public static int title_activity_questions = 2131886287;
    }

    public static final class style {
        private style() {}

        public static int AppTheme = 2131951655;
    }

    public static final class xml {
        private xml() {}

        public static int network_security_config = 2132082690;
    }
}
