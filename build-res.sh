# Unpacks every AAR into target/classes, makes R and target/r.apk with aapt, and compiles R and stubs/.
cd target
for a in dependency/*.aar;do n=${a%.aar};unzip -qo $a -d $n;unzip -qo $n/classes.jar -d classes;[ -d $n/res ]&&S="$S -S $n/res"&&P=$P:`grep -o 'package="[^"]*' $n/A*|cut -c10-`;done
aapt p -fm --auto-add-overlay --extra-packages ${P#:} -M ../src/main/A* -S ../src/main/res $S -I /usr/share/android-framework-res/framework-res.apk -J . -F r.apk&&javac -nowarn -d classes -cp "dependency/*:classes" `find . ../stubs -name \*.java`
