/*
 * Namespaces one holder for a supplier product's lead time: efficiency, an Integer lead time, a
 * grade-colour link, the owning supplier lead-time record and two Short flags.
 */
package com.fenrevio.touchvomodel.vo.leadtimefornecedor.web;

import lombok.Getter;
import lombok.Setter;

public class DTOLeadTimeFornecedor {

    @Getter
    @Setter
    public static class DTOLeadTimeFornProduto {

        private Double eficiencia;
        private Long identificador;
        private Short aquisicaoPreferencial;
        private Long gradeCorIdentificador;
        private Integer leadTime;
        private Long leadTimeFornecedorIdentificador;
        private Short homologado;
    }
}
