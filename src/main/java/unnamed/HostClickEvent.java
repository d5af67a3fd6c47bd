package unnamed;

/** The user tapped the own photo on the transfer screen while a host click was awaited. */
public class HostClickEvent {
}
