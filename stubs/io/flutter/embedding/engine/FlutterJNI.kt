// Stand-in for Flutter's JNI bridge: the engine is not here, so it counts the font manager prefetches.
package io.flutter.embedding.engine

class FlutterJNI {
    @Volatile var prefetches = 0

    fun prefetchDefaultFontManager() {
        prefetches++
    }
}
