package gg.galrazo.system.updater.process

object SystemPlatform {
    ////////////////////////////////
    // Public vals
    ////////////////////////////////

    // CURRENT OS
    val currentOS: OS by lazy {
        // The name is lowercased first, so "Windows" and "Mac OS X" match the substrings below.
        val os = System.getProperty("os.name").lowercase()
        return@lazy when {
            os.contains("win") -> OS.WINDOWS
            os.contains("mac") || os.contains("osx") || os.contains("darwin") -> OS.MAC
            // Unknown systems fall back to LINUX as well.
            os.contains("nix") || os.contains("nux") || os.contains("aix") -> OS.LINUX
            // For anything else
            else -> OS.LINUX
        }
    }

    // CURRENT ARCH
    val currentArch: String? by lazy {
        // The processor architecture ("amd64", "aarch64", ...); null when the JVM does not set it.
        System.getProperty("os.arch")
    }


    ////////////////////////////////
    // Methods
    ////////////////////////////////
    fun isARM() : Boolean {
        // Without a value, the machine is never treated as ARM.
        if (currentArch == null) return false
        return (currentArch == "arm64" || currentArch == "aarch64")
    }

    ////////////////////////////////
    // Enum
    ////////////////////////////////
    enum class OS {
        WINDOWS,
        MAC,
        LINUX,
    }
}
