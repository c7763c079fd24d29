#!/usr/bin/env bash
# Run by Maven (process-classes) from the project root, after the app and stubs/java are compiled.
# Builds with Debian's aapt and the JDK's keytool:
#  - the platform's plugin APK stand-in from stubs/plugin (versionCode 1 for assets, 2 for the server stand-in),
#  - target/assets (src/main/assets plus pluginpaysdk.apk) and the resource APK Robolectric reads,
#  - the server stand-in's key store and the trust store the tests and runs use.
set -euo pipefail
FW=/usr/share/android-framework-res/framework-res.apk
T=target
ANDROID_JAR=$(cat "$T/android-classpath.txt")

# androidx.test monitor's classes, for Robolectric on the test class path
mkdir -p "$T/monitor"
(cd "$T/monitor" && jar xf ../aar/monitor.aar classes.jar)

# the plugin APK stand-in: its classes go into the APK, never onto the app's class path
rm -rf "$T/plugin" && mkdir -p "$T/plugin/classes"
javac -nowarn -encoding UTF-8 --release 17 -d "$T/plugin/classes" -cp "$T/classes:$ANDROID_JAR" \
    $(find stubs/plugin/java -name '*.java')
for v in 1 2; do
    aapt package -f -M stubs/plugin/AndroidManifest.xml -I "$FW" --replace-version \
        --version-code "$v" --version-name "$v.0" -F "$T/plugin/pluginpaysdk-v$v.apk"
    (cd "$T/plugin/classes" && aapt add "../pluginpaysdk-v$v.apk" $(find . -name '*.class' | sed 's|^\./||') >/dev/null)
done

# the app's assets and the resource APK (manifest + assets) for Robolectric
rm -rf "$T/assets" && mkdir -p "$T/assets"
cp -r src/main/assets/. "$T/assets/"
cp "$T/plugin/pluginpaysdk-v1.apk" "$T/assets/pluginpaysdk.apk"
aapt package -f -M src/main/AndroidManifest.xml -A "$T/assets" -I "$FW" -F "$T/resources.ap_"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.library
PROPS

# the server stand-in's certificate for api.gameplatform.example, and a trust store holding it
if [ ! -f "$T/truststore.jks" ]; then
    rm -f "$T/server.jks"
    keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -storetype JKS \
        -dname "CN=api.gameplatform.example" -ext "SAN=dns:api.gameplatform.example" \
        -keystore "$T/server.jks" -storepass changeit -keypass changeit -noprompt
    keytool -exportcert -alias server -keystore "$T/server.jks" -storepass changeit -file "$T/server.cer"
    keytool -importcert -noprompt -alias server -file "$T/server.cer" -storetype JKS \
        -keystore "$T/truststore.jks" -storepass changeit
fi
