package ixlevia.keystore.DataBase.DataModel.StaticModel;

import java.util.Arrays;
import java.util.List;

import ixlevia.keystore.R;

/**
 * Fixed values of this build: the brand id sent with login, register and brand requests, and the
 * poster images offered on the invite screen.
 */
public class FinalStaticModel {

    public static String oBrandId = "2";

    public static List<Integer> shareImg = Arrays.asList(
            R.drawable.activity_invitefriends_share1,
            R.drawable.activity_invitefriends_share2,
            R.drawable.activity_invitefriends_share3);
}
