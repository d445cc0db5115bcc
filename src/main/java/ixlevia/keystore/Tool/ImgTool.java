/*
 * Maps a level string to its badge drawable. "1" through "11" each select activity_level1 to
 * activity_level11, and any other value, including null, blank or "null", gives 0, which callers
 * can test as no image.
 */
package ixlevia.keystore.Tool;

import ixlevia.keystore.R;

public class ImgTool {
    public static int getLevelImg(String str) {
        int result = 0;
        if (StringTool.isNotNull(str)) {
            // The switch compares the untrimmed string, so " 3" or "03" falls to default and
            // returns 0 even though isNotNull accepted it.
            switch (str) {
                case "1":
                    result = R.drawable.activity_level1;
                    break;

                case "2":
                    result = R.drawable.activity_level2;
                    break;

                case "3":
                    result = R.drawable.activity_level3;
                    break;

                case "4":
                    result = R.drawable.activity_level4;
                    break;
                case "5":
                    result = R.drawable.activity_level5;
                    break;
                case "6":
                    result = R.drawable.activity_level6;
                    break;
                case "7":
                    result = R.drawable.activity_level7;
                    break;
                case "8":
                    result = R.drawable.activity_level8;
                    break;
                case "9":
                    result = R.drawable.activity_level9;
                    break;
                case "10":
                    result = R.drawable.activity_level10;
                    break;
                case "11":
                    result = R.drawable.activity_level11;
                    break;
                default:
                    break;
            }
        }
        return result;
    }
}
