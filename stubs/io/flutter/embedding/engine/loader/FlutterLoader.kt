// Stand-in for Flutter's loader and its start-up task (the engine is not here).
package io.flutter.embedding.engine.loader

import io.flutter.embedding.engine.FlutterJNI

/**
 * Only holds the FlutterJNI, unlike Flutter's FlutterLoader, which also offers startInitialization
 * to load the engine.
 */
class FlutterLoader(val flutterJNI: FlutterJNI) {
    class InitTask(val loader: FlutterLoader)
}
