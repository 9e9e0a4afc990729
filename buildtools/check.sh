#!/usr/bin/env bash
# Quick compile check of the whole tree (main sources, stubs, backend stand-in, tests) into a temp
# folder, for use while the Maven build is busy elsewhere. Needs one earlier `mvn generate-sources`.
set -u
cd "$(dirname "$0")/.."
tmp=$(mktemp -d)
trap 'rm -rf "$tmp"' EXIT
[ -f target/cp.txt ] || mvn -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/cp.txt >/dev/null
aa=$(tr ':' '\n' < target/cp.txt | grep android-all)
java buildtools/Prep.java "$PWD" /usr/share/android-framework-res/framework-res.apk "$aa" "$tmp" 2>&1 | grep -E "error|Exception" && exit 1
find src/main/java stubs "$tmp/generated-sources" src/test/java -name '*.java' 2>/dev/null > "$tmp/files"
javac -nowarn -encoding UTF-8 -Xmaxerrs 1000 -d "$tmp/classes" -cp "target/classes:target/test-classes:$(cat target/cp.txt)" @"$tmp/files" 2>&1 | grep -v "^Note:"
