/*
 * Bundles a periodo date and a Short filter flag with six item lists, five typed by item DTOs from
 * other packages and one by the nested DTOItemReinf4020NaoIdentificado. No list is initialised, so
 * each one is null until a setter fills it.
 */
package com.fenrevio.touchvomodel.vo.apuracaoreinf.web;

import com.fenrevio.touchvomodel.vo.itemreinf2010.web.DTOItemReinf2010;
import com.fenrevio.touchvomodel.vo.itemreinf2020.web.DTOItemReinf2020;
import com.fenrevio.touchvomodel.vo.itemreinf4010.web.DTOItemReinf4010;
import com.fenrevio.touchvomodel.vo.itemreinf4020.web.DTOItemReinf4020;
import com.fenrevio.touchvomodel.vo.itemreinf4040.web.DTOItemReinf4040;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOApuracaoReinf {

    /**
     * A Short rather than a boolean; the accepted values are not fixed in this class.
     */
    private Short filtrarNotasRetidas;
    private Date periodo;
    private List<DTOItemReinf2010> itens2010;
    private List<DTOItemReinf2020> itens2020;
    private List<DTOItemReinf4010> itensReinf4010;
    private List<DTOItemReinf4020> itensReinf4020;
    private List<DTOApuracaoReinf.DTOItemReinf4020NaoIdentificado> itensReinf4020NI;
    private List<DTOItemReinf4040> itensReinf4040;

    /**
     * Row keyed by a plain cpf String and Long identifiers; every base and value amount is an
     * independent Double, so none is derived from another.
     */
    @Getter
    @Setter
    public static class DTOItemReinf4020NaoIdentificado {

        private Long identificador;
        private Long apuracaoIdentificador;
        private Double baseAgregado;
        private Double baseCofins;
        private Double baseIrrf;
        private Double basePis;
        private String cpf;
        private Date dataPagamento;
        private Long empresaIdentificador;
        private Long naturezaRendimentoIdentificador;
        private Double valorAgregado;
        private Double valorBruto;
        private Double valorIrrf;
        private Double valorPis;
        private Double valorCofins;
        private Double valorCsll;
    }
}
