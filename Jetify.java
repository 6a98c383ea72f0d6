/*
 * Rewrites every .class file under each directory argument in place, passing it through ASM's
 * ClassRemapper so each internal class name runs through the prefix table before the file is
 * written back. Directories are handled one after another. All class paths of a directory are
 * gathered before any file in it is rewritten.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Build step: the served SmartRefreshLayout 2.x AARs were compiled against the old Android support
 * library, which no registry serves. This points their class references at the AndroidX classes of
 * the same names (what Gradle's jetifier does), rewriting the unpacked class files in place.
 * Usage: java -cp asm.jar:asm-commons.jar Jetify.java DIR...
 */
public class Jetify {

    /**
     * Pairs of old and new internal-name prefixes. The first pair whose old prefix starts the name
     * wins, so the ViewPager entry must stay above the general v4/view one, or ViewPager would
     * land in androidx/core/view.
     */
    private static final String[][] PREFIXES = {
            {"android/support/annotation/", "androidx/annotation/"},
            {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"android/support/v4/view/", "androidx/core/view/"},
            {"android/support/v4/widget/", "androidx/core/widget/"},
            {"android/support/v4/content/", "androidx/core/content/"},
            {"android/support/v4/app/", "androidx/fragment/app/"},
            {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
            {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
            {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
    };

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] p : PREFIXES) {
                    if (name.startsWith(p[0])) {
                        // Keeps the rest of the name, so
                        // "android/support/v4/view/ViewPager$OnPageChangeListener" becomes
                        // "androidx/viewpager/widget/ViewPager$OnPageChangeListener".
                        return p[1] + name.substring(p[0].length());
                    }
                }
                // Names that match no prefix, such as java/lang/String, pass through unchanged.
                return name;
            }
        };
        for (String dir : args) {
            // Arguments that are not directories are skipped without a message.
            if (!Files.isDirectory(Paths.get(dir))) {
                continue;
            }
            List<Path> classes;
            // The paths are collected into a list inside try-with-resources, so the walk is closed
            // before any file is overwritten.
            try (Stream<Path> walk = Files.walk(Paths.get(dir))) {
                classes = walk.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
            }
            for (Path file : classes) {
                ClassReader reader = new ClassReader(Files.readAllBytes(file));
                // With flag 0, maxima and stack map frames are not recomputed; the existing ones
                // are passed on with their names remapped.
                ClassWriter writer = new ClassWriter(0);
                reader.accept(new ClassRemapper(writer, remapper), 0);
                Files.write(file, writer.toByteArray());
            }
        }
    }
}
