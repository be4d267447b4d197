/*
 * Describes a migration of stored key/value data: optional old and new file names plus a list of
 * per-key value migrations. Each value migration gives an old key, a new key, and either a value
 * mapper or a new value supplier. Both levels are assembled through fluent builders whose methods
 * return the same builder, so calls chain and build() comes last.
 */
package com.vk.core.extensions

public class PrefMigration private constructor(
    public val oldFileName: String?,
    public val newFileName: String?,
    public val values: List<ValueMigration>
) {

    public class Builder {
        private var oldName: String? = null
        private var newName: String? = null
        /**
         * Every value* method appends here, and each entry is built at once, so key suppliers run
         * when the method is called, not in build().
         */
        private var migrations: MutableList<ValueMigration> = ArrayList()

        public fun oldFileName(name: () -> String): Builder {
            oldName = name()
            return this
        }

        public fun newFileName(name: () -> String): Builder {
            newName = name()
            return this
        }

        /**
         * Each map entry becomes a migration from its key to its value, e.g. "a" to "b" renames a
         * to b.
         */
        public fun valueKeys(keys: () -> Map<String, String>): Builder {
            migrations.addAll(keys().map { (oldKey, key) ->
                ValueMigration.Builder().keyOld2new { oldKey to key }.build()
            })
            return this
        }

        public fun valueKey(key: () -> String): Builder {
            migrations.add(ValueMigration.Builder().key(key).build())
            return this
        }

        public fun valueOld2newKeys(keys: () -> List<Pair<String, String>>): Builder {
            migrations.addAll(keys().map { (oldKey, newKey) ->
                ValueMigration.Builder().keyOld2new { oldKey to newKey }.build()
            })
            return this
        }

        public fun valueOld2newKey(keys: () -> Pair<String, String>): Builder {
            migrations.add(ValueMigration.Builder().keyOld2new(keys).build())
            return this
        }

        /**
         * The steps run on a fresh ValueMigration builder, and the builder they return is the one
         * that gets built.
         */
        public fun value(buildSteps: ValueMigration.Builder.() -> ValueMigration.Builder): Builder {
            val migration = ValueMigration.Builder().let(buildSteps).build()
            migrations.add(migration)
            return this
        }

        public fun build(): PrefMigration {
            return PrefMigration(oldName, newName, migrations)
        }

        /**
         * Runs the steps on this builder only for their side effects, ignoring the builder they
         * return, then builds.
         */
        public fun withMigration(buildSteps: Builder.() -> Builder): PrefMigration {
            buildSteps()
            return build()
        }
    }

    public class ValueMigration private constructor(
        public val oldKey: String,
        public val newKey: String,
        public val valueOld2new: (Any?) -> Any?,
        public val newValue: (() -> Any?)?
    ) {

        public class Builder {
            /**
             * Being lateinit, calling build() before key or keyOld2new fails with
             * UninitializedPropertyAccessException.
             */
            private lateinit var oldKey: String
            private lateinit var newKey: String
            private var valueMapper: (Any?) -> Any? = IDENTITY
            private var newValueSupplier: (() -> Any?)? = null

            public fun key(key: () -> String): Builder {
                // The supplier is invoked twice, once per key, so a supplier that returns
                // different strings yields different old and new keys.
                newKey = key()
                oldKey = key()
                return this
            }

            public fun keyOld2new(key: () -> Pair<String, String>): Builder {
                oldKey = key().first
                newKey = key().second
                return this
            }

            public fun newValue(value: () -> Any?): Builder {
                newValueSupplier = value
                return this
            }

            public fun valueOld2new(map: (Any?) -> Any?): Builder {
                valueMapper = map
                return this
            }

            public fun build(): ValueMigration {
                // A value mapper and a new value cannot be set together
                if (valueMapper != IDENTITY && newValueSupplier != null) {
                    throw IllegalStateException()
                }
                return ValueMigration(oldKey, newKey, valueMapper, newValueSupplier)
            }
        }
    }

    private companion object {
        val IDENTITY: (Any?) -> Any? = { it }
    }
}
