#!/usr/bin/env bash
# Run by Maven (process-classes) from the project root, after the app and stubs/java are compiled.
# Builds with Debian's aapt and the JDK's keytool and jarsigner:
#  - the platform's plugin APK stand-in from stubs/plugin (versionCode 1 for assets, 2 for the server stand-in),
#    signed, and unsigned as another app could leave it,
#  - target/assets (src/main/assets plus pluginpaysdk.apk) and the resource APK Robolectric reads,
#  - the server stand-in's key store and the trust store the tests and runs use.
set -euo pipefail
FW=/usr/share/android-framework-res/framework-res.apk
T=target
ANDROID_JAR=$(cat "$T/android-classpath.txt")

# androidx.test monitor's classes, for Robolectric on the test class path
mkdir -p "$T/monitor"
(cd "$T/monitor" && jar xf ../aar/monitor.aar classes.jar)

# the plugin APK stand-in: its classes go into the APK, never onto the app's class path;
# signed with the build's plugin key, as the platform signs its plugin (PluginLoader checks the signer)
[ -f "$T/plugin.jks" ] || keytool -genkeypair -alias plugin -keyalg RSA -keysize 2048 -validity 3650 \
    -storetype JKS -dname "CN=plugin" -keystore "$T/plugin.jks" -storepass changeit -keypass changeit -noprompt
rm -rf "$T/plugin/classes" && mkdir -p "$T/plugin/classes"
javac -nowarn -encoding UTF-8 --release 17 -d "$T/plugin/classes" -cp "$T/classes:$ANDROID_JAR" \
    $(find stubs/plugin/java -name '*.java')
for v in 1 2; do
    U="$T/plugin/unsigned-v$v.apk" A="$T/plugin/pluginpaysdk-v$v.apk"
    aapt package -f -M stubs/plugin/AndroidManifest.xml -I "$FW" --replace-version \
        --version-code "$v" --version-name "$v.0" -F "$U.new"
    (cd "$T/plugin/classes" && aapt add "../unsigned-v$v.apk.new" $(find . -name '*.class' | sed 's|^\./||') >/dev/null)
    # a signature carries its time: signed again only when the APK changed, so that a rebuild leaves
    # the file, and the MD5 the server stand-in offers for it, as they were
    if [ -f "$A" ] && cmp -s "$U.new" "$U"; then rm "$U.new"; continue; fi
    mv "$U.new" "$U"
    # signed on a copy, and only the signature's files added behind the entries as aapt wrote them:
    # Robolectric keeps the zip directory it first read for a path, so a plugin file copied over
    # another stays readable only while its manifest entry keeps aapt's place and form
    cp "$U" "$T/plugin/signed.jar"
    cp "$U" "$A"
    jarsigner -keystore "$T/plugin.jks" -storepass changeit "$T/plugin/signed.jar" plugin >/dev/null
    (cd "$T/plugin" && jar xf signed.jar META-INF && aapt add "pluginpaysdk-v$v.apk" META-INF/* >/dev/null \
        && rm -r META-INF signed.jar)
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
