public class RotProduct {

	public static String getRotProduct (String str, int rotNum){
		String newStr = "";
		String str1 = "abcdefghijklmnopqrstuvwxyz";
		String str2 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		String str3 = "01234567891530984762426835";

		// Null or empty input returns null rather than an empty string.
		if(str == null || str.length()<1)
			return null;

		// map each letter, shifted by rotNum, onto a digit; other characters map to the first digit
		for(int i=0;i<str.length();i++){
			// Every input character yields exactly one output character, so the result is as long
			// as str.
			if(str1.indexOf(str.charAt(i))!=-1)
				newStr += str3.charAt((str1.indexOf(str.charAt(i))+rotNum)%26);
			else if(str2.indexOf(str.charAt(i))!=-1)
				newStr += str3.charAt((str2.indexOf(str.charAt(i))+rotNum)%26);
			else
				newStr += str3.charAt(0);
		}

		return newStr;
	}
}
