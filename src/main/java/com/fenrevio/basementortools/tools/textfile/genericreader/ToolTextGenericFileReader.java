package com.fenrevio.basementortools.tools.textfile.genericreader;

import com.fenrevio.basementortools.tools.textfile.genericreader.model.TextLineConfig;
import com.fenrevio.basementortools.tools.textfile.genericreader.model.TextLineGenericReader;
import java.io.File;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ToolTextGenericFileReader {

    private List<TextLineGenericReader> lines;

    public ToolTextGenericFileReader(File file, TextLineConfig textLineConfig) {
        // DRAFT-BODY
    }

    public ToolTextGenericFileReader() {
    }
}
