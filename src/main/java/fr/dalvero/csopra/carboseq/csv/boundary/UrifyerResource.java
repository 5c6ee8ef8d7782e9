/*
 * Accepts a zip upload of external CSV files on a POST endpoint, urifies them with one named
 * mapper, and answers a zip of the resulting application files. The mapper, the ontology and the
 * semaphore are shared by all requests and are set once by load on the startup event, so requests
 * depend on that having run. A request takes a permit, unzips into a fresh input folder, then
 * urifyAll writes into a fresh output folder, and zip reads that folder back into memory. Unknown
 * mapper names answer 404, runtime failures answer 400, and both temporary folders go to cleanup
 * on every path.
 */
package fr.dalvero.csopra.carboseq.csv.boundary;

import fr.dalvero.csopra.carboseq.commons.FileUtils;
import fr.dalvero.csopra.carboseq.commons.TimeUtils;
import fr.dalvero.csopra.carboseq.csv.control.UrifyerV0;
import fr.dalvero.csopra.carboseq.csv.control.UrifyerV1;
import fr.dalvero.csopra.carboseq.mapper.control.MapperBuilder;
import fr.dalvero.csopra.carboseq.mapper.entity.AppFileEntity;
import fr.dalvero.csopra.carboseq.mapper.entity.ExtFileEntity;
import fr.dalvero.csopra.carboseq.mapper.entity.MapperEntity;
import fr.dalvero.csopra.carboseq.ontology.control.Processor;
import fr.dalvero.csopra.carboseq.ontology.entity.TripleEntity;

import io.quarkus.runtime.StartupEvent;

import jakarta.enterprise.event.Observes;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.eclipse.microprofile.config.inject.ConfigProperty;

/**
 * Urifies an uploaded zip of external CSV files with one mapper of the main mapper file, and answers
 * a zip of the application files.
 */
@jakarta.ws.rs.Path("/urify")
public class UrifyerResource {

    /**
     * Used both as the consumed media type and as the type of the successful response.
     */
    static final String ZIP = "application/zip";

    @ConfigProperty(name = "carboseq.mapper")
    String mapperSetting;

    @ConfigProperty(name = "carboseq.ontology")
    String ontologySetting;

    /**
     * Set only in load; requests read these fields concurrently and never change them.
     */
    private MapperEntity mapper;
    private Map<String, TripleEntity> ontology;
    /**
     * Caps how many requests may unzip, urify and zip at the same time; any further request waits
     * in acquire.
     */
    private Semaphore zipPermits;

    /**
     * The semaphore size comes from the loaded mapper config, which defaults to 1 when absent, so
     * requests are then handled one at a time. If either setting names a missing file,
     * existingFile throws and the exception leaves this startup observer.
     */
    void load(@Observes StartupEvent event) {
        mapper = MapperBuilder.processJsonConfig(existingFile("carboseq.mapper", mapperSetting), "main");
        ontology = Processor.load(existingFile("carboseq.ontology", ontologySetting));
        zipPermits = new Semaphore(mapper.zipParallelism());
    }

    /**
     * A null from FileUtils.getAbsolutePath is taken as a missing file, and the message names both
     * the setting key and the configured path.
     */
    private static String existingFile(String setting, String path) {
        String absolutePath = FileUtils.getAbsolutePath(path);
        if (absolutePath == null) {
            throw new IllegalStateException("The file of the setting " + setting + " does not exist: " + path);
        }
        return absolutePath;
    }

    @POST
    @jakarta.ws.rs.Path("/{mapper}")
    @Consumes(ZIP)
    public Response urify(@PathParam("mapper") String mapperName, InputStream upload) throws Exception {
        long startTime = System.currentTimeMillis();
        // Start as null so the finally block can run even when the request fails before the
        // folders are created. On the 404 path, cleanTmpOutput is called with null.
        Path inputDir = null;
        Path outputDir = null;
        try {
            List<ExtFileEntity> extFiles = mapper.mappers().get(mapperName);
            // The mapper is checked before a permit is taken, so an unknown name never waits
            // behind other uploads.
            if (extFiles == null) {
                return text(Response.Status.NOT_FOUND, "Unknown mapper: " + mapperName);
            }
            // Acquired outside the inner try, so release runs only once a permit is really held.
            // InterruptedException is not a RuntimeException and leaves the method instead of
            // becoming a 400.
            zipPermits.acquire();
            try {
                inputDir = FileUtils.createTempDir("carboseq-in-");
                outputDir = FileUtils.createTempDir("carboseq-out-");
                unzip(upload, inputDir);
                urifyAll(extFiles, inputDir, outputDir);
                // The whole response zip is built in memory before the response is returned, and
                // the folders are deleted only afterwards.
                return Response.ok(zip(outputDir), ZIP).build();
            } finally {
                zipPermits.release();
            }
        } catch (RuntimeException ex) {
            return text(Response.Status.BAD_REQUEST, ex.getMessage());
        } finally {
            FileUtils.cleanTmpOutput(inputDir);
            FileUtils.cleanTmpOutput(outputDir);
            TimeUtils.logElapsedTime(startTime, "Urify request answered in {0} s ({1} min)");
        }
    }

    /**
     * Runs one urify per application file of every external file found in the upload, on a pool of
     * csvParallelism threads, and rethrows the first failure once all runs have ended.
     */
    private void urifyAll(List<ExtFileEntity> extFiles, Path inputDir, Path outputDir) throws Exception {
        // A new pool is created for each request, so csvParallelism limits threads per request,
        // not across requests.
        ExecutorService pool = Executors.newFixedThreadPool(mapper.csvParallelism());
        List<Future<?>> runs = new ArrayList<>();
        try {
            for (ExtFileEntity extFile : extFiles) {
                Path input = inputDir.resolve(extFile.extFileName());
                // An external file missing from the upload is skipped without error, so its
                // application files simply do not appear in the answer.
                if (!Files.exists(input)) {
                    continue;
                }
                for (AppFileEntity appFile : extFile.appFiles()) {
                    String output = outputDir.resolve(appFile.appFileName()).toString();
                    runs.add(pool.submit(() -> {
                        // Only perfMode 0 selects UrifyerV0; any other value selects UrifyerV1.
                        if (mapper.perfMode() == 0) {
                            UrifyerV0.urify(input.toString(), output, ontology, appFile);
                        } else {
                            UrifyerV1.urify(input.toString(), output, ontology, appFile);
                        }
                    }));
                }
            }
        } finally {
            // shutdown lets every submitted run finish. awaitTermination then waits up to one
            // hour, and its result is not checked.
            pool.shutdown();
            pool.awaitTermination(1, TimeUnit.HOURS);
        }
        // Futures are read in submission order, so the failure reported is the one from the
        // earliest submitted run, not the earliest to fail.
        for (Future<?> run : runs) {
            try {
                run.get();
            } catch (ExecutionException ex) {
                // A RuntimeException cause is rethrown as is, so urify answers 400 with the
                // urifier's own message. Any other cause, including an Error, stays wrapped in the
                // ExecutionException.
                throw ex.getCause() instanceof RuntimeException cause ? cause : ex;
            }
        }
    }

    /**
     * Folder parts of entry names are dropped, so "upload/farm.csv" lands as dir/farm.csv. Entries
     * with the same file name overwrite each other, and the last one wins.
     */
    private static void unzip(InputStream upload, Path dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(upload)) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                if (!entry.isDirectory()) {
                    String fileName = Path.of(entry.getName()).getFileName().toString();
                    // Files.copy reads only up to the end of the current entry and leaves the zip
                    // stream open, so the loop can move to the next entry.
                    Files.copy(zip, dir.resolve(fileName), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Files.list is not recursive, so only files directly in the output folder are packed, in
     * sorted path order. An errors.txt written by a urifier is packed like any other file.
     */
    private static byte[] zip(Path dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.list(dir)) {
            for (Path file : files.sorted().toList()) {
                zip.putNextEntry(new ZipEntry(file.getFileName().toString()));
                Files.copy(file, zip);
                zip.closeEntry();
            }
        }
        // Called after try-with-resources has closed the ZipOutputStream, which finishes the
        // archive, so the bytes form a complete zip.
        return bytes.toByteArray();
    }

    private static Response text(Response.Status status, String message) {
        return Response.status(status).type(MediaType.TEXT_PLAIN).entity(message).build();
    }
}
