/*
 * Four public constant int arrays of one, ten, two and four entries, named for toolbar, button,
 * dialog and card.
 */
package premium.init;

public final class AttributeIds {

    public static final int[] toolbarAttrs = new int[]{2130968693};

    public static final int[] buttonAttrs = new int[]{2130969045, 2130969223, 2130969429, 2130969430, 2130969431, 2130969432, 2130969895, 2130969896, 2130970058, 2130970116};

    public static final int[] dialogAttrs = new int[]{2130969774, 2130969785};

    public static final int[] cardAttrs = new int[]{2130969632, 2130969633, 2130969634, 2130969635};
}
