/* Stand-in for libnativeframework, the game's native engine, which is not part of this project.
 * MainActivity loads it by name; this empty library lets that load succeed. */
