package com.fenrevio.touchvomodel.vo.configservicosterceiros.web;

import lombok.Getter;
import lombok.Setter;

/**
 * Settings of a third-party service (integration).
 */
public class DTOConfigServicosTerceiros {

    /**
     * A setting of the service: its name and value.
     */
    @Getter
    @Setter
    public static class DTOConfigServicosTercItem {

        private String item;
        private String valor;

        public DTOConfigServicosTercItem(String item) {
            this.item = item;
        }

        public DTOConfigServicosTercItem() {
        }
    }
}
