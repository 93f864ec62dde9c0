/*
 * Holds constant tables of integer attribute ids, grouped into arrays, together with int constants
 * that name positions inside those arrays. Nothing here runs. A caller passes one array as the set
 * of attributes to read, then uses a position constant, or a position counted from the start, to
 * pick the matching entry of the result. Each group of position constants belongs only to the
 * array declared right after it, and each constant equals its own position, so inserting, removing
 * or reordering ids in an array changes what every later position means. The same id often appears
 * in several arrays at different positions, so a position taken from one array cannot be assumed
 * to hold for another.
 */
package app.ui.attrs;

/**
 * Attribute id arrays for reading styled attributes, each followed by the
 * positions of single attributes within that array.
 */
public final class StyleableIds {

    /**
     * Has 29 entries, read by position from 0 to 28 because no position constants accompany it;
     * for example, position 3 holds 2130968845. Its first two ids also open buttonAttrs at the
     * same positions, but 2130969036 sits at position 13 here and at position 3 there. The final
     * modifier only stops the field from being reassigned, not its elements from being written, so
     * every reader must treat the contents as read-only or all other readers see the change.
     */
    public static final int[] themeAttrs = {
        2130968644, 2130968651, 2130968652, 2130968845, 2130968846, 2130968847, 2130968848, 2130968849,
        2130968850, 2130968889, 2130968907, 2130968908, 2130968941, 2130969036, 2130969042, 2130969050,
        2130969051, 2130969054, 2130969066, 2130969079, 2130969189, 2130969271, 2130969323, 2130969330,
        2130969331, 2130969456, 2130969459, 2130969549, 2130969559,
    };

    /**
     * Its single id, 16842931, is also at position 0 of attrGroup32 and attrGroup46, so each of
     * those three arrays yields it as the first result entry.
     */
    public static final int[] appBarAttrs = {
        16842931,
    };

    /**
     * Its single id, 16843071, is also at position 0 of attrGroup24 but at position 3 of
     * attrGroup90.
     */
    public static final int[] colorAttrs = {
        16843071,
    };

    /**
     * Has zero length, so it asks for no attributes and a result read with it has no entries;
     * indexing it with any position, including 0, throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] emptyAttrs = {
    };

    /**
     * Has six entries. Positions 0 and 1 match themeAttrs, while 2130969459 and 2130969559 end
     * both arrays, at positions 4 and 5 here against 26 and 28 there.
     */
    public static final int[] buttonAttrs = {
        2130968644, 2130968651, 2130968804, 2130969036, 2130969459, 2130969559,
    };

    /**
     * Holds two ids, read at positions 0 and 1.
     */
    public static final int[] checkableAttrs = {
        2130968963, 2130969067,
    };

    /**
     * Has eight entries. 16842994 at position 0 also appears at position 1 of attrGroup83 and
     * attrGroup94, so that id's position depends on which array was used.
     */
    public static final int[] textInputAttrs = {
        16842994, 2130968701, 2130968704, 2130969178, 2130969179, 2130969268, 2130969406, 2130969420,
    };

    /**
     * Has the same six ids in the same order as attrGroup79. The two initializers still create
     * separate array objects, so == between them is false even though Arrays.equals is true.
     */
    public static final int[] dialogAttrs = {
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533,
    };

    /**
     * Has 16843161 at position 1, while paddingAttrs and attrGroup80 hold that id at position 0.
     */
    public static final int[] viewAttrs = {
        16842960, 16843161,
    };

    /**
     * Has four entries; 16843161 comes first, followed by three ids that are consecutive values.
     */
    public static final int[] paddingAttrs = {
        16843161, 16843849, 16843850, 16843851,
    };

    /**
     * Each toolbarIndex constant equals its own position in toolbarAttrs, so toolbarIndex3 selects
     * 2130968941. These are compile-time constants, so other classes get their values copied in
     * when compiled and must be recompiled if a value here changes.
     */
    public static final int toolbarIndex0 = 0;
    public static final int toolbarIndex1 = 1;
    public static final int toolbarIndex2 = 2;
    public static final int toolbarIndex3 = 3;
    public static final int toolbarIndex4 = 4;
    public static final int toolbarIndex5 = 5;
    public static final int toolbarIndex6 = 6;
    public static final int toolbarIndex7 = 7;
    /**
     * Has eight entries, and the eight constants above cover all of them. An id inserted before
     * the end would shift every later entry, so the constants from that point on would have to be
     * renumbered.
     */
    public static final int[] toolbarAttrs = {
        16842964, 16843919, 16844096, 2130968941, 2130968964, 2130969167, 2130969168, 2130969450,
    };

    /**
     * Has four ids, read at positions 0 to 3 with no named constants.
     */
    public static final int[] chipAttrs = {
        2130969444, 2130969445, 2130969447, 2130969448,
    };

    /**
     * Name positions 0 and 1 of cardAttrs, the array declared next.
     */
    public static final int cardIndex0 = 0;
    public static final int cardIndex1 = 1;
    /**
     * Has exactly two ids, so only cardIndex0 and cardIndex1 are valid positions.
     */
    public static final int[] cardAttrs = {
        2130969165, 2130969166,
    };

    /**
     * Has four entries, with 16843033 at position 0 and three ids from the higher range after it.
     */
    public static final int[] progressAttrs = {
        16843033, 2130969435, 2130969547, 2130969548,
    };

    /**
     * 16843074 at position 0 here also appears in attrGroup81, but at position 2.
     */
    public static final int[] sliderAttrs = {
        16843074, 2130969543, 2130969544, 2130969545,
    };

    /**
     * Has seven entries. 16842804 at position 0 also opens navigationAttrs, attrGroup25,
     * attrGroup60, attrGroup88 and attrGroup90.
     */
    public static final int[] switchAttrs = {
        16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667,
    };

    /**
     * Has 21 entries. 2130969499 and 2130969527 sit at positions 19 and 20 here, while attrGroup85
     * holds the same two ids at positions 14 and 15, so a position cannot be carried from one
     * array to the other.
     */
    public static final int[] navigationAttrs = {
        16842804, 2130968636, 2130968637, 2130968638, 2130968639, 2130968640, 2130968917, 2130968921,
        2130968922, 2130968923, 2130968925, 2130968926, 2130968927, 2130968928, 2130968994, 2130969016,
        2130969025, 2130969101, 2130969170, 2130969499, 2130969527,
    };

    /**
     * With 127 entries, the longest array here. None of its positions has a named constant, so any
     * reader counts from position 0; for example, position 2 holds 2130968576.
     */
    public static final int[] typographyAttrs = {
        16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
        2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590,
        2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
        2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
        2130968607, 2130968608, 2130968612, 2130968618, 2130968619, 2130968620, 2130968621, 2130968635,
        2130968675, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968708, 2130968709,
        2130968766, 2130968773, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130968815,
        2130968816, 2130968823, 2130968824, 2130968831, 2130968858, 2130968904, 2130968905, 2130968906,
        2130968910, 2130968912, 2130968933, 2130968934, 2130968936, 2130968939, 2130968940, 2130969050,
        2130969065, 2130969174, 2130969175, 2130969176, 2130969177, 2130969180, 2130969181, 2130969182,
        2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969293, 2130969294,
        2130969295, 2130969319, 2130969324, 2130969334, 2130969336, 2130969337, 2130969338, 2130969366,
        2130969371, 2130969372, 2130969373, 2130969430, 2130969431, 2130969467, 2130969510, 2130969512,
        2130969513, 2130969514, 2130969516, 2130969517, 2130969518, 2130969519, 2130969522, 2130969523,
        2130969563, 2130969564, 2130969565, 2130969566, 2130969601, 2130969610, 2130969611, 2130969612,
        2130969613, 2130969614, 2130969615, 2130969616, 2130969617, 2130969618, 2130969619,
    };

    /**
     * Cover positions 0 to 6 of attrGroup19; for example, attrGroup19Index4 selects 2130969226.
     */
    public static final int attrGroup19Index0 = 0;
    public static final int attrGroup19Index1 = 1;
    public static final int attrGroup19Index2 = 2;
    public static final int attrGroup19Index3 = 3;
    public static final int attrGroup19Index4 = 4;
    public static final int attrGroup19Index5 = 5;
    public static final int attrGroup19Index6 = 6;
    /**
     * Has seven entries, matching the seven constants above one for one.
     */
    public static final int[] attrGroup19 = {
        2130968645, 2130968655, 2130968657, 2130969052, 2130969226, 2130969275, 2130969599,
    };

    /**
     * Has eleven entries. Its last three ids, at positions 8 to 10, are the whole of attrGroup44
     * at positions 0 to 2.
     */
    public static final int[] attrGroup20 = {
        2130968653, 2130968941, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130969043,
        2130969287, 2130969289, 2130969290,
    };

    /**
     * Cover all twelve positions of attrGroup21. attrGroup21Index9 selects 2130969094, the same id
     * attrGroup54Index9 and attrGroup64Index19 select in their own arrays.
     */
    public static final int attrGroup21Index0 = 0;
    public static final int attrGroup21Index1 = 1;
    public static final int attrGroup21Index2 = 2;
    public static final int attrGroup21Index3 = 3;
    public static final int attrGroup21Index4 = 4;
    public static final int attrGroup21Index5 = 5;
    public static final int attrGroup21Index6 = 6;
    public static final int attrGroup21Index7 = 7;
    public static final int attrGroup21Index8 = 8;
    public static final int attrGroup21Index9 = 9;
    public static final int attrGroup21Index10 = 10;
    public static final int attrGroup21Index11 = 11;
    /**
     * Starts with the same two ids as attrGroup20, so positions 0 and 1 agree between those two
     * arrays, and later positions do not.
     */
    public static final int[] attrGroup21 = {
        2130968653, 2130968941, 2130969071, 2130969074, 2130969076, 2130969077, 2130969080, 2130969092,
        2130969093, 2130969094, 2130969100, 2130969249,
    };

    /**
     * Run from 0 to 11, but attrGroup22 has 13 entries, so position 12 (2130969379) has no named
     * constant. For example, attrGroup22Index10 selects 2130969031.
     */
    public static final int attrGroup22Index0 = 0;
    public static final int attrGroup22Index1 = 1;
    public static final int attrGroup22Index2 = 2;
    public static final int attrGroup22Index3 = 3;
    public static final int attrGroup22Index4 = 4;
    public static final int attrGroup22Index5 = 5;
    public static final int attrGroup22Index6 = 6;
    public static final int attrGroup22Index7 = 7;
    public static final int attrGroup22Index8 = 8;
    public static final int attrGroup22Index9 = 9;
    public static final int attrGroup22Index10 = 10;
    public static final int attrGroup22Index11 = 11;
    /**
     * Has 13 entries. Its position 0 is the only id here from the lower range, which moves each
     * higher id one position later than its count within the group.
     */
    public static final int[] attrGroup22 = {
        16843840, 2130968653, 2130968665, 2130968666, 2130968667, 2130968668, 2130968669, 2130968671,
        2130968672, 2130968673, 2130969031, 2130969376, 2130969379,
    };

    /**
     * Holds a single id at position 0.
     */
    public static final int[] attrGroup23 = {
        2130968622,
    };

    /**
     * Has 13 entries, with 16843071 and 16843072 at positions 0 and 1 ahead of eleven higher ids.
     */
    public static final int[] attrGroup24 = {
        16843071, 16843072, 2130968712, 2130968713, 2130968714, 2130968716, 2130968717, 2130968718,
        2130968851, 2130968852, 2130968853, 2130968854, 2130968855,
    };

    /**
     * Cover positions 0 to 36 and 38 to 40 of attrGroup25, which has 41 entries; position 37 holds
     * 2130969379 and has no constant. attrGroup25Index38 selects 2130969403 and attrGroup25Index36
     * selects 2130969376.
     */
    public static final int attrGroup25Index0 = 0;
    public static final int attrGroup25Index1 = 1;
    public static final int attrGroup25Index2 = 2;
    public static final int attrGroup25Index3 = 3;
    public static final int attrGroup25Index4 = 4;
    public static final int attrGroup25Index5 = 5;
    public static final int attrGroup25Index6 = 6;
    public static final int attrGroup25Index7 = 7;
    public static final int attrGroup25Index8 = 8;
    public static final int attrGroup25Index9 = 9;
    public static final int attrGroup25Index10 = 10;
    public static final int attrGroup25Index11 = 11;
    public static final int attrGroup25Index12 = 12;
    public static final int attrGroup25Index13 = 13;
    public static final int attrGroup25Index14 = 14;
    public static final int attrGroup25Index15 = 15;
    public static final int attrGroup25Index16 = 16;
    public static final int attrGroup25Index17 = 17;
    public static final int attrGroup25Index18 = 18;
    public static final int attrGroup25Index19 = 19;
    public static final int attrGroup25Index20 = 20;
    public static final int attrGroup25Index21 = 21;
    public static final int attrGroup25Index22 = 22;
    public static final int attrGroup25Index23 = 23;
    public static final int attrGroup25Index24 = 24;
    public static final int attrGroup25Index25 = 25;
    public static final int attrGroup25Index26 = 26;
    public static final int attrGroup25Index27 = 27;
    public static final int attrGroup25Index28 = 28;
    public static final int attrGroup25Index29 = 29;
    public static final int attrGroup25Index30 = 30;
    public static final int attrGroup25Index31 = 31;
    public static final int attrGroup25Index32 = 32;
    public static final int attrGroup25Index33 = 33;
    public static final int attrGroup25Index34 = 34;
    public static final int attrGroup25Index35 = 35;
    public static final int attrGroup25Index36 = 36;
    public static final int attrGroup25Index38 = 38;
    public static final int attrGroup25Index39 = 39;
    public static final int attrGroup25Index40 = 40;
    /**
     * Has 41 entries, six from the lower range at positions 0 to 5 followed by 35 higher ids, so
     * the first higher id, 2130968769, sits at position 6.
     */
    public static final int[] attrGroup25 = {
        16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968769, 2130968770, 2130968771,
        2130968772, 2130968774, 2130968775, 2130968776, 2130968778, 2130968779, 2130968780, 2130968781,
        2130968782, 2130968783, 2130968784, 2130968789, 2130968790, 2130968791, 2130968793, 2130968797,
        2130968798, 2130968799, 2130968800, 2130968801, 2130968802, 2130968803, 2130968952, 2130969041,
        2130969055, 2130969059, 2130969351, 2130969376, 2130969379, 2130969403, 2130969524, 2130969530,
    };

    /**
     * Cover all seven positions of attrGroup26. attrGroup26Index4 selects 2130969374 and
     * attrGroup26Index6 selects 2130969422, which attrGroup52 holds at positions 1 and 2.
     */
    public static final int attrGroup26Index0 = 0;
    public static final int attrGroup26Index1 = 1;
    public static final int attrGroup26Index2 = 2;
    public static final int attrGroup26Index3 = 3;
    public static final int attrGroup26Index4 = 4;
    public static final int attrGroup26Index5 = 5;
    public static final int attrGroup26Index6 = 6;
    /**
     * Has seven entries, one for each constant above.
     */
    public static final int[] attrGroup26 = {
        2130968768, 2130968785, 2130968786, 2130968787, 2130969374, 2130969421, 2130969422,
    };

    /**
     * Has 17 entries and no named positions; for example, position 14 holds 2130969549.
     */
    public static final int[] attrGroup27 = {
        2130968807, 2130968808, 2130968856, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969,
        2130968970, 2130968971, 2130969229, 2130969356, 2130969358, 2130969451, 2130969549, 2130969550,
        2130969561,
    };

    /**
     * Holds two consecutive id values at positions 0 and 1.
     */
    public static final int[] attrGroup28 = {
        2130969109, 2130969110,
    };

    /**
     * 16843173 at position 0 is also at position 0 of attrGroup43, and 2130968623 ends this array
     * at position 2.
     */
    public static final int[] attrGroup29 = {
        16843173, 16843551, 2130968623,
    };

    /**
     * 2130968710 sits at position 2 here but at position 0 of attrGroup56 and attrGroup57.
     */
    public static final int[] attrGroup30 = {
        16843015, 2130968699, 2130968710, 2130968711,
    };

    /**
     * Holds two ids, read at positions 0 and 1.
     */
    public static final int[] attrGroup31 = {
        2130969097, 2130969449,
    };

    /**
     * Has seven entries, led by 16842931, the single entry of appBarAttrs.
     */
    public static final int[] attrGroup32 = {
        16842931, 2130969106, 2130969107, 2130969108, 2130969153, 2130969162, 2130969163,
    };

    /**
     * Has eight ids, all from the higher range, with no named positions.
     */
    public static final int[] attrGroup33 = {
        2130968632, 2130968633, 2130968658, 2130968809, 2130968924, 2130969030, 2130969429, 2130969533,
    };

    /**
     * Has five entries; 2130969041 at position 2 also appears at position 32 of attrGroup25.
     */
    public static final int[] attrGroup34 = {
        2130968941, 2130968972, 2130969041, 2130969403, 2130969410,
    };

    /**
     * Name both positions of attrGroup35. attrGroup35Index0 selects 2130968663, which is also the
     * only entry of attrGroup37.
     */
    public static final int attrGroup35Index0 = 0;
    public static final int attrGroup35Index1 = 1;
    public static final int[] attrGroup35 = {
        2130968663, 2130968664,
    };

    /**
     * Has 17 entries, with 16842766 at position 0 and the pair 2130969376, 2130969379 at positions
     * 13 and 14.
     */
    public static final int[] attrGroup36 = {
        16842766, 2130968653, 2130968654, 2130968674, 2130968941, 2130968952, 2130968986, 2130968987,
        2130969041, 2130969053, 2130969228, 2130969329, 2130969351, 2130969376, 2130969379, 2130969403,
        2130969591,
    };

    /**
     * Names position 0 of attrGroup37, the only valid position in that array.
     */
    public static final int attrGroup37Index0 = 0;
    public static final int[] attrGroup37 = {
        2130968663,
    };

    /**
     * Name positions 0 and 1 of attrGroup38; attrGroup38Index1 selects 2130969173.
     */
    public static final int attrGroup38Index0 = 0;
    public static final int attrGroup38Index1 = 1;
    public static final int[] attrGroup38 = {
        2130969088, 2130969173,
    };

    /**
     * Holds seven consecutive id values, from 2130969017 at position 0 to 2130969023 at position
     * 6.
     */
    public static final int[] attrGroup39 = {
        2130969017, 2130969018, 2130969019, 2130969020, 2130969021, 2130969022, 2130969023,
    };

    /**
     * Has ten entries, five lower-range ids and then five higher ones, so 2130969015 is at
     * position 5.
     */
    public static final int[] attrGroup40 = {
        16844082, 16844083, 16844095, 16844143, 16844144, 2130969015, 2130969024, 2130969025, 2130969026,
        2130969588,
    };

    /**
     * Cover all three positions of attrGroup41; attrGroup41Index2 selects 2130969027.
     */
    public static final int attrGroup41Index0 = 0;
    public static final int attrGroup41Index1 = 1;
    public static final int attrGroup41Index2 = 2;
    public static final int[] attrGroup41 = {
        16843017, 16843264, 2130969027,
    };

    /**
     * Has twelve ids, all from the lower range, with no named positions.
     */
    public static final int[] attrGroup42 = {
        16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
        16844049, 16844050, 16844051,
    };

    /**
     * Shares 16843173 at position 0 with attrGroup29.
     */
    public static final int[] attrGroup43 = {
        16843173, 16844052,
    };

    /**
     * Holds the same three ids that end attrGroup20, here at positions 0 to 2.
     */
    public static final int[] attrGroup44 = {
        2130969287, 2130969289, 2130969290,
    };

    /**
     * Has nine entries, five lower-range ids at positions 0 to 4 and four higher ones at 5 to 8.
     */
    public static final int[] attrGroup45 = {
        16842927, 16842948, 16843046, 16843047, 16843048, 2130968908, 2130968911, 2130969232, 2130969402,
    };

    /**
     * Has four entries, led by 16842931 as in appBarAttrs.
     */
    public static final int[] attrGroup46 = {
        16842931, 16842996, 16842997, 16843137,
    };

    /**
     * Holds two ids, read at positions 0 and 1.
     */
    public static final int[] attrGroup47 = {
        16843436, 16843437,
    };

    /**
     * Holds four consecutive id values at positions 0 to 3.
     */
    public static final int[] attrGroup48 = {
        2130968646, 2130968647, 2130968648, 2130968649,
    };

    /**
     * Holds five consecutive id values at positions 0 to 4.
     */
    public static final int[] attrGroup49 = {
        2130969203, 2130969204, 2130969205, 2130969206, 2130969207,
    };

    /**
     * attrGroup50Index0 selects 16843296, which attrGroup72 holds at position 2.
     */
    public static final int attrGroup50Index0 = 0;
    public static final int[] attrGroup50 = {
        16843296,
    };

    /**
     * Cover positions 0 to 16, 19 and 20 of attrGroup51, which has 21 entries; positions 17 and 18
     * (2130969376 and 2130969379) have no constants. attrGroup51Index19 selects 2130969452.
     */
    public static final int attrGroup51Index0 = 0;
    public static final int attrGroup51Index1 = 1;
    public static final int attrGroup51Index2 = 2;
    public static final int attrGroup51Index3 = 3;
    public static final int attrGroup51Index4 = 4;
    public static final int attrGroup51Index5 = 5;
    public static final int attrGroup51Index6 = 6;
    public static final int attrGroup51Index7 = 7;
    public static final int attrGroup51Index8 = 8;
    public static final int attrGroup51Index9 = 9;
    public static final int attrGroup51Index10 = 10;
    public static final int attrGroup51Index11 = 11;
    public static final int attrGroup51Index12 = 12;
    public static final int attrGroup51Index13 = 13;
    public static final int attrGroup51Index14 = 14;
    public static final int attrGroup51Index15 = 15;
    public static final int attrGroup51Index16 = 16;
    public static final int attrGroup51Index19 = 19;
    public static final int attrGroup51Index20 = 20;
    /**
     * Has 21 entries. Its last four ids, at positions 17 to 20, are the same four ids attrGroup74
     * holds at positions 0 to 3.
     */
    public static final int[] attrGroup51 = {
        16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968653, 2130968654, 2130968866,
        2130968941, 2130969054, 2130969056, 2130969057, 2130969058, 2130969060, 2130969061, 2130969351,
        2130969376, 2130969379, 2130969452, 2130969453,
    };

    /**
     * Holds three ids, two of which also appear in attrGroup26 at positions 4 and 6.
     */
    public static final int[] attrGroup52 = {
        2130968767, 2130969374, 2130969422,
    };

    /**
     * Start at 1, so position 0 of attrGroup53 (16843277) has no named constant, and
     * attrGroup53Index8 selects the last entry, 2130969622.
     */
    public static final int attrGroup53Index1 = 1;
    public static final int attrGroup53Index2 = 2;
    public static final int attrGroup53Index3 = 3;
    public static final int attrGroup53Index4 = 4;
    public static final int attrGroup53Index5 = 5;
    public static final int attrGroup53Index6 = 6;
    public static final int attrGroup53Index7 = 7;
    public static final int attrGroup53Index8 = 8;
    /**
     * Has nine entries, so positions 0 to 8 are valid.
     */
    public static final int[] attrGroup53 = {
        16843277, 2130968892, 2130968893, 2130968894, 2130968895, 2130969335, 2130969620, 2130969621,
        2130969622,
    };

    /**
     * Cover all ten positions of attrGroup54. attrGroup54Index4 selects 2130969072, the first id
     * after four lower-range ids at positions 0 to 3.
     */
    public static final int attrGroup54Index0 = 0;
    public static final int attrGroup54Index1 = 1;
    public static final int attrGroup54Index2 = 2;
    public static final int attrGroup54Index3 = 3;
    public static final int attrGroup54Index4 = 4;
    public static final int attrGroup54Index5 = 5;
    public static final int attrGroup54Index6 = 6;
    public static final int attrGroup54Index7 = 7;
    public static final int attrGroup54Index8 = 8;
    public static final int attrGroup54Index9 = 9;
    /**
     * Has ten entries. Its first four ids also appear, in the same order, at positions 1 to 4 of
     * attrGroup51.
     */
    public static final int[] attrGroup54 = {
        16843191, 16843192, 16843193, 16843194, 2130969072, 2130969081, 2130969082, 2130969089,
        2130969090, 2130969094,
    };

    /**
     * Has ten entries and no named positions, ending with 2130969452 and 2130969453 at positions 8
     * and 9.
     */
    public static final int[] attrGroup55 = {
        16843237, 2130968715, 2130968769, 2130968771, 2130969351, 2130969376, 2130969379, 2130969446,
        2130969452, 2130969453,
    };

    /**
     * attrGroup56 and attrGroup57 hold the same two ids in the same order, so their Index0 and
     * Index1 constants select the same ids, though from two distinct array objects.
     */
    public static final int attrGroup56Index0 = 0;
    public static final int attrGroup56Index1 = 1;
    public static final int[] attrGroup56 = {
        2130968710, 2130969592,
    };

    /**
     * Same values as attrGroup56Index0 and attrGroup56Index1, valid only for attrGroup57.
     */
    public static final int attrGroup57Index0 = 0;
    public static final int attrGroup57Index1 = 1;
    public static final int[] attrGroup57 = {
        2130968710, 2130969592,
    };

    /**
     * Name both positions of attrGroup58; attrGroup58Index0 selects 2130969376 and
     * attrGroup58Index1 selects 2130969379.
     */
    public static final int attrGroup58Index0 = 0;
    public static final int attrGroup58Index1 = 1;
    public static final int[] attrGroup58 = {
        2130969376, 2130969379,
    };

    /**
     * attrGroup59Index0 selects 16844159, which attrGroup60 holds at position 1, not 0.
     */
    public static final int attrGroup59Index0 = 0;
    public static final int attrGroup59Index1 = 1;
    public static final int[] attrGroup59 = {
        16844159, 2130969170,
    };

    /**
     * attrGroup60 is attrGroup59 with 16842804 put in front, so each shared id is one position
     * later; for example, 2130969170 is attrGroup59Index1 but attrGroup60Index2.
     */
    public static final int attrGroup60Index0 = 0;
    public static final int attrGroup60Index1 = 1;
    public static final int attrGroup60Index2 = 2;
    public static final int[] attrGroup60 = {
        16842804, 16844159, 2130969170,
    };

    /**
     * Has six ids, all from the lower range, with no named positions.
     */
    public static final int[] attrGroup61 = {
        16842766, 16842960, 16843156, 16843230, 16843231, 16843232,
    };

    /**
     * Has 23 entries. Its thirteen lower-range ids take positions 0 to 12, so the first higher id,
     * 2130968589, sits at position 13.
     */
    public static final int[] attrGroup62 = {
        16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
        16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968624, 2130968840,
        2130969060, 2130969061, 2130969276, 2130969401, 2130969568,
    };

    /**
     * Has nine entries, with 2130969328 and 2130969454 at positions 7 and 8.
     */
    public static final int[] attrGroup63 = {
        16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969328, 2130969454,
    };

    /**
     * Cover all 21 positions of attrGroup64. attrGroup64Index3 selects 2130968941 and
     * attrGroup64Index20 selects 2130969249.
     */
    public static final int attrGroup64Index0 = 0;
    public static final int attrGroup64Index1 = 1;
    public static final int attrGroup64Index2 = 2;
    public static final int attrGroup64Index3 = 3;
    public static final int attrGroup64Index4 = 4;
    public static final int attrGroup64Index5 = 5;
    public static final int attrGroup64Index6 = 6;
    public static final int attrGroup64Index7 = 7;
    public static final int attrGroup64Index8 = 8;
    public static final int attrGroup64Index9 = 9;
    public static final int attrGroup64Index10 = 10;
    public static final int attrGroup64Index11 = 11;
    public static final int attrGroup64Index12 = 12;
    public static final int attrGroup64Index13 = 13;
    public static final int attrGroup64Index14 = 14;
    public static final int attrGroup64Index15 = 15;
    public static final int attrGroup64Index16 = 16;
    public static final int attrGroup64Index17 = 17;
    public static final int attrGroup64Index18 = 18;
    public static final int attrGroup64Index19 = 19;
    public static final int attrGroup64Index20 = 20;
    /**
     * Has 21 entries, one for each constant above.
     */
    public static final int[] attrGroup64 = {
        16842964, 16842973, 16843039, 2130968941, 2130969035, 2130969071, 2130969073, 2130969075,
        2130969076, 2130969077, 2130969078, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085,
        2130969086, 2130969087, 2130969091, 2130969094, 2130969249,
    };

    /**
     * Holds three ids; 16843126 at position 0 also appears at position 1 of attrGroup78.
     */
    public static final int[] attrGroup65 = {
        16843126, 16843465, 2130969284,
    };

    /**
     * Holds a single id at position 0.
     */
    public static final int[] attrGroup66 = {
        2130969443,
    };

    /**
     * Holds a single id at position 0.
     */
    public static final int[] attrGroup67 = {
        2130969598,
    };

    /**
     * Holds two ids, read at positions 0 and 1.
     */
    public static final int[] attrGroup68 = {
        2130969286, 2130969292,
    };

    /**
     * Has twelve entries, with three lower-range ids at positions 0 to 2.
     */
    public static final int[] attrGroup69 = {
        16842948, 16842987, 16842993, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992,
        2130969105, 2130969349, 2130969428, 2130969436,
    };

    /**
     * Names position 0 of attrGroup70, its only entry.
     */
    public static final int attrGroup70Index0 = 0;
    public static final int[] attrGroup70 = {
        2130969068,
    };

    /**
     * Names position 0 of attrGroup71, its only entry.
     */
    public static final int attrGroup71Index0 = 0;
    public static final int[] attrGroup71 = {
        2130968670,
    };

    /**
     * Has 17 entries and no named positions; for example, position 4 holds 2130968797, which
     * attrGroup25 holds at position 24.
     */
    public static final int[] attrGroup72 = {
        16842970, 16843039, 16843296, 16843364, 2130968797, 2130968832, 2130968897, 2130969032,
        2130969062, 2130969102, 2130969332, 2130969333, 2130969364, 2130969365, 2130969455, 2130969463,
        2130969603,
    };

    /**
     * Cover all ten positions of attrGroup73. The values are not the first id plus the position:
     * 2130968866 is absent, so attrGroup73Index5 selects 2130968867, not 2130968866.
     */
    public static final int attrGroup73Index0 = 0;
    public static final int attrGroup73Index1 = 1;
    public static final int attrGroup73Index2 = 2;
    public static final int attrGroup73Index3 = 3;
    public static final int attrGroup73Index4 = 4;
    public static final int attrGroup73Index5 = 5;
    public static final int attrGroup73Index6 = 6;
    public static final int attrGroup73Index7 = 7;
    public static final int attrGroup73Index8 = 8;
    public static final int attrGroup73Index9 = 9;
    public static final int[] attrGroup73 = {
        2130968861, 2130968862, 2130968863, 2130968864, 2130968865, 2130968867, 2130968868, 2130968869,
        2130968870, 2130968871,
    };

    /**
     * Holds the same four ids as positions 17 to 20 of attrGroup51, here at positions 0 to 3.
     */
    public static final int[] attrGroup74 = {
        2130969376, 2130969379, 2130969452, 2130969453,
    };

    /**
     * Has 19 entries, five lower-range ids at positions 0 to 4 and 14 higher ones after them.
     */
    public static final int[] attrGroup75 = {
        16842766, 16842788, 16843078, 16843486, 16843487, 2130969033, 2130969034, 2130969098, 2130969099,
        2130969534, 2130969535, 2130969536, 2130969540, 2130969541, 2130969542, 2130969574, 2130969575,
        2130969576, 2130969577,
    };

    /**
     * Holds three consecutive id values at positions 0 to 2.
     */
    public static final int[] attrGroup76 = {
        2130969425, 2130969426, 2130969427,
    };

    /**
     * Cover all eight positions of attrGroup77; attrGroup77Index0 selects 16843039 and
     * attrGroup77Index7 selects 2130969224.
     */
    public static final int attrGroup77Index0 = 0;
    public static final int attrGroup77Index1 = 1;
    public static final int attrGroup77Index2 = 2;
    public static final int attrGroup77Index3 = 3;
    public static final int attrGroup77Index4 = 4;
    public static final int attrGroup77Index5 = 5;
    public static final int attrGroup77Index6 = 6;
    public static final int attrGroup77Index7 = 7;
    public static final int[] attrGroup77 = {
        16843039, 2130968610, 2130968627, 2130968650, 2130968653, 2130968654, 2130968941, 2130969224,
    };

    /**
     * Has five entries, with 2130969323 at position 4.
     */
    public static final int[] attrGroup78 = {
        16842930, 16843126, 16843131, 16843362, 2130969323,
    };

    /**
     * Holds the same ids as dialogAttrs in the same order, as a separate array object.
     */
    public static final int[] attrGroup79 = {
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533,
    };

    /**
     * Holds only 16843161, the first entry of paddingAttrs.
     */
    public static final int[] attrGroup80 = {
        16843161,
    };

    /**
     * Has 14 entries, with 16843074 at position 2 and 2130969405 at position 3.
     */
    public static final int[] attrGroup81 = {
        16843044, 16843045, 16843074, 2130969405, 2130969434, 2130969465, 2130969466, 2130969468,
        2130969537, 2130969538, 2130969539, 2130969573, 2130969578, 2130969579,
    };

    /**
     * Holds only 2130969592, which is position 1 of attrGroup56 and attrGroup57.
     */
    public static final int[] attrGroup82 = {
        2130969592,
    };

    /**
     * Holds three lower-range ids at positions 0 to 2.
     */
    public static final int[] attrGroup83 = {
        16842754, 16842994, 16843087,
    };

    /**
     * Cover all 25 positions of attrGroup84. Positions 0 to 21 hold 2130969469 plus the position,
     * but 2130969491 is absent, so attrGroup84Index22 selects 2130969492, not 2130969491.
     */
    public static final int attrGroup84Index0 = 0;
    public static final int attrGroup84Index1 = 1;
    public static final int attrGroup84Index2 = 2;
    public static final int attrGroup84Index3 = 3;
    public static final int attrGroup84Index4 = 4;
    public static final int attrGroup84Index5 = 5;
    public static final int attrGroup84Index6 = 6;
    public static final int attrGroup84Index7 = 7;
    public static final int attrGroup84Index8 = 8;
    public static final int attrGroup84Index9 = 9;
    public static final int attrGroup84Index10 = 10;
    public static final int attrGroup84Index11 = 11;
    public static final int attrGroup84Index12 = 12;
    public static final int attrGroup84Index13 = 13;
    public static final int attrGroup84Index14 = 14;
    public static final int attrGroup84Index15 = 15;
    public static final int attrGroup84Index16 = 16;
    public static final int attrGroup84Index17 = 17;
    public static final int attrGroup84Index18 = 18;
    public static final int attrGroup84Index19 = 19;
    public static final int attrGroup84Index20 = 20;
    public static final int attrGroup84Index21 = 21;
    public static final int attrGroup84Index22 = 22;
    public static final int attrGroup84Index23 = 23;
    public static final int attrGroup84Index24 = 24;
    /**
     * Has 25 entries, one for each constant above.
     */
    public static final int[] attrGroup84 = {
        2130969469, 2130969470, 2130969471, 2130969472, 2130969473, 2130969474, 2130969475, 2130969476,
        2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484,
        2130969485, 2130969486, 2130969487, 2130969488, 2130969489, 2130969490, 2130969492, 2130969493,
        2130969494,
    };

    /**
     * Cover positions 0 to 10, 12 and 14 of attrGroup85, which has 16 entries; positions 11, 13
     * and 15 have no constants. attrGroup85Index12 selects 2130969016 and attrGroup85Index14
     * selects 2130969499.
     */
    public static final int attrGroup85Index0 = 0;
    public static final int attrGroup85Index1 = 1;
    public static final int attrGroup85Index2 = 2;
    public static final int attrGroup85Index3 = 3;
    public static final int attrGroup85Index4 = 4;
    public static final int attrGroup85Index5 = 5;
    public static final int attrGroup85Index6 = 6;
    public static final int attrGroup85Index7 = 7;
    public static final int attrGroup85Index8 = 8;
    public static final int attrGroup85Index9 = 9;
    public static final int attrGroup85Index10 = 10;
    public static final int attrGroup85Index12 = 12;
    public static final int attrGroup85Index14 = 14;
    /**
     * Has 16 entries: twelve lower-range ids at positions 0 to 11, then four higher ones that
     * navigationAttrs holds at different positions.
     */
    public static final int[] attrGroup85 = {
        16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
        16843108, 16843692, 16844165, 2130969016, 2130969025, 2130969499, 2130969527,
    };

    /**
     * Names position 0 of attrGroup86, its only entry.
     */
    public static final int attrGroup86Index0 = 0;
    public static final int[] attrGroup86 = {
        2130969525,
    };

    /**
     * Cover positions 0 to 51 and 54 to 61 of attrGroup87, which has 62 entries; positions 52 and
     * 53 (2130969376 and 2130969379) have no constants. attrGroup87Index54 selects 2130969438 and
     * attrGroup87Index61 selects 2130969462.
     */
    public static final int attrGroup87Index0 = 0;
    public static final int attrGroup87Index1 = 1;
    public static final int attrGroup87Index2 = 2;
    public static final int attrGroup87Index3 = 3;
    public static final int attrGroup87Index4 = 4;
    public static final int attrGroup87Index5 = 5;
    public static final int attrGroup87Index6 = 6;
    public static final int attrGroup87Index7 = 7;
    public static final int attrGroup87Index8 = 8;
    public static final int attrGroup87Index9 = 9;
    public static final int attrGroup87Index10 = 10;
    public static final int attrGroup87Index11 = 11;
    public static final int attrGroup87Index12 = 12;
    public static final int attrGroup87Index13 = 13;
    public static final int attrGroup87Index14 = 14;
    public static final int attrGroup87Index15 = 15;
    public static final int attrGroup87Index16 = 16;
    public static final int attrGroup87Index17 = 17;
    public static final int attrGroup87Index18 = 18;
    public static final int attrGroup87Index19 = 19;
    public static final int attrGroup87Index20 = 20;
    public static final int attrGroup87Index21 = 21;
    public static final int attrGroup87Index22 = 22;
    public static final int attrGroup87Index23 = 23;
    public static final int attrGroup87Index24 = 24;
    public static final int attrGroup87Index25 = 25;
    public static final int attrGroup87Index26 = 26;
    public static final int attrGroup87Index27 = 27;
    public static final int attrGroup87Index28 = 28;
    public static final int attrGroup87Index29 = 29;
    public static final int attrGroup87Index30 = 30;
    public static final int attrGroup87Index31 = 31;
    public static final int attrGroup87Index32 = 32;
    public static final int attrGroup87Index33 = 33;
    public static final int attrGroup87Index34 = 34;
    public static final int attrGroup87Index35 = 35;
    public static final int attrGroup87Index36 = 36;
    public static final int attrGroup87Index37 = 37;
    public static final int attrGroup87Index38 = 38;
    public static final int attrGroup87Index39 = 39;
    public static final int attrGroup87Index40 = 40;
    public static final int attrGroup87Index41 = 41;
    public static final int attrGroup87Index42 = 42;
    public static final int attrGroup87Index43 = 43;
    public static final int attrGroup87Index44 = 44;
    public static final int attrGroup87Index45 = 45;
    public static final int attrGroup87Index46 = 46;
    public static final int attrGroup87Index47 = 47;
    public static final int attrGroup87Index48 = 48;
    public static final int attrGroup87Index49 = 49;
    public static final int attrGroup87Index50 = 50;
    public static final int attrGroup87Index51 = 51;
    public static final int attrGroup87Index54 = 54;
    public static final int attrGroup87Index55 = 55;
    public static final int attrGroup87Index56 = 56;
    public static final int attrGroup87Index57 = 57;
    public static final int attrGroup87Index58 = 58;
    public static final int attrGroup87Index59 = 59;
    public static final int attrGroup87Index60 = 60;
    public static final int attrGroup87Index61 = 61;
    /**
     * Has 62 entries, the most of any array with named positions, so a single insertion would
     * shift up to 59 constants.
     */
    public static final int[] attrGroup87 = {
        16842766, 16842906, 16843088, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685,
        2130968686, 2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130968872, 2130968873,
        2130968874, 2130968875, 2130968876, 2130968877, 2130968944, 2130968945, 2130968946, 2130968947,
        2130968948, 2130968949, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968959,
        2130968960, 2130969037, 2130969038, 2130969039, 2130969040, 2130969046, 2130969047, 2130969048,
        2130969049, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969309, 2130969310,
        2130969311, 2130969325, 2130969326, 2130969327, 2130969376, 2130969379, 2130969438, 2130969439,
        2130969440, 2130969441, 2130969442, 2130969460, 2130969461, 2130969462,
    };

    /**
     * Cover all three positions of attrGroup88; attrGroup88Index0 selects 16842804, shared with
     * several other arrays at position 0.
     */
    public static final int attrGroup88Index0 = 0;
    public static final int attrGroup88Index1 = 1;
    public static final int attrGroup88Index2 = 2;
    public static final int[] attrGroup88 = {
        16842804, 2130968950, 2130968951,
    };

    /**
     * Has 30 entries. The six consecutive ids 2130968845 to 2130968850 sit at positions 5 to 10
     * here but at positions 3 to 8 of themeAttrs.
     */
    public static final int[] attrGroup89 = {
        16842927, 16843072, 2130968700, 2130968805, 2130968806, 2130968845, 2130968846, 2130968847,
        2130968848, 2130968849, 2130968850, 2130969189, 2130969190, 2130969225, 2130969249, 2130969269,
        2130969270, 2130969323, 2130969456, 2130969457, 2130969458, 2130969549, 2130969551, 2130969552,
        2130969553, 2130969554, 2130969555, 2130969556, 2130969557, 2130969558,
    };

    /**
     * Has seven entries: six lower-range ids, then 2130968653 at position 6.
     */
    public static final int[] attrGroup90 = {
        16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968653,
    };

    /**
     * Has five entries, with 16842752 at position 0.
     */
    public static final int[] attrGroup91 = {
        16842752, 16842970, 2130969288, 2130969291, 2130969531,
    };

    /**
     * Holds three ids, with 16842964 at position 0 as in toolbarAttrs and attrGroup64.
     */
    public static final int[] attrGroup92 = {
        16842964, 2130968653, 2130968654,
    };

    /**
     * Holds a single id, 16842948, which attrGroup45 and attrGroup69 hold at position 1 and
     * position 0.
     */
    public static final int[] attrGroup93 = {
        16842948,
    };

    /**
     * Holds three lower-range ids; 16842994 at position 1 also appears at position 0 of
     * textInputAttrs.
     */
    public static final int[] attrGroup94 = {
        16842960, 16842994, 16842995,
    };
}
