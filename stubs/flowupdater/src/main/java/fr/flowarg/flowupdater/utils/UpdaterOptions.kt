// Stand-in for FlowUpdater's options (FlowUpdater is not served here): only the members the launcher sets.
package fr.flowarg.flowupdater.utils

class UpdaterOptions private constructor(val javaPath: String, val versionChecker: Boolean) {
    class UpdaterOptionsBuilder {
        private var javaPath = "java"
        private var versionChecker = true

        fun withJavaPath(javaPath: String) = apply { this.javaPath = javaPath }

        fun withVersionChecker(versionChecker: Boolean) = apply { this.versionChecker = versionChecker }

        fun build() = UpdaterOptions(javaPath, versionChecker)
    }
}
