package com.fenrevio.touchvomodel.vo.configservicosterceiros.web;

import lombok.Getter;
import lombok.Setter;

public class DTOConfigServicosTerceiros {

    @Getter
    @Setter
    public static class DTOConfigServicosTercItem {

        private String item;
        private String valor;

        public DTOConfigServicosTercItem(Object value) {
            // DRAFT-BODY
        }

        public DTOConfigServicosTercItem() {
        }
    }
}
