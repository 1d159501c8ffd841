package org.raldarix.alligator;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int buttonNeutral = 2130772117;
        public static final int buttonPositive = 2130772119;
        public static final int buttonWarning = 2130772124;
        public static final int fullscreenBackgroundColor = 2130772494;
        public static final int fullscreenTextColor = 2130772495;
        public static final int recordColor = 2130772882;

        private attr() {
        }

        public static final int topBackground = 2130773147;
    }

    public static final class color {
        public static final int background = 2131099677;
        public static final int backgroundActionBar = 2131099678;
        public static final int backgroundActionBarNight = 2131099679;
        public static final int backgroundNight = 2131099680;
        public static final int buttonNeutral = 2131099691;
        public static final int buttonNeutralNight = 2131099692;
        public static final int buttonPositive = 2131099693;
        public static final int buttonPositiveNight = 2131099694;
        public static final int buttonWarning = 2131099695;
        public static final int buttonWarningNight = 2131099696;
        public static final int foreground = 2131099749;
        public static final int foregroundInactive = 2131099750;
        public static final int foregroundInactiveNight = 2131099751;
        public static final int foregroundNight = 2131099752;
        public static final int ic_launcher_background = 2131099757;
        public static final int record = 2131100423;
        public static final int recordNight = 2131100424;
        public static final int textColor = 2131100437;
        public static final int textColorNight = 2131100438;

        private color() {
        }

        public static final int transparent = 2131100441;
    }

    public static final class dimen {
        public static final int buttonPadding = 2131165266;
        public static final int buttonPaddingBottom = 2131165267;
        public static final int buttonSize = 2131165268;
        public static final int defaultMargin = 2131165281;
        public static final int groupMargin = 2131165335;
        public static final int largeAppname = 2131165346;
        public static final int largeToggle = 2131165347;
        public static final int large_headline = 2131165348;
        public static final int mid_headline = 2131165774;
        public static final int minMargin = 2131165775;
        public static final int seekbarHeight = 2131165996;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int alligator_bytes_logo = 2131230839;
        public static final int alligator_bytes_text_logo = 2131230840;
        public static final int break_toggle = 2131230843;
        public static final int break_toggle_bg = 2131230844;
        public static final int btn_break_off = 2131230845;
        public static final int btn_break_on = 2131230846;
        public static final int btn_filter_off = 2131230851;
        public static final int btn_filter_on = 2131230852;
        public static final int btn_neigung_off = 2131230853;
        public static final int btn_neigung_on = 2131230854;
        public static final int btn_pitch = 2131230855;
        public static final int btn_pitch_bg = 2131230856;
        public static final int btn_play = 2131230857;
        public static final int btn_random_off = 2131230862;
        public static final int btn_random_on = 2131230863;
        public static final int btn_rec_off = 2131230864;
        public static final int btn_rec_on = 2131230865;
        public static final int btn_record_off = 2131230866;
        public static final int btn_session_rec_off = 2131230867;
        public static final int btn_session_rec_on = 2131230868;
        public static final int btn_sound_off = 2131230869;
        public static final int btn_sound_on = 2131230870;
        public static final int btn_stop = 2131230871;
        public static final int btn_vol = 2131230872;
        public static final int btn_vol_bg = 2131230873;
        public static final int help_demo = 2131230879;
        public static final int help_demo_night = 2131230880;
        public static final int ic_stat_name = 2131230900;
        public static final int noten = 2131230962;
        public static final int play_toggle = 2131230976;
        public static final int play_toggle_bg = 2131230977;
        public static final int random_toggle = 2131230979;
        public static final int random_toggle_bg = 2131230980;
        public static final int record_toggle = 2131230981;
        public static final int record_toggle_bg = 2131230982;
        public static final int save = 2131230983;
        public static final int session_record_toggle = 2131230984;
        public static final int session_record_toggle_bg = 2131230985;
        public static final int settings = 2131230986;
        public static final int start_toggle = 2131230987;
        public static final int start_toggle_bg = 2131230988;
        public static final int tilt_toggle = 2131230990;
        public static final int tilt_toggle_bg = 2131230991;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_about = 2131296304;
        public static final int action_bar = 2131296305;
        public static final int action_settings = 2131296321;
        public static final int anchor = 2131296330;
        public static final int bpm = 2131296348;
        public static final int bpmSlider = 2131296349;
        public static final int breakButton = 2131296350;
        public static final int color_scheme = 2131296369;
        public static final int color_scheme_selector = 2131296370;
        public static final int container = 2131296373;
        public static final int demo_image = 2131296390;
        public static final int exportButton = 2131296426;
        public static final int file_select = 2131296428;
        public static final int fullscreenContent = 2131296443;
        public static final int fullscreenContent2 = 2131296444;
        public static final int globalControls = 2131296448;
        public static final int group_fragments = 2131296453;
        public static final int group_name = 2131296454;
        public static final int importButton = 2131296469;
        public static final int loading_screen = 2131296488;
        public static final int loading_text = 2131296489;
        public static final int main_layout = 2131296493;

        private id() {
        }

        public static final int panSlider = 2131296585;
        public static final int panel1 = 2131296586;
        public static final int pitchSlider = 2131296598;
        public static final int playButton = 2131296599;
        public static final int randomButton = 2131296609;
        public static final int recButton = 2131296611;
        public static final int recording_fragments = 2131296612;
        public static final int recording_name = 2131296613;
        public static final int reset_button = 2131296617;
        public static final int sampleName = 2131296626;
        public static final int sampleSelector = 2131296627;
        public static final int sample_group = 2131296628;
        public static final int sample_list = 2131296629;
        public static final int sample_name = 2131296630;
        public static final int sample_position = 2131296631;
        public static final int scrollView = 2131296640;
        public static final int sessionRecordButton = 2131296657;
        public static final int snackbar_text = 2131296665;
        public static final int speedEntry = 2131296671;
        public static final int speedTapButton = 2131296672;
        public static final int startStopButton = 2131296685;
        public static final int startStopButton2 = 2131296686;
        public static final int top = 2131296731;
        public static final int useOrientationPanning = 2131296750;
        public static final int useOrientationPitch = 2131296751;
        public static final int version = 2131296752;
        public static final int volumeSlider = 2131296760;
    }

    public static final class layout {
        public static final int about_activity = 2131492892;
        public static final int help_activity = 2131492910;
        public static final int recording = 2131492987;
        public static final int sample_edit_dialog = 2131492988;
        public static final int samplegroup = 2131492989;
        public static final int settings_activity = 2131492993;
        public static final int settings_sample_item = 2131492994;
        public static final int settings_samplegroup = 2131492995;
        public static final int startup_activity = 2131492996;

        private layout() {
        }
    }

    public static final class menu {
        public static final int main = 2131623936;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689472;
        public static final int ic_launcher_foreground = 2131689473;
        public static final int ic_launcher_round = 2131689474;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int config = 2131820544;
        public static final int pdlogic = 2131820546;
        public static final int samples = 2131820547;

        private raw() {
        }
    }

    public static final class string {
        public static final int AUTO = 2131886080;
        public static final int DARK = 2131886081;
        public static final int LIGHT = 2131886082;
        public static final int about_app_desc = 2131886110;
        public static final int about_artwork_license_copyright = 2131886111;
        public static final int about_artwork_license_short = 2131886112;
        public static final int about_concept_headline = 2131886113;
        public static final int about_concept_text = 2131886114;
        public static final int about_licenses = 2131886115;
        public static final int about_sample_license_copyright = 2131886116;
        public static final int about_sample_license_short = 2131886117;
        public static final int about_software_license_copyright = 2131886118;
        public static final int about_software_license_name = 2131886119;
        public static final int about_software_license_par1 = 2131886120;
        public static final int about_software_license_par2 = 2131886121;
        public static final int about_software_license_par3 = 2131886122;
        public static final int about_software_license_par4 = 2131886123;
        public static final int about_version = 2131886124;
        public static final int action_about = 2131886125;
        public static final int action_help = 2131886126;
        public static final int action_home = 2131886127;
        public static final int action_settings = 2131886128;
        public static final int app_is_running = 2131886130;
        public static final int app_name = 2131886131;
        public static final int audio_engine_init = 2131886133;
        public static final int bpm = 2131886140;
        public static final int break_btn = 2131886141;
        public static final int cancel = 2131886149;
        public static final int change_file = 2131886150;
        public static final int converting_file_progress = 2131886326;
        public static final int converting_file_starting = 2131886327;
        public static final int copying_audio_file_aborted = 2131886328;
        public static final int copying_audio_file_failed = 2131886156;
        public static final int delete = 2131886157;
        public static final int empty = 2131886158;
        public static final int error_resetting_samples = 2131886329;
        public static final int error_writing_zip = 2131886330;
        public static final int export_btn = 2131886162;
        public static final int export_samples = 2131886163;
        public static final int extracting_zip = 2131886331;
        public static final int file_export_failed = 2131886167;
        public static final int file_export_successful = 2131886168;
        public static final int load_samples = 2131886172;
        public static final int loading_file = 2131886332;
        public static final int manage_samples = 2131886189;
        public static final int ok = 2131886275;
        public static final int open_folder = 2131886276;
        public static final int panning = 2131886277;
        public static final int picking_sample = 2131886283;
        public static final int pitch = 2131886284;
        public static final int play = 2131886285;
        public static final int random = 2131886298;
        public static final int record = 2131886299;
        public static final int record_session = 2131886300;
        public static final int recording = 2131886301;
        public static final int reset = 2131886302;
        public static final int resetting_to_standard_samples = 2131886303;
        public static final int sample_group = 2131886304;
        public static final int sample_import_done = 2131886333;
        public static final int sample_import_missing = 2131886334;
        public static final int sample_import_noconfig = 2131886335;
        public static final int sample_import_nozip = 2131886336;
        public static final int samples_loading = 2131886305;
        public static final int save = 2131886306;
        public static final int searching_configuration = 2131886337;
        public static final int select_color_scheme = 2131886311;
        public static final int select_file = 2131886312;
        public static final int select_sample = 2131886313;
        public static final int settings_reset_alert = 2131886314;
        public static final int settings_reset_alert_text = 2131886315;
        public static final int start_stop = 2131886318;
        public static final int tilt = 2131886321;
        public static final int upload_file = 2131886322;
        public static final int volume = 2131886325;
        public static final int writing_to_zip = 2131886338;

        private string() {
        }
    }

    public static final class style {
        public static final int SpinnerDropDownItem = 2131952052;
        public static final int SpinnerItem = 2131952053;
        public static final int SpinnerItemTextAppearance = 2131952054;
        public static final int SpinnerStyle = 2131952055;
        public static final int Theme_AlligatorGozaimasu = 2131952176;
        public static final int Theme_AlligatorGozaimasu_Fullscreen = 2131952177;
        public static final int ThemeOverlay_AlligatorGozaimasu_FullscreenContainer = 2131952283;
        public static final int Widget_Theme_AlligatorGozaimasu_ActionBar_Fullscreen = 2131952782;
        public static final int Widget_Theme_AlligatorGozaimasu_ButtonBar_Fullscreen = 2131952783;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FullscreenAttrs = {2130772117, 2130772119, 2130772124, 2130772494, 2130772495, 2130772882, 2130773147};
        public static final int FullscreenAttrs_buttonNeutral = 0;
        public static final int FullscreenAttrs_buttonPositive = 1;
        public static final int FullscreenAttrs_buttonWarning = 2;
        public static final int FullscreenAttrs_fullscreenBackgroundColor = 3;
        public static final int FullscreenAttrs_fullscreenTextColor = 4;
        public static final int FullscreenAttrs_recordColor = 5;

        private styleable() {
        }

        public static final int FullscreenAttrs_topBackground = 6;
    }

    public static final class xml {
        public static final int backup_rules = 2132082688;
        public static final int data_extraction_rules = 2132082689;

        private xml() {
        }
    }
}
