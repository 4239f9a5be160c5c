package unnamed

/** The stored bass level changed. */
class BassChangedEvent

/** The notification's close button switched the effects off. */
class CloseEqualizerEvent

/** The active equalizer curve or the on/off switch changed. */
class EqualizerChangedEvent

/** The notification's on/off button flipped the switch. */
class PresetChangedEvent

/** The surround preset changed. */
class SurroundChangedEvent

/** The stored virtualizer level changed. */
class VirtualizerChangedEvent
