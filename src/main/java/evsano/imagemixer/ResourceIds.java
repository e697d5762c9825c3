/*
 * Holds 261 named int constants in the nested Id class. Their values are distinct and run without
 * gaps from 2131165184 to 2131165444, handed out in the order String.compareTo gives the names,
 * which compares character codes one by one. Most are compile-time constants; nine are blank
 * finals that the static initializer fills in, which changes how calling code may use them.
 */
package evsano.imagemixer;

/**
 * Declares no fields or methods of its own beside Id, so every value is reached as ResourceIds.Id
 * followed by the field name.
 */
public final class ResourceIds {

	/**
	 * A field's value is 2131165184 plus its zero-based position in this list: action0 is at
	 * position 6, so it holds 2131165190, and yes, at position 260, holds 2131165444.
	 */
	public static final class Id {
		/**
		 * The six uppercase names take the first six values because every uppercase letter has a
		 * lower character code than any lowercase one; among themselves ALT to SYM follow
		 * alphabetical order.
		 */
		public static final int ALT=2131165184;
		public static final int CTRL=2131165185;
		public static final int FUNCTION=2131165186;
		public static final int META=2131165187;
		public static final int SHIFT=2131165188;
		public static final int SYM=2131165189;
		/**
		 * action0 sorts ahead of action_bar because the digit 0 has a lower code than the
		 * underscore, so action0 holds 2131165190 and action_bar 2131165191.
		 */
		public static final int action0=2131165190;
		public static final int action_bar=2131165191;
		public static final int action_bar_activity_content=2131165192;
		public static final int action_bar_container=2131165193;
		public static final int action_bar_root=2131165194;
		public static final int action_bar_spinner=2131165195;
		public static final int action_bar_subtitle=2131165196;
		public static final int action_bar_title=2131165197;
		public static final int action_container=2131165198;
		public static final int action_context_bar=2131165199;
		public static final int action_divider=2131165200;
		public static final int action_image=2131165201;
		public static final int action_menu_divider=2131165202;
		public static final int action_menu_presenter=2131165203;
		public static final int action_mode_bar=2131165204;
		public static final int action_mode_bar_stub=2131165205;
		public static final int action_mode_close_button=2131165206;
		public static final int action_text=2131165207;
		public static final int actions=2131165208;
		public static final int activity_chooser_view_content=2131165209;
		/**
		 * adView sorts before add because uppercase V has a lower code than lowercase d, which is
		 * why it holds 2131165210 and add holds 2131165211.
		 */
		public static final int adView=2131165210;
		public static final int add=2131165211;
		public static final int adjust=2131165212;
		public static final int adjustLayout=2131165213;
		public static final int alertTitle=2131165214;
		public static final int all=2131165215;
		public static final int always=2131165216;
		public static final int app1=2131165217;
		public static final int app1Icon=2131165218;
		public static final int app1Name=2131165219;
		public static final int app2=2131165220;
		public static final int app2Icon=2131165221;
		public static final int app2Name=2131165222;
		public static final int app3=2131165223;
		public static final int app3Icon=2131165224;
		public static final int app3Name=2131165225;
		public static final int app4=2131165226;
		public static final int app4Icon=2131165227;
		public static final int app4Name=2131165228;
		public static final int app5=2131165229;
		public static final int app5Icon=2131165230;
		public static final int app5Name=2131165231;
		public static final int app6=2131165232;
		public static final int app6Icon=2131165233;
		public static final int app6Name=2131165234;
		public static final int app7=2131165235;
		public static final int app7Icon=2131165236;
		public static final int app7Name=2131165237;
		public static final int app8=2131165238;
		public static final int app8Icon=2131165239;
		public static final int app8Name=2131165240;
		/**
		 * appName gets no value here; the static initializer gives it 2131165241, the one number
		 * between app8Name and appsLayout, so the run stays unbroken.
		 */
		public static final int appName;
		public static final int appsLayout=2131165242;
		public static final int async=2131165243;
		public static final int backgrounds=2131165244;
		public static final int backgroundsHS=2131165245;
		public static final int barrier=2131165246;
		public static final int beginning=2131165247;
		/**
		 * Comparison goes character by character, not by number, so bg10 through bg18 sit between
		 * bg1 at 2131165248 and bg2 at 2131165258; a bg19 placed by the same rule would fall
		 * between bg18 and bg2.
		 */
		public static final int bg1=2131165248;
		public static final int bg10=2131165249;
		public static final int bg11=2131165250;
		public static final int bg12=2131165251;
		public static final int bg13=2131165252;
		public static final int bg14=2131165253;
		public static final int bg15=2131165254;
		public static final int bg16=2131165255;
		public static final int bg17=2131165256;
		public static final int bg18=2131165257;
		public static final int bg2=2131165258;
		public static final int bg3=2131165259;
		public static final int bg4=2131165260;
		public static final int bg5=2131165261;
		public static final int bg6=2131165262;
		public static final int bg7=2131165263;
		public static final int bg8=2131165264;
		public static final int bg9=2131165265;
		public static final int bgframe=2131165266;
		public static final int blocking=2131165267;
		/**
		 * blurseekbar is a blank final, so it is not a constant variable and cannot appear as a
		 * switch case label or an annotation element value, unlike its neighbours blocking and
		 * bottom.
		 */
		public static final int blurseekbar;
		public static final int bottom=2131165269;
		public static final int buttonPanel=2131165270;
		/**
		 * buttonsLayout and buttonslayout are two fields differing only in the case of one letter,
		 * holding 2131165271 and 2131165272; Java names are case-sensitive, so callers get
		 * whichever one they spell.
		 */
		public static final int buttonsLayout=2131165271;
		public static final int buttonslayout=2131165272;
		public static final int camera=2131165273;
		public static final int cancel_action=2131165274;
		public static final int center=2131165275;
		public static final int center_horizontal=2131165276;
		public static final int center_vertical=2131165277;
		public static final int chains=2131165278;
		public static final int checkbox=2131165279;
		public static final int chronometer=2131165280;
		public static final int clip_horizontal=2131165281;
		public static final int clip_vertical=2131165282;
		public static final int closedialog=2131165283;
		public static final int collapseActionView=2131165284;
		public static final int content=2131165285;
		public static final int contentPanel=2131165286;
		public static final int custom=2131165287;
		public static final int customPanel=2131165288;
		public static final int decor_content_parent=2131165289;
		public static final int default_activity_button=2131165290;
		/**
		 * delete is filled in by the static initializer, so code that reads it loads the field at
		 * run time, whereas constants such as dimensions are copied into callers when they are
		 * compiled and need a recompile to pick up a changed value.
		 */
		public static final int delete;
		public static final int dimensions=2131165292;
		public static final int direct=2131165293;
		public static final int disableHome=2131165294;
		public static final int edit_query=2131165295;
		public static final int end=2131165296;
		public static final int end_padder=2131165297;
		public static final int exitapp=2131165298;
		public static final int expand_activities_button=2131165299;
		public static final int expanded_menu=2131165300;
		public static final int fill=2131165301;
		public static final int fill_horizontal=2131165302;
		public static final int fill_vertical=2131165303;
		public static final int forever=2131165304;
		public static final int frame=2131165305;
		public static final int framesHS=2131165306;
		public static final int framesbtn=2131165307;
		/**
		 * frm1, frm10 and frm11 come before frm2 by the same character ordering, giving
		 * 2131165308, 2131165309 and 2131165310 before frm2 at 2131165311.
		 */
		public static final int frm1=2131165308;
		public static final int frm10=2131165309;
		public static final int frm11=2131165310;
		public static final int frm2=2131165311;
		public static final int frm3=2131165312;
		public static final int frm4=2131165313;
		public static final int frm5=2131165314;
		public static final int frm6=2131165315;
		public static final int frm7=2131165316;
		public static final int frm8=2131165317;
		public static final int frm9=2131165318;
		public static final int gallery=2131165319;
		public static final int gone=2131165320;
		public static final int gridView1=2131165321;
		public static final int group_divider=2131165322;
		public static final int groups=2131165323;
		public static final int home=2131165324;
		public static final int homeAsUp=2131165325;
		public static final int icon=2131165326;
		public static final int icon_group=2131165327;
		public static final int ifRoom=2131165328;
		public static final int image=2131165329;
		/**
		 * imgFrame is another blank final; its 2131165330 from the static initializer sits between
		 * image at 2131165329 and info at 2131165331.
		 */
		public static final int imgFrame;
		public static final int info=2131165331;
		public static final int infolayout=2131165332;
		public static final int invisible=2131165333;
		public static final int italic=2131165334;
		public static final int left=2131165335;
		public static final int line1=2131165336;
		public static final int line3=2131165337;
		public static final int listMode=2131165338;
		public static final int listView=2131165339;
		public static final int list_item=2131165340;
		public static final int loadinglayout=2131165341;
		public static final int mainlayout;
		public static final int media_actions=2131165343;
		public static final int message=2131165344;
		public static final int middle=2131165345;
		public static final int multiply=2131165346;
		public static final int never=2131165347;
		public static final int no=2131165348;
		public static final int none=2131165349;
		public static final int normal=2131165350;
		public static final int notification_background=2131165351;
		public static final int notification_main_column=2131165352;
		public static final int notification_main_column_container=2131165353;
		public static final int opacityseekbar=2131165354;
		/**
		 * overlay precedes overlay1 because a name sorts before any longer name it begins; overlay
		 * is 2131165355 and overlay10 is 2131165357, ahead of overlay2 at 2131165358.
		 */
		public static final int overlay=2131165355;
		public static final int overlay1=2131165356;
		public static final int overlay10=2131165357;
		public static final int overlay2=2131165358;
		public static final int overlay3=2131165359;
		public static final int overlay4=2131165360;
		public static final int overlay5=2131165361;
		public static final int overlay6=2131165362;
		public static final int overlay7=2131165363;
		public static final int overlay8=2131165364;
		public static final int overlay9=2131165365;
		public static final int overlayHS=2131165366;
		public static final int overlaybtn=2131165367;
		public static final int packed=2131165368;
		public static final int parent=2131165369;
		public static final int parentPanel=2131165370;
		public static final int percent=2131165371;
		/**
		 * photo, a blank final given 2131165372, precedes photochange for the same prefix reason
		 * and sits one above percent.
		 */
		public static final int photo;
		public static final int photochange=2131165373;
		public static final int prograssbar1=2131165374;
		public static final int progress_circular=2131165375;
		public static final int progress_horizontal=2131165376;
		public static final int radio=2131165377;
		public static final int rateit=2131165378;
		public static final int right=2131165379;
		public static final int right_icon=2131165380;
		public static final int right_side=2131165381;
		public static final int rotateLeft=2131165382;
		public static final int rotateRight=2131165383;
		public static final int save=2131165384;
		public static final int screen=2131165385;
		public static final int scrollIndicatorDown=2131165386;
		public static final int scrollIndicatorUp=2131165387;
		public static final int scrollView=2131165388;
		public static final int search_badge=2131165389;
		public static final int search_bar=2131165390;
		public static final int search_button=2131165391;
		public static final int search_close_btn=2131165392;
		public static final int search_edit_frame=2131165393;
		public static final int search_go_btn=2131165394;
		public static final int search_mag_icon=2131165395;
		public static final int search_plate=2131165396;
		public static final int search_src_text=2131165397;
		public static final int search_voice_btn=2131165398;
		public static final int select_dialog_listview=2131165399;
		/**
		 * setaswall and share are consecutive blank finals whose values, 2131165400 and
		 * 2131165401, the static initializer assigns in that same order.
		 */
		public static final int setaswall;
		public static final int share;
		public static final int shortcut=2131165402;
		public static final int showCustom=2131165403;
		public static final int showHome=2131165404;
		public static final int showTitle=2131165405;
		public static final int spacer=2131165406;
		public static final int split_action_bar=2131165407;
		public static final int spread=2131165408;
		public static final int spread_inside=2131165409;
		public static final int src_atop=2131165410;
		public static final int src_in=2131165411;
		public static final int src_over=2131165412;
		public static final int standard=2131165413;
		public static final int start=2131165414;
		public static final int status_bar_latest_event_content=2131165415;
		/**
		 * sticker, set to 2131165416 in the static initializer, sorts just before stickerbtn,
		 * which it begins.
		 */
		public static final int sticker;
		public static final int stickerbtn=2131165417;
		public static final int submenuarrow=2131165418;
		public static final int submit_area=2131165419;
		public static final int t1=2131165420;
		public static final int tabMode=2131165421;
		public static final int tag_transition_group=2131165422;
		public static final int tag_unhandled_key_event_manager=2131165423;
		public static final int tag_unhandled_key_listeners=2131165424;
		public static final int taptostartbtn=2131165425;
		public static final int text=2131165426;
		public static final int text2=2131165427;
		public static final int textSpacerNoButtons=2131165428;
		public static final int textSpacerNoTitle=2131165429;
		public static final int time=2131165430;
		public static final int title=2131165431;
		public static final int titleDividerNoCustom=2131165432;
		public static final int title_template=2131165433;
		public static final int top=2131165434;
		public static final int topPanel=2131165435;
		public static final int totalFrame=2131165436;
		public static final int uniform=2131165437;
		public static final int up=2131165438;
		public static final int useLogo=2131165439;
		public static final int viewAlbun=2131165440;
		public static final int withText=2131165441;
		public static final int wrap=2131165442;
		public static final int wrap_content=2131165443;
		/**
		 * yes holds the last value, 2131165444; any added field must take a value no other field
		 * holds, which under the position rule means renumbering every field after its sorted
		 * place, or using 2131165445 if its name sorts last.
		 */
		public static final int yes=2131165444;

		static {
			// Runs once when Id is initialized and must assign each of the nine blank finals
			// exactly once; the compiler rejects Id if any is left unassigned or assigned twice.
			appName=2131165241;
			blurseekbar=2131165268;
			delete=2131165291;
			imgFrame=2131165330;
			mainlayout=2131165342;
			photo=2131165372;
			setaswall=2131165400;
			share=2131165401;
			sticker=2131165416;
		}
		}
	}
