/*
 * Mutable holder of a new CREA registration for API v2; it has no id, which
 * DTOAgronomoCreaUpdateV2 adds, and every field starts null until set.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOAgronomoCreaV2 {

    private Long codTecnicoAgricola;
    private String codigoUF;
    private String crea;
    private String enderecoEntregaEmbalagens;
    private Integer nrProdutosReceita;
    private String nrReceitasMes;
    private Boolean obrigatorioEmissaoART;

    public DTOAgronomoCreaV2() {
    }
}
