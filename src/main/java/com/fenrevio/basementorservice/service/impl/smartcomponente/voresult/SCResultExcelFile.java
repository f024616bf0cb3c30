package com.fenrevio.basementorservice.service.impl.smartcomponente.voresult;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Result of a file import component: one item per processed entry, with its outcome. The
 * constructor keeps the list as given, so items added to it later still belong to the result.
 */
@Data
@AllArgsConstructor
public class SCResultExcelFile implements InterfaceSCResult {

    private List<Item> itens;

    /**
     * One processed entry: its status (0 error, 1 success), the text and, when known, the number of
     * the source line it came from.
     */
    @Data
    public static class Item {

        private Short status;
        private String descricao;
        private String nroLinha;

        public Item(short status, String descricao) {
            this(status, descricao, null);
        }

        public Item(short status, String descricao, String nroLinha) {
            this.status = status;
            this.descricao = descricao;
            this.nroLinha = nroLinha;
        }
    }
}
