package color.dev.com.beige;

public class Print{

    // Debug logging is disabled
    static  void v(String a, String b){

    }


}
