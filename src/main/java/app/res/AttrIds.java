/*
 * Tables of int ids are kept here as public static arrays, alongside int constants that each give
 * a position within one of those tables. The text before "Index" in a constant's name names its
 * table, and the constant's value always equals the number after "Index", so styleableSet34Index14
 * is 14 and belongs with styleableSet34. Every field is final yet assigned only in the single
 * static initializer, which runs once when the class is first initialized and builds all the
 * arrays at that moment. No assignment reads another field, so their order inside the block
 * changes no result.
 */
package app.res;

/**
 * Attribute id arrays, and for each array the index of an attribute within it.
 */
public final class AttrIds {
    /**
     * The index constants are declared interleaved across tables rather than grouped; this one is
     * a position in styleableTextAppearance, whose 13 entries allow indices 0 to 12, and reading
     * styleableTextAppearance[5] with it yields 2130968666.
     */
    public static final int styleableTextAppearanceIndex5;
    /**
     * styleableLinearLayout holds 7 ids, so its valid indices are 0 to 6; index 2 selects
     * 2130968756, the third entry.
     */
    public static final int styleableLinearLayoutIndex2;
    public static final int styleableSet20Index7;
    public static final int styleableSet31Index5;
    /**
     * styleableSet34 is the largest table, with 63 ids, so its constants may range from 0 to 62;
     * this one, 14, reads 2130968851, the first of a run of six consecutive ids at indices 14 to
     * 19.
     */
    public static final int styleableSet34Index14;
    public static final int styleableTextAppearanceIndex6;
    public static final int styleableLinearLayoutIndex3;
    /**
     * styleableSet13 has exactly one entry, so 0 is its only usable index; styleableSet13[1] would
     * throw ArrayIndexOutOfBoundsException.
     */
    public static final int styleableSet13Index0;
    public static final int styleableSet20Index8;
    public static final int styleableSet31Index6;
    public static final int styleableSet34Index15;
    public static final int styleableTextAppearanceIndex7;
    public static final int styleableLinearLayoutIndex4;
    public static final int styleableSet20Index9;
    public static final int styleableSet31Index7;
    public static final int styleableSet34Index16;
    public static final int styleableTextAppearanceIndex8;
    public static final int styleableLinearLayoutIndex5;
    public static final int styleableSet14Index0;
    public static final int styleableSet31Index8;
    public static final int styleableSet34Index17;
    public static final int styleableTextAppearanceIndex9;
    public static final int styleableLinearLayoutIndex6;
    public static final int styleableSet14Index1;
    /**
     * styleableSet21 and styleableSet22 hold the same two ids in the same order, so for N of 0 or
     * 1 the constants Set21IndexN and Set22IndexN pick equal values, although the two arrays are
     * separate objects and writing into one does not change the other.
     */
    public static final int styleableSet21Index0;
    public static final int styleableSet31Index9;
    public static final int styleableSet34Index18;
    public static final int styleableTextAppearanceIndex10;
    public static final int styleableSet21Index1;
    public static final int styleableSet31Index10;
    public static final int styleableSet34Index19;
    public static final int styleableTextAppearanceIndex11;
    public static final int styleableSet07Index0;
    public static final int styleableSet15Index0;
    public static final int styleableSet31Index11;
    public static final int styleableSet34Index20;
    public static final int styleableSet07Index1;
    public static final int styleableSet15Index1;
    public static final int styleableSet22Index0;
    public static final int styleableSet31Index12;
    public static final int styleableSet34Index21;
    /**
     * styleableViewGroup holds 42 ids, indices 0 to 41; index 0 reads 16842804, an id that is also
     * entry 0 of styleableSet25 and of styleableSet35, so the same id is reached through three
     * different tables.
     */
    public static final int styleableViewGroupIndex0;
    public static final int styleableSet15Index2;
    public static final int styleableSet22Index1;
    public static final int styleableSet31Index13;
    public static final int styleableSet34Index22;
    public static final int styleableViewGroupIndex1;
    /**
     * styleableSet08 has three entries; index 1 holds 2130969239, which is also the only entry of
     * styleableSet27, so the same id is reached as styleableSet08[1] or styleableSet27[0].
     */
    public static final int styleableSet08Index0;
    public static final int styleableSet31Index14;
    public static final int styleableSet34Index23;
    public static final int styleableViewGroupIndex2;
    public static final int styleableSet08Index1;
    public static final int styleableSet16Index0;
    public static final int styleableSet23Index0;
    public static final int styleableSet31Index15;
    public static final int styleableSet34Index24;
    public static final int styleableViewGroupIndex3;
    public static final int styleableSet08Index2;
    public static final int styleableSet23Index1;
    public static final int styleableSet31Index16;
    public static final int styleableSet34Index25;
    public static final int styleableViewGroupIndex4;
    /**
     * styleableSet17 has 21 ids, indices 0 to 20; its entries 1 to 4 are the four ids that fill
     * indices 0 to 3 of styleableSet20, so styleableSet17Index1 and styleableSet20Index0 both lead
     * to 16843191.
     */
    public static final int styleableSet17Index0;
    public static final int styleableSet31Index17;
    public static final int styleableSet34Index26;
    public static final int styleableViewGroupIndex5;
    /**
     * styleableSet09 holds 17 ids, so its constants range from 0 to 16; index 0 reads 2130968788.
     */
    public static final int styleableSet09Index0;
    public static final int styleableSet17Index1;
    public static final int styleableSet24Index0;
    public static final int styleableSet31Index18;
    public static final int styleableSet34Index27;
    public static final int styleableViewGroupIndex6;
    public static final int styleableSet09Index1;
    public static final int styleableSet17Index2;
    public static final int styleableSet24Index1;
    public static final int styleableSet31Index19;
    public static final int styleableSet34Index28;
    public static final int styleableViewGroupIndex7;
    public static final int styleableSet09Index2;
    public static final int styleableSet17Index3;
    public static final int styleableSet24Index2;
    public static final int styleableSet31Index20;
    public static final int styleableSet34Index29;
    public static final int styleableViewGroupIndex8;
    public static final int styleableSet09Index3;
    public static final int styleableSet17Index4;
    public static final int styleableSet31Index21;
    public static final int styleableSet34Index30;
    public static final int styleableViewGroupIndex9;
    public static final int styleableSet09Index4;
    public static final int styleableSet17Index5;
    /**
     * styleableSet24 and styleableSet25 differ only in entry 0; entries 1 and 2 are 16844159 and
     * 2130969194 in both, so index 1 or 2 gives the same id from either table.
     */
    public static final int styleableSet25Index0;
    public static final int styleableSet31Index22;
    public static final int styleableSet34Index31;
    public static final int styleableViewGroupIndex10;
    public static final int styleableSet09Index5;
    public static final int styleableSet17Index6;
    public static final int styleableSet25Index1;
    public static final int styleableSet31Index23;
    public static final int styleableSet34Index32;
    public static final int styleableViewGroupIndex11;
    public static final int styleableSet09Index6;
    public static final int styleableSet17Index7;
    public static final int styleableSet25Index2;
    public static final int styleableSet31Index24;
    public static final int styleableSet34Index33;
    public static final int styleableViewGroupIndex12;
    public static final int styleableSet09Index7;
    public static final int styleableSet17Index8;
    public static final int styleableSet31Index25;
    public static final int styleableSet34Index34;
    public static final int styleableViewGroupIndex13;
    public static final int styleableSet09Index8;
    public static final int styleableSet17Index9;
    public static final int styleableSet26Index0;
    public static final int styleableSet34Index35;
    public static final int styleableViewGroupIndex14;
    public static final int styleableSet09Index9;
    public static final int styleableSet17Index10;
    /**
     * styleableSet32 holds 16 ids, indices 0 to 15; index 0 reads 16842901, which is also entry 1
     * of styleableViewGroup.
     */
    public static final int styleableSet32Index0;
    public static final int styleableSet34Index36;
    public static final int styleableViewGroupIndex15;
    public static final int styleableSet09Index10;
    public static final int styleableSet17Index11;
    public static final int styleableSet27Index0;
    public static final int styleableSet32Index1;
    public static final int styleableSet34Index37;
    public static final int styleableViewGroupIndex16;
    public static final int styleableSet09Index11;
    public static final int styleableSet17Index12;
    public static final int styleableSet32Index2;
    public static final int styleableSet34Index38;
    public static final int styleableViewGroupIndex17;
    public static final int styleableSet09Index12;
    public static final int styleableSet17Index13;
    public static final int styleableSet28Index0;
    public static final int styleableSet32Index3;
    public static final int styleableSet34Index39;
    public static final int styleableViewGroupIndex18;
    public static final int styleableSet09Index13;
    public static final int styleableSet17Index14;
    public static final int styleableSet32Index4;
    public static final int styleableSet34Index40;
    /**
     * styleableFrameLayout has 8 entries, indices 0 to 7, and index 0 holds 16842964, the same id
     * found at index 0 of styleableSet17.
     */
    public static final int styleableFrameLayoutIndex0;
    public static final int styleableViewGroupIndex19;
    public static final int styleableSet09Index14;
    public static final int styleableSet17Index15;
    /**
     * styleableSet29 holds 10 ids that rise by one from 2130968840 to 2130968844 and again from
     * 2130968846 to 2130968850, so index 5 reads 2130968846 and an index cannot be found by
     * subtracting the first id.
     */
    public static final int styleableSet29Index0;
    public static final int styleableSet32Index5;
    public static final int styleableSet34Index41;
    public static final int styleableFrameLayoutIndex1;
    public static final int styleableViewGroupIndex20;
    public static final int styleableSet09Index15;
    public static final int styleableSet17Index16;
    public static final int styleableSet29Index1;
    public static final int styleableSet32Index6;
    public static final int styleableSet34Index42;
    public static final int styleableFrameLayoutIndex2;
    public static final int styleableViewGroupIndex21;
    public static final int styleableSet09Index16;
    public static final int styleableSet17Index19;
    public static final int styleableSet29Index2;
    public static final int styleableSet32Index7;
    public static final int styleableSet34Index43;
    public static final int styleableFrameLayoutIndex3;
    public static final int styleableViewGroupIndex22;
    public static final int styleableSet17Index20;
    public static final int styleableSet29Index3;
    public static final int styleableSet32Index8;
    public static final int styleableSet34Index44;
    public static final int styleableFrameLayoutIndex4;
    public static final int styleableViewGroupIndex23;
    public static final int styleableSet10Index0;
    public static final int styleableSet29Index4;
    public static final int styleableSet32Index9;
    public static final int styleableSet34Index45;
    public static final int styleableFrameLayoutIndex5;
    public static final int styleableViewGroupIndex24;
    public static final int styleableSet10Index1;
    public static final int styleableSet18Index0;
    public static final int styleableSet29Index5;
    public static final int styleableSet32Index10;
    public static final int styleableSet34Index46;
    public static final int styleableFrameLayoutIndex6;
    public static final int styleableViewGroupIndex25;
    public static final int styleableSet18Index1;
    public static final int styleableSet29Index6;
    public static final int styleableSet32Index12;
    public static final int styleableSet34Index47;
    public static final int styleableFrameLayoutIndex7;
    public static final int styleableViewGroupIndex26;
    public static final int styleableSet11Index0;
    public static final int styleableSet18Index2;
    public static final int styleableSet29Index7;
    public static final int styleableSet32Index14;
    public static final int styleableSet34Index48;
    public static final int styleableViewGroupIndex27;
    public static final int styleableSet11Index1;
    public static final int styleableSet29Index8;
    public static final int styleableSet34Index49;
    /**
     * styleableSearchView has two entries, 2130969188 and 2130969189, at indices 0 and 1.
     */
    public static final int styleableSearchViewIndex0;
    public static final int styleableViewGroupIndex28;
    public static final int styleableSet19Index1;
    public static final int styleableSet29Index9;
    public static final int styleableSet33Index0;
    public static final int styleableSet34Index50;
    public static final int styleableSearchViewIndex1;
    public static final int styleableViewGroupIndex29;
    public static final int styleableSet12Index0;
    public static final int styleableSet19Index2;
    public static final int styleableSet34Index51;
    public static final int styleableViewGroupIndex30;
    public static final int styleableSet12Index1;
    public static final int styleableSet19Index3;
    public static final int styleableSet30Index0;
    /**
     * Entry 0 of styleableSet34 is 16842766, which is also entry 0 of styleableSet12, so this
     * constant and styleableSet12Index0 both equal 0 and read the same id from their own tables.
     */
    public static final int styleableSet34Index0;
    public static final int styleableSet34Index52;
    /**
     * styleableToolbar holds 7 ids, so indices 0 to 6 are valid; index 0 reads 2130968644.
     */
    public static final int styleableToolbarIndex0;
    public static final int styleableViewGroupIndex31;
    public static final int styleableSet12Index2;
    public static final int styleableSet19Index4;
    public static final int styleableSet30Index1;
    public static final int styleableSet34Index1;
    public static final int styleableSet34Index55;
    public static final int styleableToolbarIndex1;
    public static final int styleableViewGroupIndex32;
    public static final int styleableSet12Index3;
    public static final int styleableSet19Index6;
    public static final int styleableSet30Index2;
    public static final int styleableSet34Index2;
    public static final int styleableSet34Index56;
    public static final int styleableToolbarIndex2;
    public static final int styleableViewGroupIndex33;
    public static final int styleableSet12Index4;
    public static final int styleableSet19Index7;
    public static final int styleableSet30Index3;
    public static final int styleableSet34Index3;
    public static final int styleableSet34Index57;
    public static final int styleableToolbarIndex3;
    public static final int styleableViewGroupIndex34;
    public static final int styleableSet12Index5;
    public static final int styleableSet19Index8;
    public static final int styleableSet30Index4;
    public static final int styleableSet34Index4;
    public static final int styleableSet34Index58;
    public static final int styleableToolbarIndex4;
    public static final int styleableViewGroupIndex35;
    public static final int styleableSet12Index6;
    public static final int styleableSet19Index9;
    public static final int styleableSet30Index5;
    public static final int styleableSet34Index5;
    public static final int styleableSet34Index59;
    public static final int styleableToolbarIndex5;
    public static final int styleableViewGroupIndex36;
    public static final int styleableSet12Index7;
    public static final int styleableSet30Index6;
    public static final int styleableSet34Index6;
    public static final int styleableSet34Index60;
    public static final int styleableToolbarIndex6;
    public static final int styleableViewGroupIndex37;
    public static final int styleableSet12Index8;
    public static final int styleableSet20Index0;
    public static final int styleableSet30Index7;
    public static final int styleableSet34Index7;
    public static final int styleableSet34Index61;
    public static final int styleableViewGroupIndex39;
    public static final int styleableSet12Index9;
    public static final int styleableSet20Index1;
    public static final int styleableSet34Index8;
    public static final int styleableSet34Index62;
    public static final int styleableTextAppearanceIndex0;
    public static final int styleableViewGroupIndex40;
    public static final int styleableSet12Index10;
    public static final int styleableSet20Index2;
    /**
     * styleableSet31 holds 26 ids rising by one from 2130969431 to 2130969453 at indices 0 to 22,
     * after which index 23 reads 2130969455, not 2130969454; counting from the first id gives the
     * right index only up to 22.
     */
    public static final int styleableSet31Index0;
    public static final int styleableSet34Index9;
    public static final int styleableTextAppearanceIndex1;
    public static final int styleableViewGroupIndex41;
    public static final int styleableSet12Index11;
    public static final int styleableSet20Index3;
    public static final int styleableSet31Index1;
    public static final int styleableSet34Index10;
    /**
     * styleableSet35 has three entries, indices 0 to 2; indices 1 and 2 read the consecutive ids
     * 2130968952 and 2130968953.
     */
    public static final int styleableSet35Index0;
    public static final int styleableTextAppearanceIndex2;
    public static final int styleableSet12Index12;
    public static final int styleableSet20Index4;
    public static final int styleableSet31Index2;
    public static final int styleableSet34Index11;
    public static final int styleableSet35Index1;
    public static final int styleableTextAppearanceIndex3;
    public static final int styleableLinearLayoutIndex0;
    public static final int styleableSet12Index15;
    public static final int styleableSet20Index5;
    public static final int styleableSet31Index3;
    public static final int styleableSet34Index12;
    public static final int styleableSet35Index2;
    public static final int styleableTextAppearanceIndex4;
    public static final int styleableLinearLayoutIndex1;
    public static final int styleableSet12Index16;
    public static final int styleableSet20Index6;
    public static final int styleableSet31Index4;
    public static final int styleableSet34Index13;
    /**
     * Every table lists its ids in ascending numeric order. Putting a new id at its sorted place
     * shifts each later entry up by one, so every index constant for that table at or above that
     * place would have to grow by one to keep reading the same id.
     */
    public static final int[] styleableFrameLayout;
    public static final int[] styleableSearchView;
    public static final int[] styleableViewGroup;
    public static final int[] styleableLinearLayout;
    public static final int[] styleableSet07;
    public static final int[] styleableSet08;
    public static final int[] styleableSet09;
    public static final int[] styleableSet20;
    public static final int[] styleableToolbar;
    public static final int[] styleableTextAppearance;
    /**
     * Declared final, which fixes only the reference: the 63 elements can still be written through
     * it, and any code reading the array sees such a write.
     */
    public static final int[] styleableSet34;
    public static final int[] styleableSet30;
    public static final int[] styleableSet11;
    public static final int[] styleableSet10;
    public static final int[] styleableSet28;
    public static final int[] styleableSet12;
    public static final int[] styleableSet14;
    public static final int[] styleableSet13;
    public static final int[] styleableSet16;
    public static final int[] styleableSet15;
    public static final int[] styleableSet18;
    public static final int[] styleableSet21;
    public static final int[] styleableSet22;
    public static final int[] styleableSet19;
    public static final int[] styleableSet27;
    public static final int[] styleableSet25;
    public static final int[] styleableSet24;
    public static final int[] styleableSet26;
    public static final int[] styleableSet23;
    public static final int[] styleableSet29;
    public static final int[] styleableSet31;
    public static final int[] styleableSet32;
    public static final int[] styleableSet17;
    public static final int[] styleableSet33;
    /**
     * Like every field above it, this is a blank final, so the compiler requires the static
     * initializer to assign it exactly once; dropping or repeating its assignment is a compile
     * error.
     */
    public static final int[] styleableSet35;

    static {
        // Assigning here instead of at each declaration means none of these fields is a
        // compile-time constant: other classes read the current value at run time instead of
        // copying the number in, none can serve as a switch case label, and the first read of any
        // of them runs this whole block, arrays included.
        styleableTextAppearanceIndex5 = 5;
        styleableLinearLayoutIndex2 = 2;
        styleableSet20Index7 = 7;
        styleableSet31Index5 = 5;
        styleableSet34Index14 = 14;
        styleableTextAppearanceIndex6 = 6;
        styleableLinearLayoutIndex3 = 3;
        styleableSet13Index0 = 0;
        styleableSet20Index8 = 8;
        styleableSet31Index6 = 6;
        styleableSet34Index15 = 15;
        styleableTextAppearanceIndex7 = 7;
        styleableLinearLayoutIndex4 = 4;
        styleableSet20Index9 = 9;
        styleableSet31Index7 = 7;
        styleableSet34Index16 = 16;
        styleableTextAppearanceIndex8 = 8;
        styleableLinearLayoutIndex5 = 5;
        styleableSet14Index0 = 0;
        styleableSet31Index8 = 8;
        styleableSet34Index17 = 17;
        styleableTextAppearanceIndex9 = 9;
        styleableLinearLayoutIndex6 = 6;
        styleableSet14Index1 = 1;
        styleableSet21Index0 = 0;
        styleableSet31Index9 = 9;
        styleableSet34Index18 = 18;
        styleableTextAppearanceIndex10 = 10;
        styleableSet21Index1 = 1;
        styleableSet31Index10 = 10;
        styleableSet34Index19 = 19;
        styleableTextAppearanceIndex11 = 11;
        styleableSet07Index0 = 0;
        styleableSet15Index0 = 0;
        styleableSet31Index11 = 11;
        styleableSet34Index20 = 20;
        styleableSet07Index1 = 1;
        styleableSet15Index1 = 1;
        styleableSet22Index0 = 0;
        styleableSet31Index12 = 12;
        styleableSet34Index21 = 21;
        // Each value assigned equals the number in the constant's name, which is what lets
        // styleableViewGroup[styleableViewGroupIndex5] read the sixth id, 16843087.
        styleableViewGroupIndex0 = 0;
        styleableSet15Index2 = 2;
        styleableSet22Index1 = 1;
        styleableSet31Index13 = 13;
        styleableSet34Index22 = 22;
        styleableViewGroupIndex1 = 1;
        styleableSet08Index0 = 0;
        styleableSet31Index14 = 14;
        styleableSet34Index23 = 23;
        styleableViewGroupIndex2 = 2;
        styleableSet08Index1 = 1;
        styleableSet16Index0 = 0;
        styleableSet23Index0 = 0;
        styleableSet31Index15 = 15;
        styleableSet34Index24 = 24;
        styleableViewGroupIndex3 = 3;
        styleableSet08Index2 = 2;
        styleableSet23Index1 = 1;
        styleableSet31Index16 = 16;
        styleableSet34Index25 = 25;
        styleableViewGroupIndex4 = 4;
        styleableSet17Index0 = 0;
        styleableSet31Index17 = 17;
        styleableSet34Index26 = 26;
        styleableViewGroupIndex5 = 5;
        // styleableSet09Index0 through styleableSet09Index16 cover all 17 entries of
        // styleableSet09; for example index 10 reads 2130969251.
        styleableSet09Index0 = 0;
        styleableSet17Index1 = 1;
        styleableSet24Index0 = 0;
        styleableSet31Index18 = 18;
        styleableSet34Index27 = 27;
        styleableViewGroupIndex6 = 6;
        styleableSet09Index1 = 1;
        styleableSet17Index2 = 2;
        styleableSet24Index1 = 1;
        styleableSet31Index19 = 19;
        styleableSet34Index28 = 28;
        styleableViewGroupIndex7 = 7;
        styleableSet09Index2 = 2;
        styleableSet17Index3 = 3;
        styleableSet24Index2 = 2;
        styleableSet31Index20 = 20;
        styleableSet34Index29 = 29;
        styleableViewGroupIndex8 = 8;
        styleableSet09Index3 = 3;
        styleableSet17Index4 = 4;
        styleableSet31Index21 = 21;
        styleableSet34Index30 = 30;
        styleableViewGroupIndex9 = 9;
        styleableSet09Index4 = 4;
        styleableSet17Index5 = 5;
        styleableSet25Index0 = 0;
        styleableSet31Index22 = 22;
        styleableSet34Index31 = 31;
        styleableViewGroupIndex10 = 10;
        styleableSet09Index5 = 5;
        styleableSet17Index6 = 6;
        styleableSet25Index1 = 1;
        styleableSet31Index23 = 23;
        styleableSet34Index32 = 32;
        styleableViewGroupIndex11 = 11;
        styleableSet09Index6 = 6;
        styleableSet17Index7 = 7;
        styleableSet25Index2 = 2;
        styleableSet31Index24 = 24;
        styleableSet34Index33 = 33;
        styleableViewGroupIndex12 = 12;
        styleableSet09Index7 = 7;
        styleableSet17Index8 = 8;
        styleableSet31Index25 = 25;
        styleableSet34Index34 = 34;
        styleableViewGroupIndex13 = 13;
        styleableSet09Index8 = 8;
        styleableSet17Index9 = 9;
        styleableSet26Index0 = 0;
        styleableSet34Index35 = 35;
        styleableViewGroupIndex14 = 14;
        styleableSet09Index9 = 9;
        styleableSet17Index10 = 10;
        styleableSet32Index0 = 0;
        styleableSet34Index36 = 36;
        styleableViewGroupIndex15 = 15;
        styleableSet09Index10 = 10;
        styleableSet17Index11 = 11;
        styleableSet27Index0 = 0;
        styleableSet32Index1 = 1;
        styleableSet34Index37 = 37;
        styleableViewGroupIndex16 = 16;
        styleableSet09Index11 = 11;
        styleableSet17Index12 = 12;
        styleableSet32Index2 = 2;
        styleableSet34Index38 = 38;
        styleableViewGroupIndex17 = 17;
        styleableSet09Index12 = 12;
        styleableSet17Index13 = 13;
        styleableSet28Index0 = 0;
        styleableSet32Index3 = 3;
        styleableSet34Index39 = 39;
        styleableViewGroupIndex18 = 18;
        styleableSet09Index13 = 13;
        styleableSet17Index14 = 14;
        styleableSet32Index4 = 4;
        styleableSet34Index40 = 40;
        // FrameLayout indices 0 to 7 cover its 8 ids; index 3 reads 2130968943, an id also at
        // index 4 of styleableSet12, index 9 of styleableSet17 and index 6 of styleableSet30.
        styleableFrameLayoutIndex0 = 0;
        styleableViewGroupIndex19 = 19;
        styleableSet09Index14 = 14;
        styleableSet17Index15 = 15;
        styleableSet29Index0 = 0;
        styleableSet32Index5 = 5;
        styleableSet34Index41 = 41;
        styleableFrameLayoutIndex1 = 1;
        styleableViewGroupIndex20 = 20;
        styleableSet09Index15 = 15;
        styleableSet17Index16 = 16;
        styleableSet29Index1 = 1;
        styleableSet32Index6 = 6;
        styleableSet34Index42 = 42;
        styleableFrameLayoutIndex2 = 2;
        styleableViewGroupIndex21 = 21;
        styleableSet09Index16 = 16;
        styleableSet17Index19 = 19;
        styleableSet29Index2 = 2;
        styleableSet32Index7 = 7;
        styleableSet34Index43 = 43;
        styleableFrameLayoutIndex3 = 3;
        styleableViewGroupIndex22 = 22;
        styleableSet17Index20 = 20;
        styleableSet29Index3 = 3;
        styleableSet32Index8 = 8;
        styleableSet34Index44 = 44;
        styleableFrameLayoutIndex4 = 4;
        styleableViewGroupIndex23 = 23;
        styleableSet10Index0 = 0;
        styleableSet29Index4 = 4;
        styleableSet32Index9 = 9;
        styleableSet34Index45 = 45;
        styleableFrameLayoutIndex5 = 5;
        styleableViewGroupIndex24 = 24;
        styleableSet10Index1 = 1;
        styleableSet18Index0 = 0;
        styleableSet29Index5 = 5;
        styleableSet32Index10 = 10;
        styleableSet34Index46 = 46;
        styleableFrameLayoutIndex6 = 6;
        styleableViewGroupIndex25 = 25;
        styleableSet18Index1 = 1;
        styleableSet29Index6 = 6;
        // Index 12 of styleableSet32 reads 2130969010 and index 14 reads 2130969462.
        styleableSet32Index12 = 12;
        styleableSet34Index47 = 47;
        styleableFrameLayoutIndex7 = 7;
        styleableViewGroupIndex26 = 26;
        styleableSet11Index0 = 0;
        styleableSet18Index2 = 2;
        styleableSet29Index7 = 7;
        styleableSet32Index14 = 14;
        styleableSet34Index48 = 48;
        styleableViewGroupIndex27 = 27;
        styleableSet11Index1 = 1;
        styleableSet29Index8 = 8;
        styleableSet34Index49 = 49;
        // styleableSearchView has only two entries, so these two constants are its whole set of
        // positions.
        styleableSearchViewIndex0 = 0;
        styleableViewGroupIndex28 = 28;
        styleableSet19Index1 = 1;
        styleableSet29Index9 = 9;
        styleableSet33Index0 = 0;
        styleableSet34Index50 = 50;
        styleableSearchViewIndex1 = 1;
        styleableViewGroupIndex29 = 29;
        styleableSet12Index0 = 0;
        styleableSet19Index2 = 2;
        styleableSet34Index51 = 51;
        styleableViewGroupIndex30 = 30;
        styleableSet12Index1 = 1;
        styleableSet19Index3 = 3;
        styleableSet30Index0 = 0;
        styleableSet34Index0 = 0;
        styleableSet34Index52 = 52;
        // Toolbar indices 0 to 6 match its 7 entries; index 3, for instance, reads 2130969043.
        styleableToolbarIndex0 = 0;
        styleableViewGroupIndex31 = 31;
        styleableSet12Index2 = 2;
        styleableSet19Index4 = 4;
        styleableSet30Index1 = 1;
        styleableSet34Index1 = 1;
        styleableSet34Index55 = 55;
        styleableToolbarIndex1 = 1;
        styleableViewGroupIndex32 = 32;
        styleableSet12Index3 = 3;
        styleableSet19Index6 = 6;
        styleableSet30Index2 = 2;
        styleableSet34Index2 = 2;
        styleableSet34Index56 = 56;
        styleableToolbarIndex2 = 2;
        styleableViewGroupIndex33 = 33;
        styleableSet12Index4 = 4;
        styleableSet19Index7 = 7;
        styleableSet30Index3 = 3;
        styleableSet34Index3 = 3;
        styleableSet34Index57 = 57;
        styleableToolbarIndex3 = 3;
        styleableViewGroupIndex34 = 34;
        styleableSet12Index5 = 5;
        styleableSet19Index8 = 8;
        styleableSet30Index4 = 4;
        styleableSet34Index4 = 4;
        styleableSet34Index58 = 58;
        styleableToolbarIndex4 = 4;
        styleableViewGroupIndex35 = 35;
        styleableSet12Index6 = 6;
        styleableSet19Index9 = 9;
        styleableSet30Index5 = 5;
        styleableSet34Index5 = 5;
        styleableSet34Index59 = 59;
        styleableToolbarIndex5 = 5;
        styleableViewGroupIndex36 = 36;
        styleableSet12Index7 = 7;
        styleableSet30Index6 = 6;
        styleableSet34Index6 = 6;
        styleableSet34Index60 = 60;
        styleableToolbarIndex6 = 6;
        styleableViewGroupIndex37 = 37;
        styleableSet12Index8 = 8;
        styleableSet20Index0 = 0;
        styleableSet30Index7 = 7;
        styleableSet34Index7 = 7;
        styleableSet34Index61 = 61;
        styleableViewGroupIndex39 = 39;
        styleableSet12Index9 = 9;
        styleableSet20Index1 = 1;
        styleableSet34Index8 = 8;
        styleableSet34Index62 = 62;
        styleableTextAppearanceIndex0 = 0;
        styleableViewGroupIndex40 = 40;
        styleableSet12Index10 = 10;
        styleableSet20Index2 = 2;
        styleableSet31Index0 = 0;
        styleableSet34Index9 = 9;
        styleableTextAppearanceIndex1 = 1;
        styleableViewGroupIndex41 = 41;
        styleableSet12Index11 = 11;
        styleableSet20Index3 = 3;
        styleableSet31Index1 = 1;
        styleableSet34Index10 = 10;
        styleableSet35Index0 = 0;
        styleableTextAppearanceIndex2 = 2;
        styleableSet12Index12 = 12;
        styleableSet20Index4 = 4;
        styleableSet31Index2 = 2;
        styleableSet34Index11 = 11;
        styleableSet35Index1 = 1;
        styleableTextAppearanceIndex3 = 3;
        // LinearLayout index 0 reads 2130968736, while indices 4 and 6 read 2130969361 and
        // 2130969382, the same ids held at indices 1 and 2 of styleableSet18.
        styleableLinearLayoutIndex0 = 0;
        styleableSet12Index15 = 15;
        styleableSet20Index5 = 5;
        styleableSet31Index3 = 3;
        styleableSet34Index12 = 12;
        styleableSet35Index2 = 2;
        styleableTextAppearanceIndex4 = 4;
        styleableLinearLayoutIndex1 = 1;
        styleableSet12Index16 = 16;
        styleableSet20Index6 = 6;
        styleableSet31Index4 = 4;
        styleableSet34Index13 = 13;
        // Arrays are built after all index constants, though nothing in this block depends on that
        // order. Each new int[] creates a fresh array, so two tables with equal contents are still
        // different objects.
        styleableFrameLayout = new int[]{16842964, 16843919, 16844096, 2130968943, 2130968963, 2130969191, 2130969192, 2130969413};
        styleableSearchView = new int[]{2130969188, 2130969189};
        styleableToolbar = new int[]{2130968644, 2130968654, 2130968656, 2130969043, 2130969247, 2130969285, 2130969563};
        // styleableTextAppearance[styleableTextAppearanceIndex10] evaluates to 2130969023, and
        // index 11 gives 2130969363; index 12 gives 2130969366.
        styleableTextAppearance = new int[]{16843840, 2130968652, 2130968663, 2130968664, 2130968665, 2130968666, 2130968667, 2130968669, 2130968670, 2130968671, 2130969023, 2130969363, 2130969366};
        // The pair 2130969363 and 2130969366 appears here at indices 37 and 38, in
        // styleableTextAppearance at 11 and 12, in styleableSet12 at 13 and 14, in styleableSet17
        // at 17 and 18, in styleableSet34 at 53 and 54 and in styleableSet23 at 0 and 1, so a
        // constant gives the right id only with the table its name gives.
        styleableViewGroup = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968737, 2130968738, 2130968741, 2130968742, 2130968744, 2130968745, 2130968746, 2130968748, 2130968749, 2130968750, 2130968751, 2130968752, 2130968753, 2130968754, 2130968759, 2130968760, 2130968761, 2130968763, 2130968777, 2130968778, 2130968779, 2130968780, 2130968781, 2130968782, 2130968783, 2130968954, 2130969034, 2130969046, 2130969050, 2130969346, 2130969363, 2130969366, 2130969375, 2130969487, 2130969491};
        // Seven ids; the first four lie between 2130968736 and 2130968757 and the last three
        // between 2130969361 and 2130969382.
        styleableLinearLayout = new int[]{2130968736, 2130968755, 2130968756, 2130968757, 2130969361, 2130969381, 2130969382};
        styleableSet07 = new int[]{2130968773, 2130968776};
        styleableSet08 = new int[]{2130968774, 2130969239, 2130969362};
        // The seven ids from 2130968965 to 2130968971 are consecutive and sit at indices 3 to 9,
        // so styleableSet09Index3 reads 2130968965 and styleableSet09Index9 reads 2130968971.
        styleableSet09 = new int[]{2130968788, 2130968789, 2130968836, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970, 2130968971, 2130969251, 2130969351, 2130969353, 2130969414, 2130969512, 2130969513, 2130969523};
        styleableSet10 = new int[]{2130969124, 2130969125};
        styleableSet11 = new int[]{2130968661, 2130968662};
        // styleableSet12 has 17 entries, indices 0 to 16; index 15 reads 2130969375 and index 16
        // reads 2130969559.
        styleableSet12 = new int[]{16842766, 2130968652, 2130968653, 2130968672, 2130968943, 2130968954, 2130968979, 2130968980, 2130969034, 2130969044, 2130969249, 2130969330, 2130969346, 2130969363, 2130969366, 2130969375, 2130969559};
        styleableSet13 = new int[]{2130968661};
        styleableSet14 = new int[]{2130969097, 2130969195};
        // styleableSet15 has three entries; index 2 reads 2130969020 and indices 0 and 1 read
        // 16843017 and 16843264.
        styleableSet15 = new int[]{16843017, 16843264, 2130969020};
        styleableSet16 = new int[]{16843296};
        // Of these 21 ids, 2130968943 sits at index 9, 2130969346 at index 16 and 2130969416, the
        // largest, at index 20.
        styleableSet17 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968652, 2130968653, 2130968845, 2130968943, 2130969045, 2130969047, 2130969048, 2130969049, 2130969051, 2130969052, 2130969346, 2130969363, 2130969366, 2130969415, 2130969416};
        styleableSet18 = new int[]{2130968735, 2130969361, 2130969382};
        // styleableSet19 holds 10 ids; indices 1 to 4 read the consecutive ids 2130968902 to
        // 2130968905 and indices 7 to 9 read 2130969583 to 2130969585.
        styleableSet19 = new int[]{16843277, 2130968902, 2130968903, 2130968904, 2130968905, 2130969284, 2130969336, 2130969583, 2130969584, 2130969585};
        // The first four entries of styleableSet20 are consecutive, 16843191 to 16843194, and its
        // remaining six are ids from 2130969081 to 2130969103 that are not consecutive.
        styleableSet20 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969081, 2130969090, 2130969091, 2130969098, 2130969099, 2130969103};
        styleableSet21 = new int[]{2130968702, 2130969560};
        styleableSet22 = new int[]{2130968702, 2130969560};
        styleableSet23 = new int[]{2130969363, 2130969366};
        styleableSet24 = new int[]{16843958, 16844159, 2130969194};
        styleableSet25 = new int[]{16842804, 16844159, 2130969194};
        // styleableSet26, styleableSet27, styleableSet28 and styleableSet33 each hold one id, so
        // index 0 is the only valid position in any of them.
        styleableSet26 = new int[]{2130969280};
        styleableSet27 = new int[]{2130969239};
        styleableSet28 = new int[]{2130968668};
        styleableSet29 = new int[]{2130968840, 2130968841, 2130968842, 2130968843, 2130968844, 2130968846, 2130968847, 2130968848, 2130968849, 2130968850};
        // styleableSet30 holds 8 ids, indices 0 to 7; index 6 reads 2130968943 and index 7 reads
        // 2130969245.
        styleableSet30 = new int[]{16843039, 2130968608, 2130968628, 2130968649, 2130968652, 2130968653, 2130968943, 2130969245};
        styleableSet31 = new int[]{2130969431, 2130969432, 2130969433, 2130969434, 2130969435, 2130969436, 2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969443, 2130969444, 2130969445, 2130969446, 2130969447, 2130969448, 2130969449, 2130969450, 2130969451, 2130969452, 2130969453, 2130969455, 2130969456, 2130969457};
        // Indices 0 to 3 read 16842901 to 16842904, and indices 4 and 5 read 16842906 and
        // 16842907, so styleableSet32Index4 reads 16842906, not 16842905.
        styleableSet32 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969010, 2130969018, 2130969462, 2130969490};
        styleableSet33 = new int[]{2130969488};
        // 63 ids from 16842766 at index 0 to 2130969425 at index 62; the run 2130968678 to
        // 2130968688 fills indices 3 to 13, so styleableSet34Index3 reads 2130968678.
        styleableSet34 = new int[]{16842766, 16842906, 16843088, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688, 2130968851, 2130968852, 2130968853, 2130968854, 2130968855, 2130968856, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968964, 2130969029, 2130969030, 2130969031, 2130969032, 2130969037, 2130969038, 2130969039, 2130969040, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969318, 2130969319, 2130969320, 2130969326, 2130969327, 2130969328, 2130969363, 2130969366, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969423, 2130969424, 2130969425};
        // This is the last assignment in the block; once it finishes, class initialization is
        // complete and every field above holds its value.
        styleableSet35 = new int[]{16842804, 2130968952, 2130968953};
    }
}
