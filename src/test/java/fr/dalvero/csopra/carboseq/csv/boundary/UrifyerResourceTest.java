/*
 * Integration tests that post zip uploads to the urify endpoint of the running service. Small
 * helpers build an upload zip holding one file under a folder, read a response zip into a sorted
 * map of file name to text, and assert status and content type. The tests cover a successful run
 * against the example file, an unknown mapper name, a value rejected by a checker and a missing
 * required column.
 */
package fr.dalvero.csopra.carboseq.csv.boundary;

import static io.restassured.RestAssured.given;
import static org.hamcrest.Matchers.equalTo;
import static org.junit.jupiter.api.Assertions.assertEquals;

import io.quarkus.test.junit.QuarkusTest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

/**
 * Posts uploads to the running service, which has loaded the example mapper and ontology.
 */
@QuarkusTest
class UrifyerResourceTest {

    /**
     * Namespace prefix of the ontology URIs expected in urified headers and values.
     */
    static final String CS = "http://example.org/carboseq#";
    static final String HEADER = "parcel,land,practice,soc,year\n";

    /**
     * The entry is placed under "upload/" so that the service's flattening of folder names is
     * exercised.
     */
    static byte[] zip(String fileName, String content) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("upload/" + fileName));
            zip.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /**
     * A TreeMap gives a stable order, and the content of each entry is decoded as UTF-8.
     */
    static Map<String, String> unzip(byte[] zipped) throws IOException {
        Map<String, String> files = new TreeMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(zipped))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                files.put(entry.getName(), new String(zip.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return files;
    }

    /**
     * Fails the test unless both the status and the content type match, then returns the raw body.
     */
    static byte[] post(String mapper, byte[] upload, int status, String contentType) {
        return given().contentType("application/zip").body(upload)
                .when().post("/urify/" + mapper)
                .then().statusCode(status).contentType(contentType)
                .extract().asByteArray();
    }

    @Test
    void exampleUploadGivesTheApplicationFile() throws IOException {
        // The example path is resolved against the working folder of the test run.
        byte[] upload = zip("farm.csv", Files.readString(Path.of("example/farm.csv")));

        // "Farm" is written with a capital here, while other tests post to "farm", and both reach
        // the mapper.
        Map<String, String> files = unzip(post("Farm", upload, 200, "application/zip"));

        // Lines end with CRLF, including the last, which is why the joined list ends with an empty
        // string. "mowing" stays as written, beside rows whose practice was turned into a URI.
        assertEquals(String.join("\r\n",
                CS + "Practice," + CS + "Plot,land,soc_g_per_kg,year,source",
                CS + "CoverCrop,P1-2023," + CS + "Cropland,42,2023,survey",
                CS + "NoTillage,P2-2024," + CS + "Cropland,37,2024,survey",
                "mowing,P3-2024," + CS + "Grassland,55,2024,survey",
                CS + "CoverCrop,P3-2024," + CS + "Grassland,55,2024,survey", ""), files.get("practices.csv"));
        // The answer holds this one application file and nothing else.
        assertEquals(1, files.size());
    }

    @Test
    void unknownMapperIsNotFound() throws IOException {
        // The 404 body is the plain message built by the resource.
        given().contentType("application/zip").body(zip("farm.csv", HEADER))
                .when().post("/urify/nowhere")
                .then().statusCode(404).body(equalTo("Unknown mapper: nowhere"));
    }

    @Test
    void valueFailingACheckerIsABadRequest() throws IOException {
        // The soc value 250 is above the configured range of 0 to 200, so the checker failure
        // becomes a 400 with a plain-text message.
        byte[] upload = zip("farm.csv", HEADER + "P1,cropland,No-till,250,2024\n");

        assertEquals("Validation failed for value '250' in the Column 'soc'. Failure raised by the checker : RangeChecker ( 0 to 200 )",
                new String(post("farm", upload, 400, "text/plain"), StandardCharsets.UTF_8));
    }

    @Test
    void missingRequiredColumnGivesErrorsInsteadOfTheApplicationFile() throws IOException {
        // The header lacks the year column.
        byte[] upload = zip("farm.csv", "parcel,land,practice,soc\nP1,cropland,No-till,42\n");

        // A missing column is not a failure of the request: it still answers 200 with a zip.
        Map<String, String> files = unzip(post("farm", upload, 200, "application/zip"));

        // The zip holds only errors.txt, and no practices.csv.
        assertEquals(Map.of("errors.txt", "Required column 'year' is missing in the file 'farm.csv' needed to generate 'practices.csv'\n"), files);
    }
}
