// Stand-in for Flutter's engine holder: its loader and the engine's JNI bridge (the engine is not here).
package Z5

import io.flutter.embedding.engine.FlutterJNI

class FlutterLoader(val f: FlutterJNI)

class a_2(val b: FlutterLoader)
