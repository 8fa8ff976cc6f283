/*
 * Detects the host operating system from the os.name property, which Installer uses to pick a
 * per-OS install folder.
 */
package gg.galrazo.installer

object OperatingSystem {

    enum class OS {
        WINDOWS,
        MAC,
        LINUX,
    }

    /**
     * Lazy, so os.name is read only on first access; checks run in order, and an unmatched name
     * such as "sunos" falls back to LINUX.
     */
    val currentOS: OS by lazy {
        with(System.getProperty("os.name").lowercase()) {
            when {
                contains("win") -> {
                    OS.WINDOWS
                }

                contains("mac") -> {
                    OS.MAC
                }

                contains("nix") || contains("nux") || contains("aix") -> {
                    OS.LINUX
                }

                else -> {
                    OS.LINUX
                }
            }
        }
    }

}
