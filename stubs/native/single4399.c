/*
 * Stand-in for the single SDK's native library lib4399Single.so, which cannot be had here.
 * SdkInitializer only loads it (no native method is declared), so an empty library of that name
 * is enough. The build compiles it for the machine at hand into target/native.
 */
int single4399_loaded(void) { return 1; }
