/*
 * Holds fixed tables as static arrays and declares no methods, so its meaning comes only from how
 * other code indexes into them. Most tables are string keys grouped by prefix, and some keys recur
 * across tables, such as "ui_info0", which ends idResGlobalImg and starts idUi_info. The
 * two-dimensional string tables have rows of differing length. The two int tables hold rectangles
 * as four numbers each: rRect_2 uses only non-negative values, and rRect uses signed ones.
 */
package com.melnetix.nakedking_orc_lite;

/**
 * Every field is static and package-private, without final, so there is one shared copy per array
 * and any class in this package can replace an entry at run time.
 */
public class RES {
	/**
	 * An entry's index is its position, so inserting a key shifts every later index by one.
	 * "item4_0" sits at index 33, between "n32" and "n33", so from there on the n-numbers trail
	 * the index by one: "n33" is at index 34.
	 */
	static String[] idResGlobalImg = {"n0", "n1", "n2", "n3", "n4",
			"n5",
			"n6",
			"n7",
			"n8", "n9", "n10",
			"n11",

			"n12", "n13", "n14", "n15", "n16", "n17", "n18", "n19", "n20",
			"n21", "n22",
			"n23",
			"n24",
			"n25",
			"n26",
			"n27",
			"n28",
			"n29",
			"n30",
			"n31",
			"n32",
			"item4_0",
			"n33",
			"n34",
			"n35",
			"n36",
			"n37",
			"n38",
			"n39",
			"n40",
			"ui_info0"
	};



	/**
	 * Six keys in order, so index n holds "logo" followed by n.
	 */
	static  String[] idLogo = {"logo0","logo1","logo2","logo3","logo4","logo5"};
    /**
     * idTitle and idTitleEN both hold five keys and share "title2" and "title3" at indices 2 and
     * 3, so one index works in whichever array is chosen.
     */
    static String[] idTitle = {"title0","title1","title2","title3","title6"};
    static String[] idTitleEN = {"title4","title5","title2","title3","title7"};

	/**
	 * Positions stop matching the key numbers after index 23: index 24 holds "ef23" again, index
	 * 25 holds "ef25", and index 26 jumps to "ef39". Look an entry up by index rather than by its
	 * number.
	 */
	static String[]		idEf = {"ef0","ef1","ef2","ef3","ef4","ef5","ef6","ef7","ef8",
			"ef9","ef10","ef11","ef12","ef13","ef14","ef15","ef16","ef17","ef18",
			"ef19","ef20","ef21","ef22","ef23","ef23","ef25","ef39","ef40","ef41","ef42","ef43","ef43"};

	static String[]		idTwinkle = {"twinkle0","twinkle1","twinkle2","twinkle3","twinkle4"};
		
	// The last five slots are left empty
	static String[] idMc	= {
			"mc0",
			"mc1",
			"mc2",      "mc3", "mc4",  "mc5",    "mc6",    "mc7",
			"mc8",   "mc9",    "mc10",   "mc11",   "mc12",  "mc13",
			"mc14",   "mc15",   "mc16",   "mc17",   "mc18",  "mc19",
			"mc20",   "mc21",   "mc22",   "mc23",  "mc24",  "mc25",
			"mc26",   "mc27",   "mc28",   "mc29",  "mc30",  "mc31",
			"mc32",   "mc33",    "mc34",    "mc35", "mc34", "mc37",
			"mc38","mc39", "mc40",  "mc41",   "mc42",  "mc43",
			"mc44",   "mc45",   "mc46",   "mc47",  "mc48",   "mc49",
			"mc50",   "mc51",   "mc52",   "mon_m35_5",
			"mc54","mc55","mc42","mc21","mc58","mc29","mc60","mon_m60_0","mc41",
			"mon_m58_0",
			"mon_m59_0",
			"mon_m60_0",
			"mon_m61_0",
			null, null, null, null, null
	};

	/**
	 * idPauseKr and idPauseEn each hold three keys, so indices 0 to 2 are valid in either.
	 */
	static String[] idPauseKr={"ui_pause0","ui_pause1","ui_pause2"};
	static String[] idPauseEn={"ui_pause3","ui_pause4","ui_pause5"};

	/**
	 * Thirteen keys mixing three prefixes: ui_rui at 0 to 5, ui_win at 6 to 10, then "ui_shop14"
	 * and "ui_shop15" at 11 and 12.
	 */
	static String[]	idUi_rui= {"ui_rui0","ui_rui1","ui_rui2","ui_rui3","ui_rui4","ui_rui5",
			"ui_win0","ui_win1","ui_win2","ui_win3","ui_win4","ui_shop14","ui_shop15"};

	static String[]	idUi_shop= {"ui_shop0","ui_shop1","ui_shop2","ui_shop3","ui_shop4","ui_shop5","ui_shop6","ui_shop7",
			"ui_shop8","ui_shop9","ui_shop10","ui_shop11","ui_shop12"
			,"ui_su10","ui_shop13","ui_shop14","ui_shop16"
	};
	/**
	 * Twenty-seven keys, with index n holding "cp" followed by n, from 0 to 26.
	 */
	static String[]  idCp = {"cp0","cp1","cp2","cp3","cp4","cp5","cp6","cp7","cp8","cp9","cp10","cp11","cp12","cp13","cp14",
			"cp15","cp16","cp17","cp18","cp19","cp20","cp21","cp22","cp23","cp24","cp25","cp26"};
	
	static String[] idBuf = {"buf0","buf1","buf2","buf3","buf4","buf5"};	
	
	/**
	 * Index n matches "ui_ui" plus n only for 0 to 5. After that the prefixes mix, with "ui_bld0"
	 * at 9 and "ui_ui7" at 11, and "ui_ui6" never appears.
	 */
	static String[]	idUi_ui= {"ui_ui0","ui_ui1","ui_ui2","ui_ui3","ui_ui4","ui_ui5","ui_su12","ui_su13","ui_su23"
			,"ui_bld0","ui_su1",
			"ui_ui7","ui_ui8",
			"ui_su7","ui_ui9"
			,"ui_ui10","ui_ui11","ui_ui12","ui_ui13","ui_ui14",
			"ui_ui15","ui_ui16","ui_ui17","ui_ui18","ui_ui19","ui_ui20","ui_stage1","ui_su33"
	};	

	/**
	 * The trailing comma is legal in a Java array initializer and adds no element, so this array
	 * has seven keys, the same as idUi_boardEn.
	 */
	static String[]	idUi_board= {"ui_board0","ui_board1","ui_board2","ui_board3","ui_board4","ui_board7","ui_board8",
	};
	/**
	 * Differs from idUi_board only at indices 3 and 4, where it holds "ui_board5" and "ui_board6"
	 * in place of "ui_board3" and "ui_board4".
	 */
	static String[]	idUi_boardEn= {"ui_board0","ui_board1","ui_board2","ui_board5","ui_board6","ui_board7","ui_board8"};
	static String[] idUi_info={"ui_info0","ui_info1","ui_info2","ui_info3","ui_info4","ui_info5","ui_info6","ui_info7","ui_info8"};
	/**
	 * Index order is not key order. Indices 0 to 4 hold bld5 to bld9, and indices 5 to 9 hold bld0
	 * to bld4. From index 10 on, index n holds "bld" plus n, up to "bld20" at 20.
	 */
	static String[] idBld = {"bld5","bld6","bld7","bld8","bld9","bld0","bld1","bld2","bld3","bld4","bld10","bld11","bld12","bld13","bld14","bld15","bld16","bld17","bld18",
			"bld19",
			"bld20"};	
	/**
	 * Index n holds "msl" plus n only up to 15. After that the order changes and keys recur: index
	 * 16 holds "msl4", and index 20 holds "mon_m31_0", which also starts a row of idMon_m.
	 */
	static String[] idMsl = {"msl0","msl1","msl2","msl3","msl4","msl5","msl6","msl7","msl8","msl9","msl10","msl11","msl12",
			"msl13","msl14","msl15","msl4","msl17","msl18","msl19","mon_m31_0","msl21","msl22","msl34","msl20","msl30","msl26",
			"msl27","msl28","msl29","msl30","msl31","msl17","msl33","msl34","msl35","msl36","msl37","msl38","msl39","msl40"};	
	
	/**
	 * Thirty-five keys: index n holds "ui_su" plus n for n from 0 to 32, then "ui_shop2" and
	 * "ui_su33" fill indices 33 and 34.
	 */
	static String[]	idUi_su= {"ui_su0","ui_su1","ui_su2","ui_su3","ui_su4","ui_su5","ui_su6","ui_su7","ui_su8","ui_su9","ui_su10"
			,"ui_su11","ui_su12","ui_su13","ui_su14","ui_su15","ui_su16","ui_su17","ui_su18"
			,"ui_su19","ui_su20","ui_su21","ui_su22","ui_su23","ui_su24","ui_su25","ui_su26"
			,"ui_su27","ui_su28","ui_su29","ui_su30","ui_su31","ui_su32","ui_shop2","ui_su33"
	};
	static String[]	idUi_ss= {"ui_ss0","ui_ss1","ui_ss2","ui_ss3","ui_ss4"
			,"ui_ss5","ui_ss6","ui_ss7","ui_ss8","ui_ss9","ui_ss10"
	};
	/**
	 * Twelve keys, most of them borrowed from other tables, such as "ui_su4" at index 3 and
	 * "ui_shop2" at index 9.
	 */
	static String[]	idUi_stage= {"ui_stage0","ui_stage1","ui_stage2","ui_su4","ui_su24","ui_su25","ui_stage3","ui_stage4","ui_stage5","ui_shop2","ui_su9","ui_su30"};
	static String[]	idKitem= {"kitem0","kitem1","kitem2","kitem3","kitem4","kitem5","kitem6"};
	
	
	/**
	 * Index 1 holds "ui_ui1" and index 2 holds "ui_ui0", so this order differs from idUi_ui.
	 */
	static String[]	idUi_bld= {"ui_bld0","ui_ui1","ui_ui0","ui_bld1","ui_bld2","ui_bld3","ui_bld4","ui_bld5"};
	
	/**
	 * Jagged: rows 0 to 3 hold one key each and row 4 holds three, so loops must bound on
	 * idItem[i].length rather than a fixed width.
	 */
	static String[][] idItem = {{"item0_0"},{"item1_0"},{"item2_0"},{"item3_0"},{"item4_0","item4_1","item4_2"}};
	/**
	 * These four keys also appear in idMc, where they are its last named entries before the null
	 * slots.
	 */
	static String[] idTotem = {"mon_m58_0","mon_m59_0","mon_m60_0","mon_m61_0",
	};
	

    /**
     * Twelve rows of exactly two keys each. Rows 5, 7, 8 and 9 all end with "bg_map5_1", and row 3
     * holds the map4 pair while row 4 holds the map3 pair.
     */
    static String[][] idBg_map = {{"bg_map0_0","bg_map0_1"},{"bg_map1_0","bg_map1_1"},{"bg_map2_0","bg_map2_1"},
			{"bg_map4_0","bg_map4_1"},{"bg_map3_0","bg_map3_1"},{"bg_map5_0","bg_map5_1"},{"bg_map6_0","bg_map6_1"},
			{"bg_map7_0","bg_map5_1"},{"bg_map5_0","bg_map5_1"},{"bg_map8_0","bg_map5_1"},{"bg_map9_0","bg_map9_1"},{"bg_map9_0","bg_map10_1"}   };
	
	/**
	 * Rows range from one key ({"mon_m62_0"}) to nine (the mon_m48 row, which ends with
	 * "mon_m63_0"), so each loop must use the row's own length. Neither row order nor the order
	 * within a row follows the key numbers; the mon_m0 row, for example, starts at "mon_m0_2".
	 */
	static String[][] idMon_m = {{"mon_m21_0","mon_m21_1","mon_m21_2","mon_m21_3"},{"mon_m22_0","mon_m22_1","mon_m22_2","mon_m22_3"},{"mon_m49_0","mon_m49_1","mon_m49_2","mon_m49_3"},
			{"mon_m28_0","mon_m28_1","mon_m28_2","mon_m28_3"}
			,{"mon_m73_0","mon_m73_1","mon_m73_2","mon_m73_3"},{"mon_m23_0","mon_m23_1","mon_m23_2","mon_m23_3","mon_m23_4"},{"mon_m26_0","mon_m26_1","mon_m26_2","mon_m26_3","mon_m26_4"},
			{"mon_m27_0","mon_m27_1","mon_m27_2","mon_m27_3"},{"mon_m38_0","mon_m38_1","mon_m38_2"},{"mon_m74_0","mon_m74_1","mon_m74_2"},{"mon_m71_0","mon_m71_1","mon_m71_2"},
			{"mon_m37_0","mon_m37_1","mon_m37_2","mon_m37_3"},
			{"mon_m24_0","mon_m24_1","mon_m24_2","mon_m24_3"},{"mon_m51_0","mon_m51_1","mon_m51_2","mon_m51_3"},{"mon_m25_0","mon_m25_1","mon_m25_2","mon_m25_3"},
			{"mon_m52_0","mon_m52_1","mon_m52_2","mon_m52_3"},{"mon_m29_0","mon_m29_1","mon_m29_2","mon_m29_3","mon_m29_4","mon_m29_5"
			},{"mon_m53_0","mon_m53_1","mon_m53_2","mon_m53_3","mon_m53_4"},
			{"mon_m54_0","mon_m54_1","mon_m54_2","mon_m54_3"},{"mon_m72_0","mon_m72_1","mon_m72_2","mon_m72_3","mon_m72_4"
			},{"mon_m55_0","mon_m55_1","mon_m55_2","mon_m55_3","mon_m55_4"},
			{"mon_m0_2","mon_m0_3","mon_m0_0","mon_m0_1"},
			{"mon_m1_0","mon_m1_1","mon_m1_2","mon_m1_3"},
			{"mon_m7_0","mon_m7_1","mon_m7_2","mon_m7_3"},
			{"mon_m16_0","mon_m16_1","mon_m16_2","mon_m16_3"},{"mon_m2_0","mon_m2_1","mon_m2_2"},{"mon_m9_0","mon_m9_1","mon_m9_2"},{"mon_m15_0","mon_m15_1","mon_m15_2"},
			{"mon_m3_0","mon_m3_1","mon_m3_2","mon_m3_3","mon_m3_4"},
			{"mon_m8_0","mon_m8_1","mon_m8_2","mon_m8_3"},{"mon_m5_0","mon_m5_1","mon_m5_2","mon_m5_3"},{"mon_m6_0","mon_m6_1","mon_m6_2","mon_m6_3"},
			{"mon_m12_0","mon_m12_1","mon_m12_2","mon_m12_3"},{"mon_m4_0","mon_m4_1","mon_m4_2","mon_m4_3"},{"mon_m10_0","mon_m10_1","mon_m10_2","mon_m10_3"},
			{"mon_m14_0","mon_m14_1","mon_m14_2","mon_m14_3","mon_m14_4"},{"mon_m11_0","mon_m11_1","mon_m11_2","mon_m11_3"},{"mon_m13_0","mon_m13_1","mon_m13_2","mon_m13_3"},
			{"mon_m17_0","mon_m17_1","mon_m17_2","mon_m17_3"},{"mon_m18_0","mon_m18_1","mon_m18_2","mon_m18_3"},
			{"mon_m20_0","mon_m20_1","mon_m20_2","mon_m20_3","mon_m20_4"},{"mon_m19_0","mon_m19_1","mon_m19_2","mon_m19_3","mon_m19_4","mon_m19_5"
			},{"mon_m42_0","mon_m42_1","mon_m42_2","mon_m42_3","mon_m42_4","mon_m42_5","mon_m42_6"},
			{"mon_m43_0","mon_m43_1","mon_m43_2","mon_m43_3"},{"mon_m44_5","mon_m44_0","mon_m44_1","mon_m44_2","mon_m44_3","mon_m44_4"},{"mon_m45_0","mon_m45_1","mon_m45_2","mon_m45_3","mon_m45_4","mon_m45_5"},
			{"mon_m46_0","mon_m46_1","mon_m46_2","mon_m46_3","mon_m46_4","mon_m46_5","mon_m46_6"},{"mon_m47_0","mon_m47_1","mon_m47_2","mon_m47_3","mon_m47_4"},
			{"mon_m48_0","mon_m48_1","mon_m48_2","mon_m48_4","mon_m48_5","mon_m48_6","mon_m48_7","mon_m48_8","mon_m63_0"},
			{"mon_m31_0","mon_m31_1","mon_m31_2","mon_m31_3"},{"mon_m32_0","mon_m32_1","mon_m32_2","mon_m32_3"},{"mon_m33_0","mon_m33_1","mon_m33_2","mon_m33_3"},
			{"mon_m34_0","mon_m34_1","mon_m34_2","mon_m34_3"},{"mon_m35_0","mon_m35_1","mon_m35_2","mon_m35_3","mon_m35_4","mon_m35_5"},{"mon_m36_0","mon_m36_1","mon_m36_2",
					"mon_m36_3","mon_m36_4"},{"mon_m56_0","mon_m56_1","mon_m56_2","mon_m56_3"},{"mon_m57_0","mon_m57_1","mon_m57_2","mon_m57_4","mon_m57_5","mon_m57_6"},
					{"mon_m76_0","mon_m76_1","mon_m76_2","mon_m76_3"},{"mon_m77_0","mon_m77_1","mon_m77_2","mon_m77_3"},
					{"mon_m8_0","mon_m8_1","mon_m8_2","mon_m8_3"},{"mon_m58_0","mon_m58_1","mon_m58_2","mon_m58_3","mon_m58_4","mon_m58_5"},{"mon_m60_0","mon_m60_1"},{"mon_m78_0","mon_m78_1","mon_m78_2","mon_m78_3","mon_m78_4","mon_m78_5"},
					{"mon_m62_0"},{"mon_m63_0","mon_m63_1"},{"mon_m64_0","mon_m64_1"}};


	// Rectangles as {x, y, width, height}
	static int rRect_2[][] = {
			{640,115,200,32},
			{640,140,200,32},
			{640,175,200,32},
			{640,205,200,32},
			{640,240,200,32},
			{15,690,80,80},

			{0,0,800,480}

	};

	/**
	 * Coordinates are signed. The row {-640,-200,1280,350} spans x from -640 to 640, straddling
	 * zero. Several runs of rows form grids. The 140x130 cells at x 130, 285 and 440 and y -290,
	 * -145 and 0 repeat every 155 and 145, leaving a 15 gap: 130+140=270, then the next cell
	 * starts at 285. The 220x160 cells at x -560 to 340 and y -200, -30 and 140 step by 225 and
	 * 170, leaving gaps of 5 and 10. Inserting a row shifts the position of every row after it.
	 */
	static int		rRect[][] = {
			{-400,-350,80,100},
			{-310,-350,80,100},
			{-640,-350,200,100},

			{90,-350,100,100},
			{-580,180,130,130},
			{-580,-300,140,70},
			{-420,-300,140,70},
			{0,-300,90,70},

			{130,-290,140,130},
			{285,-290,140,130},
			{440,-290,140,130},
			{130,-145,140,130},
			{285,-145,140,130},
			{440,-145,140,130},
			{130,0,140,130},
			{285,0,140,130},
			{440,0,140,130},
			{400,180,160,160},
			{-640,-360,160,120},

			{-380,160,160,160},
			{-195,160,160,160},
			{-10,160,160,160},
			{175,160,160,160},
			{-540,30,220,100},

			{-620,210,150,150},
			{-465,210,150,150},
			{-310,210,150,150},
			{-155,210,150,150},
			{0,210,150,150},
			{180,210,110,150},
			{293,210,110,150},
			{406,210,110,150},
			{519,210,110,150},
			{500,-360,140,120},

			{-320,-180,640,360},
			{-290,-200,80,80},
			{400,180,200,180},

			{-430,-80,180,250},
			{-210,-80,180,250},
			{10,-80,180,250},
			{230,-80,180,250},
			{240,-300,100,100},
			{130,-230,150,80},
			{130,-80,150,80},
			{130,70,150,80},
			{-320,200,100,100},
			{-430,210,180,100},
			{-210,210,180,100},
			{10,210,180,100},
			{230,210,180,100},
			{120,180,250,100},

			{-230,90,160,90},
			{70,90,160,90},
			{-560,-200,220,160},
			{-335,-200,220,160},
			{-110,-200,220,160},
			{115,-200,220,160},
			{340,-200,220,160},
			{-560,-30,220,160},
			{-335,-30,220,160},
			{-110,-30,220,160},
			{115,-30,220,160},
			{340,-30,220,160},
			{-560,140,220,160},
			{-335,140,220,160},
			{-110,140,220,160},
			{115,140,220,160},
			{340,140,220,160},
			{-640,-200,1280,350},
			{-100,-360,200,150},
			{320,230,74,50},
			{400,230,74,50},
			{350,-300,120,120},
			{-80,90,160,90},
			{-200,-210,400,120},
			{-200,-60,400,120},
			{-200,90,400,120},
			{-390,-290,80,100},
			{-310,-290,80,100},
			{320,90,240,180},
			{-500,250,1000,110}

	};
}
