/*
 * Wraps decoded bytes as an in-memory upload. base64ToMultipart splits a data URL at its comma,
 * decodes the payload and passes the head to the constructor, which derives a random file name
 * from it. The content type is read back from the same head on each call.
 */
package com.evronex.web.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Base64;
import java.util.UUID;

import org.springframework.web.multipart.MultipartFile;

/**
 * A MultipartFile built from a data URL such as "data:image/png;base64,iVBOR...".
 */
public class BASE64DecodedMultipartFile implements MultipartFile {

    private final byte[] content;

    /**
     * The data URL head, e.g. "data:image/png;base64".
     */
    private final String header;

    private final String fileName;

    public BASE64DecodedMultipartFile(byte[] content, String header) {
        this.content = content;
        this.header = header;
        // "data:image/png;base64" gives the extension "png"
        String extension = header.substring(header.indexOf("/") + 1, header.indexOf(";"));
        // The name is 32 hex characters without dashes plus the extension, and getName and
        // getOriginalFilename both return it.
        this.fileName = UUID.randomUUID().toString().replace("-", "") + "." + extension;
    }

    @Override
    public String getName() {
        return fileName;
    }

    @Override
    public String getOriginalFilename() {
        return fileName;
    }

    @Override
    public String getContentType() {
        // Takes the text between ':' and ';', so "data:image/png;base64" gives "image/png".
        return header.substring(header.indexOf(":") + 1, header.indexOf(";"));
    }

    @Override
    public boolean isEmpty() {
        return content == null || content.length == 0;
    }

    @Override
    public long getSize() {
        return content.length;
    }

    @Override
    public byte[] getBytes() throws IOException {
        // Hands out the stored array itself, so changes made by the caller show up in later reads
        // and in transferTo.
        return content;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return new ByteArrayInputStream(content);
    }

    @Override
    public void transferTo(File dest) throws IOException, IllegalStateException {
        try (OutputStream out = new FileOutputStream(dest)) {
            out.write(content);
        }
    }

    /**
     * Decodes a data URL "data:<type>/<ext>;base64,<data>" into a file named "<uuid>.<ext>".
     */
    public static MultipartFile base64ToMultipart(String base64) {
        // Valid Base64 has no comma, so parts[1] is the whole payload. Input without a comma makes
        // parts[1] throw ArrayIndexOutOfBoundsException, and the basic decoder throws
        // IllegalArgumentException on characters outside its alphabet, such as line breaks.
        String[] parts = base64.split(",");
        byte[] bytes = Base64.getDecoder().decode(parts[1]);
        return new BASE64DecodedMultipartFile(bytes, parts[0]);
    }
}
