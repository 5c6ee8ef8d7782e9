package fr.dalvero.csopra.carboseq.commons;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.UUID;

public class FileUtils {

    /**
     * Makes the exists-then-create step one step across threads appending to the same file.
     */
    private static final Object fileCreationLock = new Object();

    /**
     * Converts a file path to an absolute file path. If the input path is
     * already absolute and exists, it is returned as is. Otherwise it is
     * resolved against the current working directory.
     *
     * @param filePath The relative or absolute file path.
     * @return The absolute file path, or null if the resolved file does not
     * exist.
     */
    public static String getAbsolutePath(String filePath) {
        if (filePath == null) {
            return null;
        }
        // A path that is not both absolute and existing is resolved against user.dir. Null is
        // returned when nothing exists there.
        File fileOrDir = new File(filePath);
        if (fileOrDir.isAbsolute() && fileOrDir.exists()) {
            return filePath;
        }
        String workingDirectory = getWorkingDirectory();
        File resolvedFile = Paths.get(workingDirectory, filePath).toFile();
        if (!resolvedFile.exists()) {
            return null;
        }
        return resolvedFile.getAbsolutePath();
    }

    /**
     * Gets the current working directory.
     *
     * @return The value of the "user.dir" system property.
     */
    private static String getWorkingDirectory() {
        return System.getProperty("user.dir");
    }

    /**
     * Deletes depth-first. Results of delete are not checked, so a file that cannot be removed
     * leaves its directory in place.
     */
    public static void deleteDirectory(File directoryToBeDeleted) {
        File[] allContents = directoryToBeDeleted.listFiles();
        if (allContents != null) {
            for (File file : allContents) {
                if (file.isDirectory()) {
                    // Recursively delete files in the directory
                    deleteDirectory(file);
                } else {
                    // Delete files in the current directory
                    file.delete();
                }
            }
        }
        // Delete the current directory
        directoryToBeDeleted.delete();
    }

    /**
     * Does nothing for a null or missing path.
     */
    public static void cleanTmpOutput(Path tmpOutputDir) {
        if (tmpOutputDir != null && tmpOutputDir.toFile().exists()) {
            deleteDirectory(tmpOutputDir.toFile());
        }
    }

    public static Path createTempDir(String prefix) throws IOException {
        // The random UUID after the prefix keeps names distinct across calls with the same prefix.
        return Files.createTempDirectory(prefix + UUID.randomUUID());
    }

    /**
     * A non-directory path, including a missing one, yields its parent. A single-name relative
     * path yields the working directory.
     */
    public static Path getDirectory(Path path) {
        try {
            if (Files.isDirectory(path)) {
                return path;
            }
            return path.toAbsolutePath().getParent();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void appendToFile(Path path, String content) {
        try {
            // Only creation is locked; the append runs outside the lock. APPEND fails on a missing
            // file, hence creating it first. getBytes uses the platform default charset.
            synchronized (fileCreationLock) {
                if (Files.notExists(path)) {
                    Files.createFile(path);
                }
            }
            Files.write(path, content.getBytes(), StandardOpenOption.APPEND);
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

}
