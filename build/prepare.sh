#!/usr/bin/env bash
# Android build steps Maven has no plugin for here: unpack the AARs copied to target/aar,
# make R (and a resource apk for Robolectric) from src/main/res with aapt, and tell Robolectric
# where they are. Re-runs only the steps whose inputs changed.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar-res $T/generated-sources/r $T/test-classes/com/android/tools

# 1. Library classes: each AAR's classes.jar and libs/*.jar into target/classes; its res for aapt.
for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    out=$T/aar-res/$name
    [ -f "$out/.done" ] && continue
    rm -rf "$out"; mkdir -p "$out"
    unzip -q -o "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$out" 2>/dev/null || true
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d $T/classes 2>/dev/null
    done
    # aapt v1 rejects some newer syntax: <id name=…/>, a format on android: attrs in styleables,
    # and @id/x used before its @+id/x.
    if [ -d "$out/res" ]; then
        find "$out/res" -path '*/values*' -name '*.xml' -exec sed -i \
            -e 's|<id name="\([^"]*\)"[^/]*/>|<item type="id" name="\1"/>|g' \
            -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
        find "$out/res" -path '*/layout*' -name '*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
    fi
    touch "$out/.done"
done

# 2. Glide 3 is built against android.support.v4.app: rewrite it to androidx.fragment.app.
if [ ! -f $T/glide.done ]; then
    echo 'rule android.support.v4.app.** androidx.fragment.app.@1' > $T/glide.rules
    java -jar $T/aar/jarjar-1.3.jar process $T/glide.rules $T/aar/glide-3.7.0.jar $T/glide-androidx.jar
    unzip -q -o $T/glide-androidx.jar -x 'META-INF/*' -d $T/classes 2>/dev/null
    touch $T/glide.done
fi

# 3. R for the app from its res and every library's res; an R per library package whose
#    inner classes extend the app's.
stamp=$T/r.stamp
if [ ! -f $stamp ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml src/main/assets -newer $stamp 2>/dev/null | head -1)" ]; then
    args=(-S src/main/res)
    for d in $T/aar-res/*/res; do args+=(-S "$d"); done
    rm -rf $T/generated-sources/r/*
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" -A src/main/assets \
        -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_
    app=$T/generated-sources/r/com/lorvilia/mobikulGrocery/R.java
    sed -i 's/public static final class/public static class/' $app
    kinds=$(grep -o 'public static class [a-z_]*' $app | awk '{print $4}')
    for m in $T/aar-res/*/AndroidManifest.xml; do
        pkg=$(grep -o 'package="[^"]*"' "$m" | head -1 | cut -d'"' -f2)
        dir=$T/generated-sources/r/${pkg//.//}
        [ -f "$dir/R.java" ] && continue
        mkdir -p "$dir"
        { echo "package $pkg;"; echo "public final class R {"
          for k in $kinds; do echo "    public static class $k extends com.lorvilia.mobikulGrocery.R.$k {}"; done
          echo "}"; } > "$dir/R.java"
    done
    touch $stamp
fi

# 4. Where Robolectric finds the manifest, the resource apk and the R package.
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.lorvilia.mobikulGrocery
PROPS
