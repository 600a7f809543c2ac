#!/usr/bin/env bash
# Called by the build (pom.xml, generate-sources) with the path of every AAR dependency:
# unpacks each AAR, puts its classes into target/classes and packages the app's resources,
# manifest and assets with the AARs' resources into target/resources.apk with Debian's aapt.
# R classes go to target/r; the ones that the sources already hold are dropped.
set -e
rm -rf target/aar target/r
mkdir -p target/aar target/r target/classes
res=() packages=()
for aar in "$@"; do
  dir=target/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d target/classes; fi
  done
  if [ -d "$dir/res" ]; then
    # aapt1 does not know the <id name=".."/> shorthand
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -A src/main/assets -F target/resources.apk -J target/r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
rm -f target/r/com/TalreTra/R.java target/r/androidx/lifecycle/viewmodel/savedstate/R.java
