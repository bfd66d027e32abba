/*
 * Wraps one enum of six catalog views, RECENTS through ALERTS. Each view gets an integer code
 * through the constructor. Each constant overrides all four abstract members in its own body,
 * because the enum supplies no shared defaults. A caller reads a view's depth, drawable id,
 * navigation style and request tag through the constant itself.
 */
package com.oracle.obi.models

class CatalogViewType {

    /**
     * The codes passed in run 0 to 5 in declaration order, so they equal each constant's ordinal.
     */
    enum class CatalogViewEnum private constructor( type: Int) {

        RECENTS(0) {
            override val isCatalogStyleNavigation: Boolean
                get() = TODO("not implemented")
            override val drawableResId: Int
                get() = TODO("not implemented")
            override val requestTag: String?
                get() = TODO("not implemented")
            override var catalogDepth: Int
                get() = TODO("not implemented")
                set(value) = TODO("not implemented")

        },
        FAVORITES(1) {
            override val isCatalogStyleNavigation: Boolean
                get() = TODO("not implemented")
            override val drawableResId: Int
                get() = TODO("not implemented")
            override val requestTag: String?
                get() = TODO("not implemented")

            override var catalogDepth: Int
                get() = TODO("not implemented")
                set(value) = TODO("not implemented")
        },
        DASHBOARDS(2) {
            override val isCatalogStyleNavigation: Boolean
                get() = TODO("not implemented")
            override val drawableResId: Int
                get() = TODO("not implemented")
            override val requestTag: String?
                get() = TODO("not implemented")

            override var catalogDepth: Int
                get() = TODO("not implemented")
                set(value) = TODO("not implemented")
        },
        CATALOG(3) {
            override val isCatalogStyleNavigation: Boolean
                get() = TODO("not implemented")
            override val drawableResId: Int
                get() = TODO("not implemented")
            override val requestTag: String?
                get() = TODO("not implemented")

            override var catalogDepth: Int
                get() = TODO("not implemented")
                set(value) = TODO("not implemented")
        },
        SEARCH(4) {
            override val isCatalogStyleNavigation: Boolean
                get() = TODO("not implemented")
            override val drawableResId: Int
                get() = TODO("not implemented")
            override val requestTag: String?
                get() = TODO("not implemented")

            override var catalogDepth: Int
                get() = TODO("not implemented")
                set(value) = TODO("not implemented")
        },
        ALERTS(5) {
            override val isCatalogStyleNavigation: Boolean
                get() = TODO("not implemented")
            override val drawableResId: Int
                get() = TODO("not implemented")
            override val requestTag: String?
                get() = TODO("not implemented")

            override var catalogDepth: Int
                get() = TODO("not implemented")
                set(value) = TODO("not implemented")
        }
        ;

        /**
         * Because this is a var, every constant must override both the getter and the setter. Each
         * constant is a single shared instance, so anything it stores here is seen by every
         * caller.
         */
        abstract var catalogDepth: Int

        abstract val drawableResId: Int

        abstract val isCatalogStyleNavigation: Boolean

        /**
         * Nullable, so a constant may report no tag, and callers must handle null.
         */
        abstract val requestTag: String?
    }
}
