package com.fenrevio.basementortools.tools.excel.model;

import lombok.Getter;
import lombok.Setter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A sheet in memory: its rows (the first one is the header) and their cells, each at its column
 * index.
 */
@Getter
@Setter
public class ExcelSheet {

    private String name;
    private List<Row> rows = new ArrayList<>();

    /**
     * The first row, the header; an empty row is added when the sheet has none.
     */
    public Row getHeader() {
        if (rows.isEmpty()) {
            rows.add(new Row());
        }
        return rows.get(0);
    }

    /**
     * The rows after the header.
     */
    public List<Row> getRowsExceptHead() {
        return rows.size() <= 1 ? new ArrayList<>() : rows.subList(1, rows.size());
    }

    /**
     * Number of rows, the header included.
     */
    public Integer getRowsNumber() {
        return rows.size();
    }

    /**
     * A cell: its column index, type and value.
     */
    @Getter
    @Setter
    public static class Cell {

        private Integer index;
        private ExcelCellType type = ExcelCellType.STRING;
        private Object value;

        public Cell() {
        }

        public Cell(Integer index) {
            this.index = index;
        }

        /**
         * Sets a number.
         */
        public void setNumeric(Number number) {
            this.type = ExcelCellType.NUMERIC;
            this.value = number == null ? null : number.doubleValue();
        }

        /**
         * Sets a text.
         */
        public void setString(String texto) {
            this.type = ExcelCellType.STRING;
            this.value = texto;
        }

        /**
         * Sets a date.
         */
        public void setDate(Date date) {
            this.type = ExcelCellType.DATE;
            this.value = date;
        }

        /**
         * The value as a number: a number as it is, a date as its epoch milliseconds, a text
         * holding a number (with a dot or in the Brazilian form); null otherwise.
         */
        public Double asDouble() {
            if (value instanceof Number) {
                return ((Number) value).doubleValue();
            }
            if (value instanceof Date) {
                return (double) ((Date) value).getTime();
            }
            if (value == null) {
                return null;
            }
            String s = value.toString().trim();
            if (s.contains(",")) {
                s = s.replace(".", "").replace(",", ".");
            }
            try {
                return s.isEmpty() ? null : Double.valueOf(s);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        /**
         * The value as text: a whole number without decimals ("12", not "12.0"); null for an
         * empty cell.
         */
        public String asString() {
            if (value == null) {
                return null;
            }
            if (value instanceof Double && ((Double) value) == Math.rint((Double) value) && !((Double) value).isInfinite()) {
                return String.valueOf(((Double) value).longValue());
            }
            if (value instanceof Date) {
                return new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format((Date) value);
            }
            return value.toString();
        }

        /**
         * The value as text; an empty text for an empty cell.
         */
        @Override
        public String toString() {
            String s = asString();
            return s == null ? "" : s;
        }
    }

    /**
     * A row: its cells in column order.
     */
    @Getter
    @Setter
    public static class Row {

        private List<Cell> cells = new ArrayList<>();

        /**
         * The cell of the column index given; null when the row has none there.
         */
        public Cell getCell(int index) {
            for (Cell c : cells) {
                if (c.getIndex() != null && c.getIndex() == index) {
                    return c;
                }
            }
            return null;
        }

        /**
         * The text of the cell of the column index given; null when there is none.
         */
        public String getCellAsString(int index) {
            Cell c = getCell(index);
            return c == null ? null : c.asString();
        }

        /**
         * A new empty cell at the column index given, replacing the one there.
         */
        public Cell newCell(int index) {
            cells.removeIf(c -> c.getIndex() != null && c.getIndex() == index);
            Cell c = new Cell(index);
            int pos = 0;
            while (pos < cells.size() && cells.get(pos).getIndex() != null && cells.get(pos).getIndex() < index) {
                pos++;
            }
            cells.add(pos, c);
            return c;
        }

        /**
         * Number of cells of the row.
         */
        public int getCellsSize() {
            return cells.size();
        }

        /**
         * The greatest column index of the row; -1 when it has no cell.
         */
        public int getMaxCellIndex() {
            int max = -1;
            for (Cell c : cells) {
                if (c.getIndex() != null && c.getIndex() > max) {
                    max = c.getIndex();
                }
            }
            return max;
        }
    }
}
