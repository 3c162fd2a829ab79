/*
 * Holds one click-analytics record (login, screen or action name, click count, time and device id)
 * and a table of numeric string codes, one per screen or action. The constructor stores the five
 * values and makes the new object the static instance, so getInstance returns null until one has
 * been built and the most recent one afterwards. The codes are public static and not final, and
 * each object copies their current values into its own arrays list when it is created.
 */
package com.tallavex.tallavex.privateArea;

import com.tallavex.tallavex.ConfigActiva;

import java.util.ArrayList;

/**
 * Holds click-analytics data for one login and device, along with the string codes for each screen
 * or action. tallaVexHour_ is evaluated once, when the class is first initialized, and keeps
 * that value afterwards.
 */
public class ObjectSession2 {

    // Store the singleton instance
    private static ObjectSession2 sInstance = null;


    //Constants----------------------------------------------------------------------------------------------------------------------
    public static String tallaVexHour_=""+ ConfigActiva.getCurrentTime();

    /**
     * Codes are strings, so "131" and "1310" are distinct values; none of them is final, so any
     * can be reassigned at run time, which changes what objects built later put in arrays.
     */
    public static String perfil_ =  "1";
    public static String empresa_ =  "2";
    public static String autonom_ =  "3";
    public static String assesor_ =  "4";
    public static String treballador_ =  "5";
    public static String noMutua_ =  "6";

    public static String acivaMutua_="7";
    public static String associate_="72";
    public static String whatToDo_="73";
    public static String workAccident_="731";
    public static String disease_="7311";
    public static String centerOfficeSearcher_="7312";

    public static String notifications_ =  "8";

    public static String tallaVexRemember_="91";
    public static String luxMeter_="92";
    public static String sondMeter_="93";
    public static String angles_="94";

    public static String utilities_ =  "9";
    public static String firstAid_ =  "10";
    public static String PAS_ =  "101";
    public static String burned_ =  "102";
    public static String asphyxia_ =  "103";
    public static String blood_ =  "104";
    public static String trauma_ =  "105";

    public static String hypothermia_ =  "106";
    public static String heatStroke_ =  "107";
    public static String bite1_ =  "108";
    public static String bite2_ =  "109";

    public static String medicalCenter_ =  "11";
    public static String medicalCenterSearcher_ =  "111";

    public static String emergencyPhone_ =  "12";

    public static String start_ =  "13";

    public static String setup_ =  "131";
    public static String languageCast_ =  "132";
    public static String languageCat_ =  "133";
    public static String languageGa_ =  "134";

    public static String barPerfil_ =  "135";
    public static String videoTutorial_ =  "136";

    public static String own_ =  "137";
    public static String facebook_ =  "138";
    public static String twitter_ =  "139";

    public static String linkedin_ =  "1310";
    public static String blog_ =  "1311";
    public static String youtube_ =  "1312";
    public static String Contact_ =  "1314  ";
    public static String RecoverPassword_ =  "145";


    public static String Login_ =  "14";
    public static String Register_ =  "146";
    public static String Session_click_ =  "144";

    public static String privateArea_ =  "15";
    public static String infPerfil_ =  "151";
    public static String managment_ =  "152";
    public static String accidents_ =  "153";

    public static String managmentLow_ =  "154";
    public static String accidentsNotDeclared_ =  "155";
    public static String getDuplicate_ =  "156";
    public static String boardPlan_ =  "157";
    public static String perfilPersonal_ =  "158";

    /**
     * Built per object by the instance initializer, which runs before the constructor body, from
     * the values the 58 code constants hold at that moment and in the order they are declared;
     * tallaVexHour_ is not among them.
     */
    String[] arrays =  {perfil_, empresa_,autonom_,assesor_,treballador_,noMutua_,
            acivaMutua_,associate_,whatToDo_,workAccident_,disease_,centerOfficeSearcher_,
            notifications_,
            tallaVexRemember_,luxMeter_,sondMeter_,angles_,
            utilities_,firstAid_,PAS_,burned_,
            asphyxia_,blood_,trauma_,hypothermia_,heatStroke_,bite1_,bite2_,
            medicalCenter_,medicalCenterSearcher_,emergencyPhone_,start_,setup_,languageCast_,languageCat_,languageGa_,
            barPerfil_,videoTutorial_,own_,facebook_,twitter_,linkedin_,blog_,youtube_,Contact_,RecoverPassword_,
            Login_,Register_,
            Session_click_,privateArea_,
            infPerfil_,managment_,accidents_,managmentLow_,accidentsNotDeclared_,getDuplicate_,boardPlan_,perfilPersonal_
    };
    /**
     * Both lists start empty for every new object; the constructor does not fill them.
     */
    ArrayList<Integer> counterClicks = new ArrayList<Integer>();
    ArrayList<String> NameClicks = new ArrayList<String>();

    /**
     * Returns the stored analytics session instance: the last one made with the constructor.
     */
    public static ObjectSession2 getInstance() {
        return sInstance;
    }

    String LOGIN;
    String currentNameAnalitics;
    /**
     * Boxed, so it can be null; getCurrentClick then returns null, and a caller that unboxes it
     * gets a NullPointerException.
     */
    Integer clicks;
    String idDev;
    /**
     * Set only by the constructor, since this class has no setter for it; getCurrentTime returns
     * this value, not the static tallaVexHour_.
     */
    String time;


    /**
     * time comes before idDev in the arguments, the reverse of the field order, so swapping them
     * still compiles but stores each value in the other's field.
     */
    public ObjectSession2(String LOGIN, String currentNameAnalitics, Integer clicks,String time,String idDev){
        //params
        this.LOGIN=LOGIN;
        this.currentNameAnalitics=currentNameAnalitics;
        this.clicks=clicks;
        this.time=time;
        this.idDev=idDev;
        sInstance=this;
    }
    public String getLogin() {        return LOGIN;    }
    public String getCurrentTime() {        return time;    }
    public String getCurrentNameAnalitics() {        return currentNameAnalitics;    }
    public Integer getCurrentClick() {        return clicks;    }
    public String getIdDev() {
        return idDev;
    }

    public void setLogin(String LOGIN) {        this.LOGIN = LOGIN;    }
    public void setCurrentNameAnalitics(String currentNameAnalitics) {        this.currentNameAnalitics =  currentNameAnalitics;    }
    /**
     * Replaces the count rather than adding to it: to record a click a caller reads
     * getCurrentClick, adds one and sets the result, so a count of 3 read back is stored as 4.
     */
    public void setCurrentClick(Integer currentClick) {        this.clicks = currentClick;    }
    public void setCurrentIdDev(String idDev) {
        this.idDev = idDev;
    }

}
