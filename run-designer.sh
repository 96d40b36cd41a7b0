#!/bin/bash
# Starts the designer in an Eclipse 4.26 workbench, under Xvfb when there is no display.
#   ./run-designer.sh [workspace]      builds the plug-in folder, stages the workbench and starts it
#   ./run-designer.sh --stage          builds and stages only (what EmbeddedServerTest needs)
# The workspace defaults to ~/branorel-workspace; its log is <workspace>/.metadata/.log.
set -e
cd "$(dirname "$0")"
ROOT=$PWD
E=$ROOT/target/eclipse
STAGE_ONLY=
if [ "$1" = "--stage" ]; then STAGE_ONLY=1; shift; fi
WS=$(realpath -m "${1:-$HOME/branorel-workspace}")

# The plug-in folder target/plugin/branorel.designer_<version>/, then the workbench bundles
# (target/eclipse/repo) and the Batik CSS jars that Eclipse's CSS engine needs as one bundle (target/eclipse/wrap).
mvn -q -DskipTests process-classes
rm -rf "$E"
mvn -q -Peclipse-runtime validate
PLUGIN=$(ls -d "$ROOT"/target/plugin/branorel.designer_* | head -1)

# Each bundle is staged as <Bundle-SymbolicName>_<Bundle-Version>.jar, so the launcher finds org.eclipse.osgi.
header() { unzip -p "$1" META-INF/MANIFEST.MF 2>/dev/null | tr -d '\r' | sed -e ':a' -e 'N' -e '$!ba' -e 's/\n //g' \
	| sed -n "s/^$2: *//p" | sed 's/;.*//' | head -1; }
mkdir -p "$E/eclipse/plugins" "$E/eclipse/configuration" "$E/wrapped/classes"
for j in "$E"/repo/*.jar; do
	bsn=$(header "$j" Bundle-SymbolicName)
	[ -n "$bsn" ] && cp "$j" "$E/eclipse/plugins/${bsn}_$(header "$j" Bundle-Version).jar"
done

# org.apache.batik.css is only in Eclipse's own repository: Maven Central's Batik jars, wrapped in one bundle.
(cd "$E/wrapped/classes" && for j in "$E"/wrap/*.jar; do unzip -qo "$j" -x 'META-INF/*'; done)
BATIK=1.16.0
pkgs=$(cd "$E/wrapped/classes" && find . -name '*.class' -printf '%h\n' | sort -u | sed "s#^\./##; s#/#.#g; s/\$/;version=\"$BATIK\"/" | paste -sd,)
{
	echo "Manifest-Version: 1.0"
	echo "Bundle-ManifestVersion: 2"
	echo "Bundle-SymbolicName: org.apache.batik.css"
	echo "Bundle-Version: $BATIK"
	echo "Export-Package: $pkgs" | fold -w 70 | sed '2,$s/^/ /'
	echo "Import-Package: org.w3c.css.sac;version=\"1.3.0\""
	echo "DynamicImport-Package: *"
} > "$E/wrapped/MANIFEST.MF"
jar cfm "$E/eclipse/plugins/org.apache.batik.css_$BATIK.jar" "$E/wrapped/MANIFEST.MF" -C "$E/wrapped/classes" .

# Two Maven Central jars differ from the bundles 4.26 expects: e4.core.di requires the bundle javax.annotation
# (jakarta.annotation-api 1.3.5 holds its packages), and commons-jxpath imports the servlet, JSP, beanutils and
# JDOM packages that Eclipse's own copy takes as optional. Their manifests are amended in place.
manifest() { fold -w 70 | sed '2,$s/^/ /' > "$E/wrapped/amend.mf"; jar ufm "$1" "$E/wrapped/amend.mf" 2>/dev/null; }
mv "$E"/eclipse/plugins/jakarta.annotation-api_1.3.5.jar "$E/eclipse/plugins/javax.annotation_1.3.5.jar"
echo "Bundle-SymbolicName: javax.annotation" | manifest "$E/eclipse/plugins/javax.annotation_1.3.5.jar"
JXPATH=$(ls "$E"/eclipse/plugins/org.apache.commons.jxpath_*.jar)
unzip -p "$JXPATH" META-INF/MANIFEST.MF | tr -d '\r' | sed -e ':a' -e 'N' -e '$!ba' -e 's/\n //g' | sed -n 's/^Import-Package: //p' \
	| sed -E 's/(javax\.servlet[a-z.]*|org\.apache\.commons\.beanutils|org\.jdom[a-z.]*)(,|$)/\1;resolution:=optional\2/g' \
	| sed 's/^/Import-Package: /' | manifest "$JXPATH"

# config.ini: every bundle but the framework and the launcher, the designer as a folder (it needs its files on disk).
{
	printf 'osgi.bundles='
	for j in "$E"/eclipse/plugins/*.jar; do
		n=$(basename "$j")
		case "$n" in
			org.eclipse.osgi_*|org.eclipse.equinox.launcher_*) ;;
			org.apache.felix.scr_*|org.eclipse.equinox.common_*|org.eclipse.equinox.event_*) printf 'reference:file:%s@2:start,\\\n ' "$n" ;;
			org.eclipse.core.runtime_*) printf 'reference:file:%s@4:start,\\\n ' "$n" ;;
			*) printf 'reference:file:%s,\\\n ' "$n" ;;
		esac
	done
	echo "reference:file:$PLUGIN/"
	echo "osgi.bundles.defaultStartLevel=4"
	echo "eclipse.application=org.eclipse.ui.ide.workbench"
	echo "eclipse.pluginCustomization=$E/eclipse/configuration/plugin_customization.ini"
	echo "osgi.configuration.cascaded=false"
} > "$E/eclipse/configuration/config.ini"
echo "org.eclipse.ui/defaultPerspectiveId=branorel.designer.eclipse.DesignerPerspective" \
	> "$E/eclipse/configuration/plugin_customization.ini"
[ -n "$STAGE_ONLY" ] && exit 0

if [ -z "$DISPLAY" ]; then
	d=99
	while [ -e /tmp/.X$d-lock ]; do d=$((d+1)); done
	Xvfb :$d -screen 0 1280x1024x24 >/dev/null 2>&1 &
	XVFB=$!
	trap 'kill $XVFB' EXIT
	export DISPLAY=:$d
	sleep 1
fi
mkdir -p "$WS"
java -jar "$E"/eclipse/plugins/org.eclipse.equinox.launcher_*.jar -data "$WS" -consoleLog -clean
