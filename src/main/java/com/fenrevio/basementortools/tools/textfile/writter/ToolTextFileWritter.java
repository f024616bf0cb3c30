package com.fenrevio.basementortools.tools.textfile.writter;

import java.io.File;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ToolTextFileWritter {

    private String registerSeparator;

    public ToolTextFileWritter() {
    }

    public Object newLine() {
        // DRAFT-BODY
        return null;
    }

    public void writeOnOutputStream(File file) {
        // DRAFT-BODY
    }
}
