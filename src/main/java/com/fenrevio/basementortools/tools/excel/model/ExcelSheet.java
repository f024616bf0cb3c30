package com.fenrevio.basementortools.tools.excel.model;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ExcelSheet {

    private ExcelSheet.Row header;
    private List<ExcelSheet.Row> rows;
    private List<ExcelSheet.Row> rowsExceptHead;
    private Integer rowsNumber;
    private String name;

    @Getter
    @Setter
    public static class Cell {

        private Integer index;

        public Object asDouble() {
            // DRAFT-BODY
            return null;
        }

        public String asString() {
            // DRAFT-BODY
            return null;
        }
    }

    @Getter
    @Setter
    public static class Row {

        private List<Object> cells;
        private Integer cellsSize;
        private Integer maxCellIndex;

        public ExcelSheet.Cell getCell(int intValue) {
            // DRAFT-BODY
            return null;
        }

        public String getCellAsString(int intValue) {
            // DRAFT-BODY
            return null;
        }

        public Object newCell(int intValue) {
            // DRAFT-BODY
            return null;
        }
    }
}
