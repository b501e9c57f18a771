/*
 * Holds the game's shared constant values as fields of an interface, so every field is implicitly
 * public, static and final even where its declaration leaves those modifiers out. Most groups are
 * small byte codes for states, kinds, modes and menus. Several groups are slot indexes into data
 * rows (MONDATA_, MSLDATA_, BLDDATA_, MAPDATA_), and the rest are sizes, limits, hit points and
 * costs. Every value is a literal or arithmetic on other constants, except TOWER_Y, which reads
 * MCanvas.midY. Some codes within one group share a number, so those names can only be told apart
 * by context.
 */
package com.melnetix.nakedking_orc_lite;

//게임에서 상수값 리스트
public interface CONST {
	
	//=========== Definition ===============================
	public static final int TOT_HEROIMG = 52;//영웅타입수
    final static int TOT_MONFACE = 47;
	public static final byte CUR_SWORD = 0;//영웅이 현재 칼모드일때
	public static final byte CUR_GUN = 1;//영웅이 현재 총모드일때

	public static final byte DIR_RIGHT = 0;//오른쪽 방향을 보고 있을때
	public static final byte DIR_LEFT = 1;//왼쪽 방향을 보고 있을때
	public static final byte DIR_UP = 2;//위쪽 방향을 보고 있을때
	public static final byte DIR_DOWN = 3;//아래쪽 방향을 보고 있을때
	
	
	/**
	 * Each vertical/horizontal pair shares one value (V and H are 0, L and T are 1, R and B are
	 * 2), so a single 0 to 2 anchor code serves either axis.
	 */
	public static final byte DRAW_V = 0;//그림의 수직 값
	public static final byte DRAW_H = 0;//그림의 수평 값
	public static final byte DRAW_L = 1;//그림의 좌측 값
	public static final byte DRAW_T = 1;//그림의 위쪽 값
	public static final byte DRAW_R = 2;//그림의 우측 값 
	public static final byte DRAW_B = 2;//그림의 하단(바닥) 값
	
	public static final byte ANI_UNIT = 0;//영웅캐릭터의 애니메이션
	public static final byte ANI_MON = 1;//던전에서 등장하는 괴물 애니메이션
	public static final byte ANI_MSL = 2;//각종 죽음 이펙트 애니메이션 
	public static final byte ANI_EFF = 3;//각종 효과들에 대한 애니메이션

	public static final byte MODE_NORMAL = 0;//일반 레벨 모드
	public static final byte MODE_HARD = 1;//초.중급자용 레벨모드
	public static final byte MODE_HELL = 2;//고수용 레벨모드
	
	/**
	 * Reward kinds are numbered 0 to 3 with no gaps, so the largest, ADTYPE_GETPOTION, plus one
	 * gives the count of four.
	 */
	public static final byte ADTYPE_GETCOIN = 0;//코인을 공짜로 증가
	public static final byte ADTYPE_GETHEART = 1;//하트제한을 풀어줌
	public static final byte ADTYPE_DOUBLE = 2;//코인2배로 증가
	public static final byte ADTYPE_GETPOTION = 3;//포션을 랜덤으로 받는다.
	
	
	public static final byte ITEM_DIS = 0;//사용하지 않는다(화살표 버튼, 레이블중 스킬레벨 버튼과 같은 용도로 사용)
	public static final byte ITEM_SCR = 1;//스크롤바를 의미
	public static final byte ITEM_SEL = 2;//포션과 같은 선택할수 있는 아이템을 의미 포션, 코인, 애드포션 등등
	public static final byte ITEM_UP = 3;//스킬업그레이드
	/**
	 * ITEM_RESULT and ITEM_MONEY both equal 4, so a comparison cannot tell them apart and a switch
	 * may hold only one of them as a case label.
	 */
	public static final byte ITEM_RESULT = 4;//결과창에서의 획득아이템을 의미(image로 처리)
	public static final byte ITEM_MONEY = 4;//돈을 의미 아이템 조건으로 처리
	public static final byte ITEM_HEART = 5;//하트 아이템 조건으로 사용

	/**
	 * Potion slots 0 to 3 reuse the numbers of the ITEM_ kind codes above, so a potion index and
	 * an item kind must not share one variable.
	 */
	public static final byte ITEM_POTION0 = 0;
	public static final byte ITEM_POTION1 = 1;
	public static final byte ITEM_POTION2 = 2;
	public static final byte ITEM_POTION3 = 3;
	
	public static final byte SHOP_COIN = 0;//상단 상점영역에서의 코인에 대한 strid값 
	public static final byte SHOP_HEART = 1;//상단 상점영역에서의 하트에 대한 strid값

    final static byte BTN_CREATE = 0;//버튼 크리에이트 값
	final static byte BTN_UPGRADE = 1;//업그레이드 버튼값

	public static final byte MAPTYPE_BATTLE = 0;
	public static final byte MAPTYPE_BOSS = 1;
	public static final byte MAPTYPE_EVENT1 = 2;
	public static final byte MAPTYPE_EVENT2 = 3;
	
	/**
	 * Map data slots are declared out of order but cover 0 to 7 once each (ACT 0, STAGE 1, BG 2,
	 * CRT 3, TAKE 4, BLDNO 5, SMON 6, SMTOT 7), so a map data row needs at least eight entries.
	 */
	public static final byte MAPDATA_BG = 2;
	public static final byte MAPDATA_ACT = 0;
	public static final byte MAPDATA_CRT = 3;
	
	
	public static final byte MAPDATA_STAGE = 1;//stage name
	public static final byte MAPDATA_TAKE = 4;//get item
	public static final byte MAPDATA_SMON = 6;//smon image
	public static final byte MAPDATA_SMTOT = 7;//smon tot num
	public static final byte MAPDATA_BLDNO = 5;//building img

	/**
	 * One block is 32 by 16, twice as wide as it is tall.
	 */
	public static final int BLOCK_W = 32;
	public static final int BLOCK_H = 16;
	public static final int MAX_RECTW = 9;
	public static final int MAX_RECTH = 4;
	public static final int TOWER_X = 150;
	public static final int BAR_LEN = 100;
	public static final int FIRE_DAMAGE = 1;

	
	public static final int CMDBOX_W = 50;
	public static final int CMDBOX_H = 50;
	public static final int DLG_BOX_W = 300;
	public static final int DLG_BOX_H = 70;

	/**
	 * Upper limits for counts and levels; MAX_PARTNER, MAX_ENEMY and MAX_THUNDER are each 100.
	 */
	public static final int MAX_UNITLV = 30;
	public static final int RANGE	= 200;
	public static final int MINE_DIS = 360;
	public static final int MAX_PARTNER = 100;
	public static final int MAX_ENEMY = 100;
	public static final int MAX_THUNDER = 100;
	public static final int MAX_SMENU = 5;
	public static final int MAX_HEART = 5;
	public static final int MAX_MANA = 200;

	public static final byte TOT_MINE = 3;
	public static final int TOT_BOMBCHIP = 3;
    final static int TOT_CRTMON = 35;

	/**
	 * These buffer sizes are bytes, and a byte holds at most 127, so raising any of them past that
	 * needs a wider type.
	 */
	public static final byte TOT_MSLBUF = 15;
	public static final byte TOT_PARTNERBUF = 6;
	public static final byte TOT_ENEMYBUF = 20;
	public static final int TOT_FIREEFF = 3;

	public static final int TOT_ACHIVEMENT = 24;
	/**
	 * TOT_ACMTYPE is 6, matching the six ACM_ codes 0 to 5 declared further down.
	 */
	public static final int TOT_ACMTYPE = 6;
	public static final int TOT_DUNGEON_MAP = 1;
	public static final int TOT_DUNGEON_STAGE = 5;

	public static final int COIN_REWARDTIME = 1800;
	public static final int HEART_REWARDTIME = 1800;
	public static final int HEART_RESETTIME = 600;
	public static final int POTION_REWARDTIME = 600;
	public static final int UPGRADETIME = 400;


	/**
	 * VIB_NONE is -1, outside the 0 to 4 range of VIB_1 to VIB_5, so it can mark no vibration
	 * without colliding with a real pattern index.
	 */
	public static final byte VIB_NONE = -1;
	public static final byte VIB_1 = 0;
	public static final byte VIB_2 = 1;
	public static final byte VIB_3 = 2;
	public static final byte VIB_4 = 3;
	public static final byte VIB_5 = 4;


	public static final byte SEL_YES = 0;
	public static final byte SEL_NO = 1;
		
    /**
     * Monster groups run 0 to 8, nine in all, with MONGROUP_HERO last.
     */
    final static byte MONGROUP_SWORD = 0;
	public static final byte MONGROUP_SHIELD = 1;
	public static final byte MONGROUP_FIRE = 2;
	public static final byte MONGROUP_CANNON = 3;
	public static final byte MONGROUP_AXE = 4;
	public static final byte MONGROUP_HIDER = 5;
	public static final byte MONGROUP_HEALER = 6;
	public static final byte MONGROUP_WIZARD = 7;
	public static final byte MONGROUP_HERO = 8;
	

	
	public static final byte POPUP_ADD = 0;
	public static final byte POPUP_NOMONEY = 1;
	/**
	 * POPUP_NONE is -1, apart from the real popup codes 0 and 1.
	 */
	public static final byte POPUP_NONE = -1;
	
	public static final byte MMODE_ENDING = 0;
	public static final byte MMODE_BOSS = 1;
	public static final byte MMODE_STAGE = 2;
	public static final byte MMODE_MAP = 3;

	/**
	 * MMODE_MAIN is -1, below the 0 to 3 range of the other modes.
	 */
	public static final byte MMODE_MAIN = -1;
	
	/**
	 * MAX_SMENU is 5, equal to SMENU_BUILD, so a loop that runs while an index is below MAX_SMENU
	 * visits MAIN through EXIT (0 to 4) and never BUILD.
	 */
	public static final byte SMENU_MAIN = 0;
	public static final byte SMENU_RANK = 1;
	public static final byte SMENU_MAP = 2;
	public static final byte SMENU_OPTION = 3;
	public static final byte SMENU_EXIT = 4;
	public static final byte SMENU_BUILD = 5;
	
	public static final byte SNOW_TYPE_WISP = 0;
	public static final byte SNOW_TYPE_SNOW = 1;	
	
	/**
	 * MISSION_NONE is -1, and the four real states run 0 to 3.
	 */
	public static final byte MISSION_NONE = -1;
	public static final byte MISSION_OPEN = 0;
	public static final byte MISSION_CLOSE = 1;
	public static final byte MISSION_CLEAR = 2;
	public static final byte MISSION_FAIL = 3;

	public static final byte BANNER_NAKEDKING = 0;
	public static final byte BANNER_RUNWIZARD = 1;
	public static final byte BANNER_INGERKING = 2;

	/**
	 * Steps are numbered 0 to 4 in declaration order, ending at PROSTEP_END.
	 */
	public static final byte PROSTEP_SCRV = 0;
	public static final byte PROSTEP_SCRH = 1;
	public static final byte PROSTEP_SLOW = 2;
	public static final byte PROSTEP_STOP = 3;
	public static final byte PROSTEP_END = 4;
	

	/**
	 * Monster behaviour types run 0 to 7, eight in all.
	 */
	public static final byte MONTYPE_WORK = 0;//일만 하는 (헬스)
	public static final byte MONTYPE_HIT = 1;//근접 히트형 근접공격(검, 도끼, 창, 총열기)
	public static final byte MONTYPE_DEF = 2;//방어형 (방패)
	public static final byte MONTYPE_MSL = 3;//발사형 (원거리 마법)
	public static final byte MONTYPE_MINE = 4;//수면 형 (수면제,거미줄등 각종 제약)
	public static final byte MONTYPE_BOMB = 5;//다이 형 (폭탄)->자폭
	public static final byte MONTYPE_HEAL = 6;//치유 형
	public static final byte MONTYPE_EAT = 7;
	
	public static final int TOT_UI = 35;
	/**
	 * Three more than TOT_UI: 35 + 3 = 38.
	 */
	public static final int TOT_SELUI = (TOT_UI+3);
	public static final int TOT_RESULTUI = 8;
	public static final int TOT_MSLEFF =3;

	/**
	 * Missile data slots run 0 to 10 with no gaps, so a missile data row needs at least eleven
	 * entries.
	 */
	public static final byte MSLDATA_TYPE = 0;
	public static final byte MSLDATA_MVX = 1;	
	public static final byte MSLDATA_TOT = 2;
	public static final byte MSLDATA_EFFID = 3;
	public static final byte MSLDATA_CHIP = 4;
	public static final byte MSLDATA_CRTX = 5;
	public static final byte MSLDATA_CRTY = 6;
	public static final byte MSLDATA_OWN = 7;	
	public static final byte MSLDATA_BOOM_EFFID = 8;
	public static final byte MSLDATA_SND = 9;
	public static final byte MSLDATA_FIRESND = 10;


	/**
	 * Missile kinds run 0 to 15, sixteen in all.
	 */
	public static final byte MSLTYPE_SHOT = 0;
	public static final byte MSLTYPE_BOMB = 1;
	public static final byte MSLTYPE_MAGIC = 2;
	public static final byte MSLTYPE_METEOR = 3;
	public static final byte MSLTYPE_MINE = 4;
	public static final byte MSLTYPE_BOMB2 = 5;
	public static final byte MSLTYPE_SHOT2 = 6;
	public static final byte MSLTYPE_FEAR = 7;
	public static final byte MSLTYPE_NUCLEAR = 8;
	public static final byte MSLTYPE_FEAR2 = 9;
	public static final byte MSLTYPE_EGG = 10;
	public static final byte MSLTYPE_NAPALM = 11;
	public static final byte MSLTYPE_SHOT3 = 12;
	public static final byte MSLTYPE_METEOR2 = 13;
	public static final byte MSLTYPE_MUTANT = 14;
	public static final byte MSLTYPE_CANNON = 15;
//================================================================
	public static final byte MONDATA_HP = 0;
	/**
	 * Monster data slots 0 to 17 address a row of at least eighteen entries.
	 */
	public static final byte MONDATA_IMG = 1;
	public static final byte MONDATA_MSL = 2;
	public static final byte MONDATA_ATK = 3;
	public static final byte MONDATA_SPEED = 4;
	public static final byte MONDATA_DEF = 5;
	public static final byte MONDATA_RANGES = 6;
	public static final byte MONDATA_RANGEE = 7;
	public static final byte MONDATA_COST = 8;
	public static final byte MONDATA_TIME = 9;
	public static final byte MONDATA_TYPE = 10;
	public static final byte MONDATA_FIREFRM = 11;
	public static final byte MONDATA_GRADE = 12;
	public static final byte MONDATA_BOSS = 13;
	public static final byte MONDATA_EFF = 14;
	public static final byte MONDATA_GROUP = 15;
	public static final byte MONDATA_BOOM = 16;
	public static final byte MONDATA_BLOOD = 17;
	/**
	 * MONDATA_ENTER and MONDATA_UPGRADE reuse 12 and 13, the same slots as MONDATA_GRADE and
	 * MONDATA_BOSS, so on one row they read and write the same elements.
	 */
	public static final byte MONDATA_ENTER = 12;
	public static final byte MONDATA_UPGRADE = 13;
	
	//===================================================
	public static final byte GROUP_HUMAN = 0;
	public static final byte GROUP_ORC = 1;

	//===================================================
	public static final byte CSTATE_NONE = 0;
	public static final byte CSTATE_SUM = 1;
	public static final byte CSTATE_ATK = 2;
	public static final byte CSTATE_CATCH = 3;
	public static final byte CSTATE_WATCH = 4;

	/**
	 * Hit point values; each of the six BLDTYPE_ kinds declared below (center, totem, tower,
	 * bunker, tower2, gate) has a matching _HP constant here.
	 */
	public static final int HERO_HP = 1000;
	public static final int TOWER_HP = 8000;
	public static final int TOWER2_HP = 10000;
	public static final int CENTER_HP = 16000;
	public static final int CENTER_HPADD = 6000;
	public static final int GATE_HP = 50000;
	public static final int BUNKER_HP = 5000;
	public static final int TOTEM_HP = 3000;

	public static final int BLDUP_GOLD_BASE = 500;
	public static final int BLDUP_GOLD_ADD = 1000;
	public static final int BLDUP_EXP_BASE = 150;
	public static final int BLDUP_EXP_ADD = 100;


	//hero state
	public static final byte HSTATE_STAND = 0;
	public static final byte HSTATE_WALK = 1;
	public static final byte HSTATE_HIT = 2;
	public static final byte HSTATE_DOWN = 3;
	public static final byte HSTATE_CHANGE = 4;
	public static final byte HSTATE_ATTACK = 5;


//===== 각종 상수 ========================================


	


	public static final byte BLDTYPE_CENTER = 0;
	public static final byte BLDTYPE_TOTEM = 1;
	public static final byte BLDTYPE_TOWER = 2;
	public static final byte BLDTYPE_BUNKER = 3;
	public static final byte BLDTYPE_TOWER2 = 4;
	public static final byte BLDTYPE_GATE = 5;

	/**
	 * Unlike the other constants, this one is derived from a field, MCanvas.midY, plus 80; a midY
	 * of 240, for example, gives 320.
	 */
	public static final int TOWER_Y = MCanvas.midY+80;
	
	public static final byte TOTEM_OFF_ID = 59;
	
	/**
	 * Monster states run 0 to 8, nine in all, with MSTATE_STERN last.
	 */
	public static final byte MSTATE_STAND = 0;
	public static final byte MSTATE_WALK = 1;
	public static final byte MSTATE_ATTACK = 2;
	public static final byte MSTATE_ATTACK2 = 3;
	public static final byte MSTATE_HIT = 4;
	public static final byte MSTATE_BACK = 5;
	public static final byte MSTATE_DOWN = 6;
	public static final byte MSTATE_DIE = 7;
	public static final byte MSTATE_STERN = 8;

	public static final byte ACM_KILL = 0;
	public static final byte ACM_SCORE = 1;
	public static final byte ACM_BOSS= 2;
	public static final byte ACM_LEVEL= 3;
	public static final byte ACM_EVOLVE= 4;
	public static final byte ACM_STAR= 5;
	

	public static final int OFF_MONID = 21;
	/**
	 * Unit codes overlap: UNIT_HERO and UNIT_PARTNER are both 0, and UNIT_MON and UNIT_ENEMY are
	 * both 1, so equality tests cannot separate those pairs.
	 */
	public static final byte UNIT_HERO = 0;//unit type hero
	public static final byte UNIT_MON = 1;//unit type monster	
	public static final byte UNIT_ENEMY = 1;//unit type enemy
	public static final byte UNIT_BOSS = 2;//unit type boss
	public static final byte UNIT_PARTNER = 0;
	public static final byte ATK_CLOSE = 0;
	public static final byte ATK_DIS = 1;

	
	/**
	 * Zero-based, so ATK1 through ATK4 can index a four-entry array directly.
	 */
	public static final byte ATK1 = 0;
	public static final byte ATK2 = 1;
	public static final byte ATK3 = 2;
	public static final byte ATK4 = 3;


	/**
	 * Game states run -1 to 8 in declaration order, then jump to 12 for GSTATE_LITE, leaving 9 to
	 * 11 unassigned.
	 */
	public static final byte GSTATE_NONE = -1;
	public static final byte GSTATE_ENTER= 0;
	public static final byte GSTATE_SELECT= 1;
	public static final byte GSTATE_BATTLE= 2;
	public static final byte GSTATE_CLEAR= 3;
	public static final byte GSTATE_RESULT= 4;
	public static final byte GSTATE_NEXT= 5;
	public static final byte GSTATE_GAMEOVER= 6;
	public static final byte GSTATE_RESTART= 7;
	public static final byte GSTATE_EXIT = 8;
	public static final byte GSTATE_LITE = 12;


	
	/**
	 * Building data slots run 0 to 6, so a building data row needs at least seven entries.
	 */
	public static final byte BLDDATA_TYPE = 0;//building type
	public static final byte BLDDATA_OWN =1;//building own
	public static final byte BLDDATA_DEF = 2;//building def
	public static final byte BLDDATA_IMG = 3;//building image
	public static final byte BLDDATA_MSL =4;
	public static final byte BLDDATA_RANGE =5;//range	
	public static final byte BLDDATA_ATK =6;
	
	public static final byte GMODE_WAR = 0;
	public static final byte GMODE_SURVIVAL = 1;
	public static final byte GMODE_DUNGEON = 2;
	public static final byte GMODE_REPLAY = 3;
	public static final byte GMODE_REPLAY2 = 4;
	
	
	public static final byte APP_APPLE = 0;
	public static final byte APP_ANDROID= 1;
	public static final byte APP_TSTORE = 2;
	public static final byte APP_OZSTORE = 3;
	public static final byte APP_OLLEH = 4;
	
	/**
	 * Network result codes are not in value order: NOTLOGIN 1, SUCCESS 2, NOTPULCHAR 3,
	 * NOTINSTALLAPPSTORE 4, and none of them uses 0.
	 */
	public static final byte NSTATE_NOTLOGIN = 1;
	public static final byte NSTATE_NOTPULCHAR = 3;
	public static final byte NSTATE_SUCCESS = 2;
	public static final byte NSTATE_NOTINSTALLAPPSTORE = 4;
	
	
	public static final byte CHIP_BLOCK = 0;
	public static final byte CHIP_BLOCK2 = 1;
	public static final byte CHIP_BLOOD = 2;
	public static final byte CHIP_BOMB = 3;
	public static final byte CHIP_ICE = 4;
	public static final byte CHIP_BLOOD2 = 5;
	public static final byte CHIP_FIRE = 6;
	public static final byte CHIP_PURPPLE = 7;
	/**
	 * One past CHIP_BLOCK's neighbours up to CHIP_BLOOD: 2 + 1 = 3, the number of chip codes from
	 * 0 through CHIP_BLOOD.
	 */
	public static final byte TOT_BLOOD = (CHIP_BLOOD+1);
	public static final byte TOT_BUILDCHIP = 3;

	/**
	 * BLDOWN_BOTH is 3, which equals BLDOWN_MY | BLDOWN_ENEMY (1 | 2).
	 */
	public static final byte BLDOWN_NORMAL = 0;
	public static final byte BLDOWN_MY = 1;
	public static final byte BLDOWN_ENEMY = 2;
	public static final byte BLDOWN_BOTH = 3;
	

	public static final byte LANG_KOR = 0;
	public static final byte LANG_ENG = 1;

	
	public static final byte SPRTYPE_MSL = 0;
	public static final byte SPRTYPE_PARTNER = 1;
	public static final byte SPRTYPE_ENEMY = 2;
	
	/**
	 * Declared without final, yet as an interface field it is still final, so any assignment to it
	 * does not compile.
	 */
	static int TOT_ITEM = 5;// max button

	static final byte PAPER_OPEN= 0;
	static final byte PAPER_CLOSE= 1;

	public static final int NONE = -1;

	/**
	 * Edition codes are not in name order: FULL_PAID 0, LITE_FREE 1, FULL_FREE 2, FULL_LITE 3.
	 */
	static final byte LITE_FREE = 1;
	static final byte FULL_PAID = 0;
	static final byte FULL_FREE = 2;
	static final byte FULL_LITE = 3;
	static final int LITE_STAGE = 36;

	final static int MAX_SEL_UNIT = 4;

	final static int MAX_CRTUNIT = 5;//max creat unit

	final static int COOLTIME = 8;

	/**
	 * The hex literals 0x1 to 0x4 are plain 1 to 4, so together with SELSTATE_UNIT the five states
	 * run 0 to 4.
	 */
	final static byte SELSTATE_UNIT = 0;
	final static byte SELSTATE_POTION = 0x1;
	final static byte SELSTATE_TOWER = 0x2;
	final static byte SELSTATE_COIN = 0x3;
	final static byte SELSTATE_INFO= 0x4;

	final static byte RESULTSTATE_TAKE = 0;
	final static byte RESULTSTATE_TIME = 0x1;
	final static byte RESULTSTATE_EXP= 0x2;

	final static int SELUNIT_W = 3;
	final static int SELUNIT_H = 3;

	final static int TOT_TWINKLE = 24;
	final static int TOT_WISP = 16;
	final static int TOT_SNOW = 20;

	final static byte EFF_HIT = 0;
	final static byte EFF_HEAL = 1;
	final static byte EFF_ETC = 2;

	final static byte EFF_TYPE_SMOG = 0;
	final static byte EFF_TYPE_HEAL = 1;
	final static byte EFF_TYPE_FEAR = 2;
	final static byte EFF_TYPE_NUCLEAR = 3;
	final static byte EFF_TYPE_BLINK = 4;
	final static byte EFF_TYPE_HIT = 5;
	final static byte EFF_TYPE_WISP = 6;
	final static byte EFF_TYPE_TWINKLE = 7;
	final static byte EFF_TYPE_FIRE = 8;
	final static byte EFF_TYPE_BOOM = 9;	
	final static byte EFF_TYPE_WISP2 = 10;
	final static byte EFF_TYPE_SNOW = 11;

	public static final byte FONTTYPE_BOLD = 0;
	public static final byte FONTTYPE_MONO = 1;
	public static final byte FONTTYPE_ITALIC = 2;
	
	static final byte WPN_SWORD = 0;
	static final byte WPN_AXE = 1;
	static final byte WPN_HAMMER = 2;

	static final int ADD_SEL_COST= 50;
	/**
	 * Thirty above ADD_SEL_COST: 50 + 30 = 80.
	 */
	static final int ADD_RANDSEL_COST = (ADD_SEL_COST+30);

	/**
	 * Fifty per selectable unit: 50 * MAX_SEL_UNIT = 50 * 4 = 200.
	 */
	static final int MAX_DUNGEON_STAR=50*MAX_SEL_UNIT;

}//end of class
