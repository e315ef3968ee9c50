/*
 * Stand-in for the native library "megjb" that CmgameApplication loads at start. The real library
 * belongs to the platform's billing SDK and is not available; this empty one lets the real
 * application class run.
 */
