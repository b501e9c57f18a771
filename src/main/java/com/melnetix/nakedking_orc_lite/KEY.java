/*
 * Key code constants shared by the canvases; interface fields are implicitly static and final.
 */
package com.melnetix.nakedking_orc_lite;

public interface KEY {
	int 
        MENU 			= 4,
        CLR 			= 4,
        VOL_UP          = 24,
        VOL_DOWN        = 25,
        NOTHING 		= 0,
        MENU_ON 		= MENU+78,
        VUP 			= -13,
        VDOWN 			= -14,
        END 			= 6;
    
    int NUM0 = 7;
    int NUM1 = 8;
    int NUM2 = 9;
    int NUM3 = 10;
    int NUM4 = 11;
    int NUM5 = 12;
    int NUM6 = 13;
    int NUM7 = 14;
    int NUM8 = 15;
    int NUM9 = 16;

    /**
     * CENTER is the same code as MENU_ON (4+78 = 82), the code LogoCanvas sends for a touch.
     */
    int STAR 		= 17, 
    	POUND 		= 18, 
    	UP 			= 19,
    	DOWN 		= 20,
    	LEFT 		= 21,
    	RIGHT 		= 22,
    	OK 			= 23,
    	CENTER 		= MENU_ON;
    
    int mode = 0;
}
