/*
 * Parses the whole file inside the constructor and stores the result in the lines list. The bytes
 * are decoded and split on any line ending. Each non-blank line takes a layout kind by its rank
 * among the non-blank lines, and is cut into its registers. Every line and register of one file
 * shares one Reader, so a change to its decimal separator reaches them all.
 */
package com.fenrevio.basementortools.tools.textfile.genericreader;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementortools.tools.textfile.genericreader.model.TextLineConfig;
import com.fenrevio.basementortools.tools.textfile.genericreader.model.TextLineGenericReader;
import com.fenrevio.basementortools.tools.textfile.genericreader.model.TextLineRegGenericReader;
import lombok.Getter;
import lombok.Setter;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a fixed-width text file with the layout given: every non-blank line is cut into its
 * registers. The file is read as UTF-8, or as ISO-8859-1 when it is not valid UTF-8.
 */
@Getter
@Setter
public class ToolTextGenericFileReader {

    private List<TextLineGenericReader> lines = new ArrayList<>();

    public ToolTextGenericFileReader() {
    }

    /**
     * Reads the file with the layout given.
     */
    public ToolTextGenericFileReader(File file, TextLineConfig config) throws ExceptionIO {
        byte[] data;
        try {
            data = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
        String text;
        try {
            text = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(data)).toString();
        } catch (CharacterCodingException e) {
            // ISO-8859-1 maps every byte to a character, so this fallback cannot fail.
            text = new String(data, StandardCharsets.ISO_8859_1);
        }
        TextLineGenericReader.Reader reader = new TextLineGenericReader.Reader();
        int count = 0;
        // "\r\n" comes first in the pattern so a Windows line ending counts as one break.
        for (String line : text.split("\r\n|\n|\r")) {
            // With an empty layout every line is skipped and lines stays empty.
            if (line.trim().isEmpty() || config.getLines().isEmpty()) {
                continue;
            }
            // count only grows on non-blank lines. With two kinds, the fifth non-blank line uses
            // index min(4, 1) = 1.
            TextLineConfig.Line layout = config.getLines().get(Math.min(count, config.getLines().size() - 1));
            count++;
            TextLineGenericReader l = new TextLineGenericReader();
            l.setText(line);
            l.setReader(reader);
            for (TextLineConfig.Reg reg : layout.getRegs()) {
                TextLineRegGenericReader r = new TextLineRegGenericReader();
                r.setName(reg.getName());
                r.setReader(reader);
                // This turns the 1-based, inclusive positions into substring bounds. Register 3..5
                // on "ABCDEFG" gives substring(2, 5) = "CDE". A register past the end of a short
                // line is cut short or becomes "".
                int start = Math.max(0, reg.getStart() - 1);
                int end = Math.min(line.length(), reg.getEnd());
                r.setData(start < end ? line.substring(start, end) : "");
                l.getRegs().add(r);
            }
            lines.add(l);
        }
    }
}
