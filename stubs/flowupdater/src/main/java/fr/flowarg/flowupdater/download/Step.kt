// Stand-in for FlowUpdater's update steps (FlowUpdater is not served here); FlowUpdater.update walks them in this order.
package fr.flowarg.flowupdater.download

enum class Step {
    INTEGRATION,
    MOD_PACK,
    READ,
    DL_LIBS,
    DL_ASSETS,
    EXTRACT_NATIVES,
    MOD_LOADER,
    MODS,
    EXTERNAL_FILES,
    POST_EXECUTIONS,
    END
}
