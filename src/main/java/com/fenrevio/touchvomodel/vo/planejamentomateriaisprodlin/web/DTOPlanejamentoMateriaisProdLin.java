package com.fenrevio.touchvomodel.vo.planejamentomateriaisprodlin.web;

import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPlanejamentoMateriaisProdLin {

    private Long identificador;
    private Long centroCustoIdentificador;
    private Long centroEstoqueIdentificador;
    private Date dataConsulta;
    private Long empresaIdentificador;
    private List<DTOPlanejamentoMateriaisProdLin.DTOItemPlanejamentoProdLinhaProd> itensPlanProdLinha;
    private String liberarCompras;
    private Double liberarReserva;
    private Long usuarioSolicitanteIdentificador;

    @Getter
    @Setter
    public static class DTOItemPlanejamentoProdLinhaProd {

        private Long identificador;
        private Long planejProdLinhaIdentificador;
        private Long planejamentoMatProdLinIdentificador;
    }
}
