/*
 * Holds the fixed strings the app shares: preference key names, base addresses, query-string
 * templates for the recharge, shopping and plan-lookup web services, and user-facing messages. It
 * also holds a few pieces of process-wide mutable state and one connectivity check. Every member
 * is static, so all screens read and write the same values. Templates carry angle-bracket tokens
 * such as <mob>, <pass> and <imei> that must be replaced with real values, percent-encoded where
 * needed, before a request is made. Token spellings differ between templates, so each template
 * must be filled using its own token names.
 */
package com.mobile.onepayexpress.util;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

/**
 * Has only static members and no per-instance state, so it is used without ever being constructed.
 */
public class Apputils {

    public static final String LINK = "link";
    /**
     * USER_NAME_PREFERENCE and USRNAME_PREFERENCE have different values (usernamepref and
     * usrnmpref), so they name two separate entries and are not interchangeable.
     */
    public static final String PASSWORD_PREFERENCE = "passwordpref";
    public static final String USER_NAME_PREFERENCE = "usernamepref";
    public static final String OTP_PREFERENCE = "otppref";
    public static final String IMEI_PREFERENCE = "imeipref";
    public static final String USRNAME_PREFERENCE = "usrnmpref";
    public static final String USRTYPE_PREFERENCE = "usrtyppref";

    /**
     * SERVER_URL is on a different host from the rest. IMAGE_PATH is IMAGE_URL with /Admin
     * appended, which is the same prefix every service template below starts with.
     */
    public static final String SERVER_URL = "https://push.notifyservice.example";
    public static final String IMAGE_URL = "https://admin.rechargeportal.example";
    public static final String IMAGE_PATH = "https://admin.rechargeportal.example/Admin";

    public static final String CLIENT_NAME = "DEMOCLIENT";
    /**
     * Unlike the constants around it, USER_NUMBER is not final. Its starting text looks like a
     * key, but any code can overwrite it, and the new value is then seen everywhere for the rest
     * of the process.
     */
    public static String USER_NUMBER = "user_number";

    // The templates that carry Password=<pass> are sent with CustomHttpClient.executeHttpPost, which
    // posts the query as a form body, so that the password never stands in a URL.
    public static String Login_Url = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/Authenticate?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&source=GPRSAPP";
    /**
     * Most templates from here on take the same trio <mob>, <pass> and <imei> and hard-code
     * Source=GPRSAPP. None are final, so reassigning one changes the address for every later
     * caller.
     */
    public static String Dashboard_details_Url = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/DashBoard_Details?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP";
    public static String Balance_Url = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/BalUpdate?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP";
    /**
     * recordcnt is fixed at 25 inside the string, so the row count cannot vary per call.
     */
    public static String LastTrans_Url = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/Last5?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&recordcnt=25";
    /**
     * LastTransDate_Url and SearchMobile_Url call the same getRechargesBySearch operation. The
     * first leaves searchMobileNo empty and fills both dates; the second fills <smob> and leaves
     * both dates empty. One endpoint therefore serves both search modes.
     */
    public static String LastTransDate_Url = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/getRechargesBySearch?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&searchMobileNo=&getFromdate=<stdt>&getTodate=<eddt>";
    public static String SearchMobile_Url = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/getRechargesBySearch?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&searchMobileNo=<smob>&getFromdate=&getTodate=";
    public static String OTP_Url = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/VerifyOTP?MobileNo=<mob>&Password=<pass>&OTP=<otp>&AuthKey=<imei>&Source=GPRSAPP";
    public static String OTP_MObileREG_Url = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/Verify_Reg_OTP?MobileNo=<mob>&Password=<pass>&OTP=<otp>&AuthKey=<imei>&Source=GPRSAPP";
    /**
     * Registration takes <source> and <authkey> as tokens instead of the fixed GPRSAPP and <imei>
     * used elsewhere, and writes its parameter names in lower case.
     */
    public static String REGISTRATION_Url = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/Registration?username=<usrnm>&MobileNo=<mob>&Password=<pass>&city=<cty>&email=<eml>&address=<adr>&companyname=<comnm>&aadharno=<adhr>&panno=<pan>&gstno=<gst>&state=<stt>&source=<source>&user_subtype=<user_subtype>&authkey=<authkey>";

    /**
     * Uses <authkey> in place of <imei>, so a filler that only replaces <imei> would leave this
     * token unreplaced in the request.
     */
    public static String ChangePasseord_Url = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/ChangePassword?MobileNo=<mob>&Password=<pass>&NewPassword=<NewPassword>&source=GPRSAPP&authkey=<authkey>";
    public static String STATEMENT_Url = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/Daily_Statement?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&getFromdate=<stdt>&getTodate=<eddt>";
    /**
     * STATEMENT_Url2 adds Child_UserName and TypeName to the date range. TypeName here is filled
     * from <usrtyp>, while TopupBalance_Url fills the same parameter from <usr>.
     */
    public static String STATEMENT_Url2 = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/View_Statement?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&Child_UserName=<usrnm>&TypeName=<usrtyp>&getFromdate=<stdt>&getTodate=<eddt>";
    public static String LOADBALANCELIST_Url = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/View_Balance_Load_Request?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&TypeName=<usrtyp>&getFromdate=<stdt>&getTodate=<eddt>";
    /**
     * TransId is hard-coded to NA, so only the type, operator, amount, target number and circle
     * vary per recharge.
     */
    public static String RECHARGE_Url = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/MakeRecharge?MobileNo=<mob>&Password=<pass>&RechargeType=<rtyp>&ServiceName=<opt>&Amount=<amt>&RechargeNumber=<rmob>&TransId=NA&Circle=<cir>&AuthKey=<imei>&Source=GPRSAPP";
    /**
     * Ends with a bare ?, so it can be requested as is or have a query appended directly.
     */
    public static String GATEWAYLIST_Url = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/GetPayment_Gateway_List?";
    /**
     * Ends in /Files/, so a file name goes straight after it. IMAGEDOWNLOAD_Url1 has no trailing
     * slash, so it joins cleanly only with a path that starts with one, such as imagename.
     * IMAGEDOWNLOAD_Url1 + imagename gives the same address as IMAGEDOWNLOAD_Url followed by the
     * bare file name.
     */
    public static String IMAGEDOWNLOAD_Url = "https://admin.rechargeportal.example/Admin/Files/";
    public static String IMAGEDOWNLOAD_Url1 = "https://admin.rechargeportal.example/Admin";
    public static String LOADBALANCE_Url = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/Load_Balance?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&PaymentMode=<pmd>&PaymentType=<ptyp>&TransId=<txid>&Amount=<amt>&Mode=LOAD";
    /**
     * This variant has no Amount parameter, unlike LOADBALANCE_Url. Both hard-code Mode=LOAD.
     */
    public static String LOADBALANCEANDOID_Url = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/Load_Balance_Android?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&PaymentMode=<pmd>&PaymentType=<ptyp>&TransId=<txid>&Mode=LOAD";
    public static String OPERATORCOMMISSION_Url = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/Service_Wise_Earnings?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&getFromdate=<stdt>&getTodate=<eddt>";
    public static String MYCOMMISSION_Url = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/MyCommission_Details?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&User=<User>";
    public static String TopupBalance_Url = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/View_CrDrDetail?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&TypeName=<usr>&getFromdate=<stdt>&getTodate=<eddt>";
    public static String Check_Status_Url = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/Verify_Balance_LoadId?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&Transaction_Id=<Transaction_Id>";
    /**
     * Mode here is lower-case load, unlike the LOAD in the balance-load templates.
     */
    public static String Send_Money_url = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/Peer_To_Peer?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&TransId=<TransId>&Amount=<Amount>&TransferTo=<TransferTo>&Mode=load";
    public static String Generate_qr = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/Generate_UPI_QrCode?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&Amount=<Amount>";
    public static String GetUrl_url = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/GetList_Of_YesBankUPI_ID?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP";
    public static String AddUPIUrl_url = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/YesBank_Add_UPI_Id?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&Bank_Upi_Id=<Bank_Upi_Id>";
    public static String DeleteUPIUrl_url = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/YesBank_Delete_UPI_Id?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&Bank_Upi_Id=<Bank_Upi_Id>&DataId=<DataId>";
    /**
     * Forgot_url, GetParameterData_url, ServiceListUrl and StateList_Url carry no <pass> or <imei>
     * token at all.
     */
    public static String Forgot_url = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/Forgot_Password?MobileNo=<mob>&Source=GPRSAPP";
    public static String GetParameterData_url = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/Get_Parameter_Data?Parameter_Name=<Parameter_Name>";
    public static String GetSlabCommision_url = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/GetSlabWise_List?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP";
    public static String FcmUpdateUrl = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/Update_FcmKey?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&Fcm_Key=<Fcm_Key>";
    public static String ServiceListUrl = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/GetService_List?Service_Type=<Service_Type>&SubType=<SubType>";


    public static String Generate_refferal_code = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/Generate_Referral_Code?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP";
    /**
     * Takes the same fields as REGISTRATION_Url plus <referral_code>, placed before authkey.
     */
    public static String REGISTRATIONBy_Referral = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/RegistrationBy_Referral?username=<usrnm>&MobileNo=<mob>&Password=<pass>&city=<cty>&email=<eml>&address=<adr>&companyname=<comnm>&aadharno=<adhr>&panno=<pan>&gstno=<gst>&state=<stt>&source=<source>&user_subtype=<user_subtype>&referral_code=<referral_code>&authkey=<authkey>";
    public static String StateList_Url = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/State_List";
    /**
     * AuthKey is filled from <authkey> rather than <imei>, and source is a token rather than
     * GPRSAPP.
     */
    public static String UPDATEPROFILE_Url = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/Update_User_Profile?MobileNo=<mob>&Password=<pass>&AuthKey=<authkey>&source=<source>&city=<cty>&email=<eml>&address=<adr>&companyname=<comnm>&aadharno=<adhr>&panno=<pan>&gstno=<gst>&state=<stt>";
    public static String USer_Info_Url = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/User_Profile?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP";
    public static String RefferalTrans_Url = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/Get_Referral_List?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP";
    public static String MyComplainList_Url = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/View_Complain?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&getFromdate=<stdt>&getTodate=<eddt>";
    public static String Complain_Url = "https://admin.rechargeportal.example/Admin/Services/Recharge.asmx/Register_Complain?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&RechargeId=<RechargeId>&Remark=<Remark>";
    /**
     * The shopping templates use a separate shopping.asmx service on the same host, with the same
     * credential tokens.
     */
    public static String Shopping_Item_List_Url = "https://admin.rechargeportal.example/Admin/Services/shopping.asmx/Shopping_Item_List?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP";
    public static String Order_List_Url = "https://admin.rechargeportal.example/Admin/Services/shopping.asmx/Order_List?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&getFromdate=<stdt>&getTodate=<eddt>";
    /**
     * AuthKey comes after the order fields here. Order within a query string does not affect
     * filling; only the token names matter.
     */
    public static String DoShopping_Url = "https://admin.rechargeportal.example/Admin/Services/shopping.asmx/DoShopping?MobileNo=<mob>&Password=<pass>&ItemId=<ItemId>&Qty=<Qty>&Remark=<Remark>&Customer_MobileNo=<Customer_MobileNo>&AuthKey=<imei>&Source=GPRSAPP";

    /**
     * A single list is created empty when the class loads and shared by the whole process.
     * Anything added stays until removed, and every reader sees what any other code put in.
     */
    public static ArrayList<String> sliderlist = new ArrayList<>();

    /**
     * Starts with a slash so it joins to a base without a trailing one. For example, IMAGE_PATH +
     * imagename yields the host, then /Admin/Files/, then the file name.
     */
    public static final String imagename = "/Files/paytm.jpg";

    /**
     * The runs of spaces are part of the text and are kept as written.
     */
    public static final String NEWS_MSG = "Welcome To  SAMPLEPAY          Welcome To SAMPLEPAY         Welcome To SAMPLEPAY";

    /**
     * A fixed payee address in name@handle form.
     */
    public static final String UPI = "examplemerchant@paytm";

    /**
     * A single Dialog slot shared process-wide. A stored Dialog stays referenced, along with its
     * Context, until the field is replaced or set to null.
     */
    public static Dialog dialog;

    public static final String SYSTEM_PARAMETER_Slab_Wise_Active = "Slab_Wise_Active";
    /**
     * Starts at 0 and is a plain mutable static, so the last value written by any code wins.
     */
    public static int FRAGMENT_INDEX = 0;

    /**
     * Asks the system ConnectivityManager for the active default network and returns true only
     * when one exists and reports itself connected. With no network, getActiveNetworkInfo returns
     * null and the method returns false. mContext must be non-null.
     */
    public static boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager connMgr = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
        // The null test must come first, because && stops before isConnected would be called on
        // null.
        return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
    }

    /**
     * Fixed message texts. Any comparison against them must match exactly, including the ..!!
     * ending.
     */
    public static final String EXIST = "User Already Exist..!!";
    public static final String INVALID = "Invalid MobileNo Or Password";
    public static final String NOTAUTHORISED = "Not Authorised";

    /**
     * These plan-lookup templates on a separate host pass their whole query inside one Url
     * parameter. Their key=value pairs are separated by %7C, the percent-encoded |, so the
     * separator travels as part of that value. This one takes <mobile_no>.
     */
    public static final String OPERATOR_URL = "https://plans.rechargeportal.example/MPLAN/Services/API.asmx/Mobile_Check?Url=apikey=YOUR_API_KEY%7Ctel=<mobile_no>";
    /**
     * The tokens are spelled <cricle> and <operatorcode> and must be matched with exactly that
     * spelling.
     */
    public static final String SIMPLE_PLAN_URL = "https://plans.rechargeportal.example/MPLAN/Services/API.asmx/SIMPLE?Url=apikey=YOUR_API_KEY%7Ccricle=<cricle>%7Coperator=<operatorcode>";
    public static final String ROFFER_URL = "https://plans.rechargeportal.example/MPLAN/Services/API.asmx/ROFFER?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobile_no>%7Coperator=<optr>";
    /**
     * ELECTRICITY_INFO_URL and the DTH refresh and info templates use <mobi> and <optr>, while
     * ROFFER_URL uses <mobile_no> with <optr>.
     */
    public static final String ELECTRICITY_INFO_URL = "https://plans.rechargeportal.example/MPLAN/Services/API.asmx/ELECTRICITY_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
    /**
     * Takes only <optr>, with no number token.
     */
    public static final String DTH_PLANSIMPLE_URL = "https://plans.rechargeportal.example/MPLAN/Services/API.asmx/DTH?Url=apikey=YOUR_API_KEY%7Coperator=<optr>";
    public static final String DTH_REFRESH_URL = "https://plans.rechargeportal.example/MPLAN/Services/API.asmx/DTH_Heavy?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
    public static final String DTH_INFO_URL = "https://plans.rechargeportal.example/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";

}
