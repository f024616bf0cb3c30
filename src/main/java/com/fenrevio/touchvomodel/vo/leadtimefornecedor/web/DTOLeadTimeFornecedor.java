package com.fenrevio.touchvomodel.vo.leadtimefornecedor.web;

import lombok.Getter;
import lombok.Setter;

public class DTOLeadTimeFornecedor {

    @Getter
    @Setter
    public static class DTOLeadTimeFornProduto {

        private Double eficiencia;
    }
}
