/*
 * A management index with its lines. The line list starts empty so lines can be appended directly,
 * and each line carries its parent's identifier in indiceGerencialIdentificador.
 */
package com.fenrevio.touchvomodel.vo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOIndiceGerencial {

    private Long identificador;
    private Date dataAtualizacao;
    private String descricao;
    private List<DTOIndiceGerencial.DTOLinhasIndiceGerencial> linhas = new ArrayList<>();

    /**
     * One index line: its expression and value, the goal and provisioned values, and the
     * differences and percentages against the goal. negrito, sinal and informaValor are Integer
     * fields.
     */
    @Getter
    @Setter
    public static class DTOLinhasIndiceGerencial {

        private Long identificador;
        private Date dataAtualizacao;
        private String descricao;
        private String expressao;
        private Integer indice;
        private Integer informaValor;
        private Integer negrito;
        private Integer sinal;
        private Double valor;
        private Double valorMeta;
        private Double valorProvisionado;
        private Double difMetaReal;
        private Double difMetaRealProv;
        private Long indiceGerencialIdentificador;
        private Double percMetaRealizado;
        private Double percMetaRealizadoProv;
        private Double valorRealProvisionado;
    }
}
