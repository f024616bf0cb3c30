package com.fenrevio.touchvomodel.vo.lotecontabil.web;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * An accounting batch with its entries.
 */
@Getter
@Setter
public class DTOLoteContabil {

    private List<DTOLancamento> lancamentos = new ArrayList<>();

    /**
     * An accounting entry of the batch.
     */
    @Getter
    @Setter
    public static class DTOLancamento {

        private Date dataCadastro;
    }
}
