/* Stand-in for the game's native library libhellocpp.so (stubs/): a shared library that System.load accepts. */
int hellocpp_version(void) { return 1; }
