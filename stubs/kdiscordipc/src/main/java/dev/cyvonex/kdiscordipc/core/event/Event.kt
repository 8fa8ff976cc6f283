// Replacement of the Discord IPC client (not served here): an event the client dispatches.
package dev.cyvonex.kdiscordipc.core.event

interface Event
