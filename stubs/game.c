/* Stand-in for the Cocos2d-x game's native library: an empty libgame.so for NewMoon's System.loadLibrary("game"). */
