/**
 * The registration key for a user name and a product code: the name's letters turned into digits
 * by RotProduct, turned by an amount that comes from the product code.
 */
class BuildRegKey {
    private BuildRegKey() { }	// prevent instantiation

    public static String getRegKey(String name, String product) {
        // A blank name has no key: a newline can't be typed into the key field.
        if (name.trim().length() == 0)
            return "\n";
        int rotNum = 0;
        for (int i = 0; i < product.length(); i++)
            rotNum += product.charAt(i);
        return RotProduct.getRotProduct(name.trim(), rotNum % 26);
    }
}
