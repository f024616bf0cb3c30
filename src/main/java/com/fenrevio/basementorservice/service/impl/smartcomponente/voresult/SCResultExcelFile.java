package com.fenrevio.basementorservice.service.impl.smartcomponente.voresult;

import java.util.List;

public class SCResultExcelFile {

    public SCResultExcelFile(List<SCResultExcelFile.Item> list) {
        // DRAFT-BODY
    }

    public static class Item {

        public Item(short shortValue, String texto) {
            // DRAFT-BODY
        }

        public Item(short shortValue, String texto, String texto2) {
            // DRAFT-BODY
        }
    }
}
