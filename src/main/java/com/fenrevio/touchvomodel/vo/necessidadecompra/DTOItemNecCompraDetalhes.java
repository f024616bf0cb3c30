/*
 * Carries one item detail's dimensions, volume and quantities as nullable Doubles; volume is
 * stored, not computed from the three dimensions.
 */
package com.fenrevio.touchvomodel.vo.necessidadecompra;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOItemNecCompraDetalhes {

    private Double altura;
    private Double comprimento;
    private Long identificador;
    private Double largura;
    private Double qtdReferencia;
    private Double quantidade;
    /**
     * Only this text field carries DTOToString; the id below does not.
     */
    @DTOToString
    private String unidadeMedida;
    private Long unidadeMedidaIdentificador;
    private Double volume;

    public DTOItemNecCompraDetalhes() {
    }
}
